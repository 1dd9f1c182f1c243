package com.taldatec.mobo;

/**
 * Layout ids given to setAdLayout, one for each view it looks up.
 */
public final class NativeViewIds {
    public int titleId;
    public int ctaId;
    public int descId;
    public int iconId;
    public int choiceId;
    public int contentId;
}
