package com.norvenor.live.wallpapers.glwallpaper;

/**
 * The host a preview WallpaperController hands to its RendererAdapter: activity is the preview
 * activity that RendererAdapter.onImagesReady reads back.
 */
public final class PreviewHost implements WallpaperController.EngineHook {
    public final Object activity;

    public PreviewHost(Object activity) {
        this.activity = activity;
    }
}
