package com.anythink.nativead.unitgroup.api;

/** Stand-in for the TopOn (AnyThink) SDK's native ad material: the stand-in's plain ad. */
public class CustomNativeAd {
    /**
     * Fixed text; the SDK returns the network's ad material.
     */
    public String getTitle() {
        return "Plain ad";
    }

    public String getDescriptionText() {
        return "An ad of the TopOn stand-in";
    }

    public String getCallToActionText() {
        return "Open";
    }
}
