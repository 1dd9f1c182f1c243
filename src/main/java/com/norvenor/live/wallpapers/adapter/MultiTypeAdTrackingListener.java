/*
 * Logs show and click events for AdViewHolder loads. The event is chosen by the adapter's category
 * and the holder's viewType: 1 picks the horizontal name and 3 the vertical one. Other view types
 * such as 1004, other categories, and load failures log nothing.
 */
package com.norvenor.live.wallpapers.adapter;

import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.taldatec.mobo.NativeAdListener;

public final class MultiTypeAdTrackingListener implements NativeAdListener {
    /**
     * Read on every callback, so the holder's current viewType and its adapter's category decide
     * the event.
     */
    public final BaseWallpaperAdapter.AdViewHolder holder;

    public MultiTypeAdTrackingListener(BaseWallpaperAdapter.AdViewHolder caller) {
        this.holder = caller;
    }

    @Override
    public final void onLoadFailed() {
    }

    @Override
    public final void onAdClicked() {
        // Example: a "4k" holder with viewType 3 logs k4_vertical_native_click.
        if (holder.adapter.category.equals("3d")) {
            if (holder.viewType == 1) {
                Analytics.log("d3_horizontal_native_click");
            } else if (holder.viewType == 3) {
                Analytics.log("d3_vertical_native_click");
            }
        } else if (holder.adapter.category.equals("4k")) {
            if (holder.viewType == 1) {
                Analytics.log("k4_horizontal_native_click");
            } else if (holder.viewType == 3) {
                Analytics.log("k4_vertical_native_click");
            }
        } else if (holder.adapter.category.equals("lighting")) {
            if (holder.viewType == 1) {
                Analytics.log("live_horizontal_native_click");
            } else if (holder.viewType == 3) {
                Analytics.log("live_vertical_native_click");
            }
        }
    }

    @Override
    public final void onLoadSuccess() {
        // Same category and type choice as onAdClicked, with the show event names.
        if (holder.adapter.category.equals("3d")) {
            if (holder.viewType == 1) {
                Analytics.log("d3_horizontal_native_ad_show");
            } else if (holder.viewType == 3) {
                Analytics.log("d3_vertical_native_ad_show");
            }
        } else if (holder.adapter.category.equals("4k")) {
            if (holder.viewType == 1) {
                Analytics.log("k4_horizontal_native_ad_show");
            } else if (holder.viewType == 3) {
                Analytics.log("k4_vertical_native_ad_show");
            }
        } else if (holder.adapter.category.equals("lighting")) {
            if (holder.viewType == 1) {
                Analytics.log("live_horizontal_native_ad_show");
            } else if (holder.viewType == 3) {
                Analytics.log("live_vertical_native_ad_show");
            }
        }
    }
}
