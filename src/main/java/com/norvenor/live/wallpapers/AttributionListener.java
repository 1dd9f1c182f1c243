/*
 * Receives Adjust attribution callbacks, registered in MyApp.onCreate. It stores 0 in SPManager
 * for an "Organic" network, compared ignoring case, or 1 for any other network.
 */
package com.norvenor.live.wallpapers;

import ad.mobo.base.LogUtil;

import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.norvenor.live.wallpapers.utils.SPManager;

public final class AttributionListener implements OnAttributionChangedListener {
    public final MyApp app;

    public AttributionListener(MyApp app) {
        this.app = app;
    }

    @Override
    public final void onAttributionChanged(AdjustAttribution attribution) {
        // Each callback overwrites the stored value, so a later attribution change replaces an
        // earlier one.
        Log.d("ad-request", attribution.toString());
        if ("Organic".equalsIgnoreCase(attribution.network)) {
            SPManager.getInstance().setAdjust(0);
            LogUtil.e("第一次，自然量什么都不做，nothing to do");
        } else {
            LogUtil.e("happy lucky walk");
            SPManager.getInstance().setAdjust(1);
        }
    }
}
