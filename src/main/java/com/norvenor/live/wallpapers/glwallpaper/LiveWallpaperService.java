package com.norvenor.live.wallpapers.glwallpaper;

import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.norvenor.live.wallpapers.glwallpaper.glbase.GLWallpaperService;

import java.util.concurrent.Future;

/**
 * Wallpaper service in which each engine owns one WallpaperController, and that controller
 * attaches the GL render thread to the engine.
 */
public class LiveWallpaperService extends GLWallpaperService {

    // Called when the wallpaper engine is created
    @Override
    public final WallpaperService.Engine onCreateEngine() {
        return new LiveEngine();
    }

    // Inner class handling engine lifecycle and configuration
    public final class LiveEngine extends GLEngine {


        // Controller managing all wallpaper logic
        public WallpaperController controller;

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            // The base engine is set up before the controller is built, because the controller's
            // constructor writes the render thread and EGL setup into this engine.
            super.onCreate(surfaceHolder);
            // Initialize wallpaper controller with context and this engine
            controller = new WallpaperController(LiveWallpaperService.this.getApplicationContext(), this);
        }

        @Override
        public final void onDestroy() {
            // Release resources
            controller.release();
            // The controller is released before the engine tears down, so the sensor listener and
            // the frame task stop first.
            super.onDestroy();
        }

        /**
         * Offsets are only logged, never applied: parallax comes from tilt, not home-screen
         * scrolling. Preview instances log nothing.
         */
        @Override
        public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                           float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Log home screen scrolling offsets
            if (!isPreview()) Log.i("LiveWallpaperService", xOffset + ", " + yOffset + ", " + xOffsetStep + ", " + yOffsetStep);
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            if (visible) {
                // Resume rendering and sensors when visible
                controller.resume();
            } else {
                // Pause sensors and rendering when not visible
                // Hiding stops the sensor and the frame task but keeps the scheduler alive, so
                // resume() can schedule the task again.
                TiltSensorController tiltController = controller.tiltSensor;
                if (tiltController.registered) {
                    tiltController.sensorManager.unregisterListener(tiltController);
                    tiltController.registered = false;
                    // The registered flag keeps unregisterListener from running twice when
                    // visibility flips repeatedly.
                    tiltController.listener = null;
                }
                Future<?> future = controller.renderer.frameFuture;
                // Cancelling stops the 16 ms frame task and may interrupt a run already in
                // progress.
                if (future != null) future.cancel(true);
            }
        }
    }
}
