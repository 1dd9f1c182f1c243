package com.norvenor.live.wallpapers.adapter;

import com.taldatec.mobo.NativeListener;

/**
 * Tracks the fallback view in PlaceholderViewHolder, which always loads a horizontal placement, so
 * only horizontal names are used; other categories make no call.
 */
public final class HorizontalAdTrackingListener implements NativeListener {
    public final BaseWallpaperAdapter.PlaceholderViewHolder holder;

    public HorizontalAdTrackingListener(BaseWallpaperAdapter.PlaceholderViewHolder caller) {
        holder = caller;
    }

    /**
     * Load failures are not tracked.
     */
    @Override
    public final void onLoadFail() {
    }

    @Override
    public final void onAdClick() {
        if (holder.adapter.category.equals("3d")) {
            com.fyber.inneractive.sdk.s.n.u.e.o("d3_horizontal_native_click");
        } else if (holder.adapter.category.equals("4k")) {
            com.fyber.inneractive.sdk.s.n.u.e.o("k4_horizontal_native_click");
        } else if (holder.adapter.category.equals("lighting")) {
            com.fyber.inneractive.sdk.s.n.u.e.o("live_horizontal_native_click");
        }
    }

    @Override
    public final void onLoadSuccess() {
        if (holder.adapter.category.equals("3d")) {
            com.fyber.inneractive.sdk.s.n.u.e.o("d3_horizontal_native_ad_show");
        } else if (holder.adapter.category.equals("4k")) {
            com.fyber.inneractive.sdk.s.n.u.e.o("k4_horizontal_native_ad_show");
        } else if (holder.adapter.category.equals("lighting")) {
            com.fyber.inneractive.sdk.s.n.u.e.o("live_horizontal_native_ad_show");
        }
    }
}
