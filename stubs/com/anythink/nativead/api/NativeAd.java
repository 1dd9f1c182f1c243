package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Stand-in for the TopOn (AnyThink) SDK's loaded native ad: renders the plain CustomNativeAd through
 * the app's renderer; prepare() reports the impression and a click on the ad view.
 */
public class NativeAd {
    public ATNativeEventListener eventListener;

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        // Always passes network id 0 and a fixed CustomNativeAd; the SDK passes the filling
        // network's id and its material.
        View view = renderer.createView(adView.getContext(), 0);
        renderer.renderAdView(view, new CustomNativeAd());
        adView.addView(view);
    }

    public void prepare(ATNativeAdView adView) {
        if (eventListener == null) return;
        adView.setOnClickListener(v -> eventListener.onAdClicked(adView, new ATAdInfo()));
        ATSDK.post(() -> eventListener.onAdImpressed(adView, new ATAdInfo()));
    }
}
