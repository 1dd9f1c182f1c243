package com.adjust.sdk;

/**
 * Stand-in for Adjust's OnAttributionChangedListener (never called: the stand-in has no attribution changes).
 */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
