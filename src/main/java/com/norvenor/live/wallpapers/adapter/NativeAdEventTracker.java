/*
 * Logs a per-category click event for ATNative ads shown in PlaceholderViewHolder; impression and
 * video callbacks do nothing.
 */
package com.norvenor.live.wallpapers.adapter;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;

public final class NativeAdEventTracker implements ATNativeEventListener {
    public final BaseWallpaperAdapter.PlaceholderViewHolder holder;

    public NativeAdEventTracker(BaseWallpaperAdapter.PlaceholderViewHolder caller) {
        holder = caller;
    }

    @Override
    public final void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
        // Calling equals on the literal means a null category logs nothing instead of throwing.
        if ("3d".equals(holder.adapter.category)) {
            Analytics.log("native_click_3d");
        } else if ("4k".equals(holder.adapter.category)) {
            Analytics.log("native_click_4k");
        } else if ("clock".equals(holder.adapter.category)) {
            Analytics.log("native_click_clock");
        } else if ("lighting".equals(holder.adapter.category)) {
            Analytics.log("native_click_live");
        }
    }

    /**
     * Impressions are not logged here; loads are counted separately through reportNativeLoad.
     */
    @Override
    public final void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
    }

    @Override
    public final void onAdVideoEnd(ATNativeAdView view) {
    }

    @Override
    public final void onAdVideoProgress(ATNativeAdView view, int progress) {
    }

    @Override
    public final void onAdVideoStart(ATNativeAdView view) {
    }
}
