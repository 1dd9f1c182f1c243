/*
 * Runs a live wallpaper that shows the camera preview. Each engine owns one CameraController,
 * built from the saved facing and the engine's preview flag. It starts the camera on creation,
 * stops it on destruction, and starts or stops it as the wallpaper becomes visible or hidden.
 */
package com.norvenor.live.wallpapers.camerawallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.norvenor.live.wallpapers.utils.SPManager;

public class CameraLiveWallpaperService extends WallpaperService {

    @Override
    public final Engine onCreateEngine() {
        return new CameraEngine();
    }

    public final class CameraEngine extends Engine {
        public CameraController cameraController;

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            int defaultFacing = 0;
            // Uses facing 0 when no choice has been saved.
            int targetFacing = SPManager.getInstance().getInt("wallpaper_camera_facing", defaultFacing);
            // isPreview() is passed so that, in preview mode, the controller keeps this facing
            // instead of rereading the saved one.
            cameraController = new CameraController(CameraLiveWallpaperService.this.getApplicationContext(), surfaceHolder, targetFacing, isPreview());
            cameraController.startCamera();
            // Touch events are turned on, but onTouchEvent only forwards them to the superclass.
            setTouchEventsEnabled(true);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            cameraController.stopCamera();
        }

        @Override
        public final void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            // The camera is opened only while the wallpaper is visible and released when it is
            // hidden.
            if (visible) {
                cameraController.startCamera();
            } else {
                cameraController.stopCamera();
            }
        }
    }
}
