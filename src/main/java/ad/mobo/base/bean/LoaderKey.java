/*
 * Immutable pair of platform and ad type. It defines no equals or hashCode, so as a HashMap key it
 * matches only the same instance.
 */
package ad.mobo.base.bean;

/**
 * A loader's place in PullFactory: ad platform and ad type. PullFactory compares the fields itself.
 */
public final class LoaderKey {
    public final String family;
    public final String type;

    public LoaderKey(String family, String type) {
        this.family = family;
        this.type = type;
    }
}
