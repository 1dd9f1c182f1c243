package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

/**
 * Stand-in for the TopOn (AnyThink) SDK's native ad loader: makeAdRequest loads through ATSDK.load;
 * getNativeAd hands out the loaded ad once (null when none is loaded).
 */
public class ATNative {
    public final String placementId;
    public final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Ignored here; the SDK hands these extras on to the ad networks.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        ATSDK.load(placementId, listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    public NativeAd getNativeAd() {
        return ATSDK.ready.remove(placementId) ? new NativeAd() : null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATSDK.status(placementId);
    }
}
