package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

/**
 * Stand-in for the TopOn (AnyThink) SDK's splash (app-open) ad: loads through ATSDK.load; show()
 * calls onAdShow then onAdDismiss on the main looper. A null listener hears nothing.
 */
public class ATSplashAd {
    public final String placementId;
    public ATSplashAdListener listener;

    /**
     * Ignores fetchTimeout and defaultConfig, so onAdLoadTimeout never fires and onAdLoaded always
     * gets false; the SDK uses fetchTimeout to time out the load.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchTimeout, String defaultConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(Object listener) {
    }

    public void setAdSourceStatusListener(Object listener) {
    }

    public boolean isAdReady() {
        return ATSDK.ready.contains(placementId);
    }

    public void loadAd() {
        ATSDK.load(placementId, () -> {
            if (listener != null) listener.onAdLoaded(false);
        }, error -> {
            if (listener != null) listener.onNoAdError(error);
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ATSDK.ready.remove(placementId)) return;
        ATSDK.post(() -> {
            if (listener == null) return;
            listener.onAdShow(new ATAdInfo());
            listener.onAdDismiss(new ATAdInfo(), new ATSplashAdExtraInfo());
        });
    }
}
