package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

/**
 * Stand-in for the TopOn (AnyThink) SDK's interstitial ad: loads through ATSDK.load; show() calls
 * onInterstitialAdShow then onInterstitialAdClose on the main looper.
 */
public class ATInterstitial {
    public final String placementId;
    public ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        // Ignores the context.
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        ATSDK.load(placementId, () -> listener.onInterstitialAdLoaded(), error -> listener.onInterstitialAdLoadFail(error));
    }

    public boolean isAdReady() {
        return ATSDK.ready.contains(placementId);
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATSDK.status(placementId);
    }

    public void show(Activity activity) {
        // Close follows show at once, with no user action; the SDK calls onInterstitialAdClose
        // only when the user closes the ad.
        if (!ATSDK.ready.remove(placementId)) return;
        ATSDK.post(() -> {
            listener.onInterstitialAdShow(new ATAdInfo());
            listener.onInterstitialAdClose(new ATAdInfo());
        });
    }
}
