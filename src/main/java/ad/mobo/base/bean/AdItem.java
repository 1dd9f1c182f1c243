/*
 * Plain holder for one ad source of a load, plus the key of the request that loaded it; the
 * two-argument constructor leaves key null.
 */
package ad.mobo.base.bean;

/**
 * One ad to try: type is the ad platform (the loader family, e.g. "admob"), adId its unit id. A
 * loaded ad (com.taldatec.mobo.NativeAdInfo) carries key, the id of the request that loaded it,
 * under which NativeRequest caches it.
 */
public class AdItem {
    public String type;
    public String adId;
    public String key;

    public AdItem() {
    }

    public AdItem(String platform, String id) {
        type = platform;
        adId = id;
    }
}
