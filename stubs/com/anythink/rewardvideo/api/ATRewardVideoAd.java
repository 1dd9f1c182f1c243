package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

/**
 * Stand-in for the TopOn (AnyThink) SDK's rewarded video: loads through ATSDK.load; show() calls
 * play start, play end, onReward and closed, in that order, on the main looper.
 */
public class ATRewardVideoAd {
    public final String placementId;
    public ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        ATSDK.load(placementId, () -> listener.onRewardedVideoAdLoaded(), error -> listener.onRewardedVideoAdFailed(error));
    }

    public boolean isAdReady() {
        return ATSDK.ready.contains(placementId);
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATSDK.status(placementId);
    }

    public void show(Activity activity) {
        if (!ATSDK.ready.remove(placementId)) return;
        // Reward and close follow at once; the SDK rewards after the video finishes and closes
        // when the user dismisses it.
        ATSDK.post(() -> {
            ATAdInfo info = new ATAdInfo();
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
