/*
 * Logs show and click analytics events for the fallback MbNativeAdView load in
 * PlaceholderViewHolder, choosing the event name by the adapter's category. Load failures and
 * categories other than 3d, 4k and lighting log nothing.
 */
package com.norvenor.live.wallpapers.adapter;

import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.taldatec.mobo.NativeAdListener;

public final class HorizontalAdTrackingListener implements NativeAdListener {
    /**
     * Gives access to category through the holder's adapter field; category must not be null.
     */
    public final BaseWallpaperAdapter.PlaceholderViewHolder holder;

    public HorizontalAdTrackingListener(BaseWallpaperAdapter.PlaceholderViewHolder caller) {
        holder = caller;
    }

    @Override
    public final void onLoadFailed() {
    }

    @Override
    public final void onAdClicked() {
        if (holder.adapter.category.equals("3d")) {
            Analytics.log("d3_horizontal_native_click");
        } else if (holder.adapter.category.equals("4k")) {
            Analytics.log("k4_horizontal_native_click");
        } else if (holder.adapter.category.equals("lighting")) {
            Analytics.log("live_horizontal_native_click");
        }
    }

    @Override
    public final void onLoadSuccess() {
        if (holder.adapter.category.equals("3d")) {
            Analytics.log("d3_horizontal_native_ad_show");
        } else if (holder.adapter.category.equals("4k")) {
            Analytics.log("k4_horizontal_native_ad_show");
        } else if (holder.adapter.category.equals("lighting")) {
            Analytics.log("live_horizontal_native_ad_show");
        }
    }
}
