package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.norvenor.live.wallpapers.glwallpaper.WallpaperController;

/**
 * The host a preview WallpaperController hands to its RendererAdapter: b is the preview activity
 * that RendererAdapter.onImagesReady reads back.
 */
public final class b implements WallpaperController.EngineHook {
    public final Object b;

    public b(Object b, int a) {
        this.b = b;
    }
}
