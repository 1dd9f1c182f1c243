/*
 * Passes the renderer's callbacks to a GLSurfaceView in the preview: a render request goes
 * straight to the view, and once the images are loaded it posts a task to the preview activity's
 * UI thread and applies the movement settings.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import android.opengl.GLSurfaceView;

import com.norvenor.live.wallpapers.PostedTask;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;

public final class RendererAdapter implements ParallaxRenderer.RenderCallbacks {
    public final WallpaperController controller;
    public final GLSurfaceView glView;
    public final WallpaperController.EngineHook host;


    public RendererAdapter(WallpaperController wallpaperController, GLSurfaceView view,
            PreviewHost hook) {
        controller = wallpaperController;
        glView = view;
        host = hook;
    }

    @Override
    public final void requestRender() { glView.requestRender(); }
    @Override
    public final void onImagesReady() {
        // host.activity must be a ThreeDPreViewActivity, or this cast throws ClassCastException.
        ThreeDPreViewActivity activity = (ThreeDPreViewActivity)
                ((PreviewHost) host).activity;
        // onImagesReady runs on the GL thread, so the activity work is posted rather than run
        // here.
        activity.runOnUiThread(new PostedTask(activity, 9));
        WallpaperController.applyMovingSettings(controller);
    }
}
