/*
 * Connects the parallax renderer to its host, the settings and the tilt sensor. One constructor
 * attaches the renderer to a wallpaper engine's own GL render thread, the other to a GLSurfaceView
 * for the preview; both register for preference changes and create a TiltSensorController. Tilt
 * readings become the renderer's targets. resume starts the sensor and the 16 ms frame task, and
 * release stops them, unregisters the preference listener and shuts the scheduler down. Preference
 * changes update the movement range, reload the images or switch the live mode.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;

import com.norvenor.live.wallpapers.glwallpaper.glbase.EGLConfigChooser;
import com.norvenor.live.wallpapers.glwallpaper.glbase.GLContextFactory;
import com.norvenor.live.wallpapers.glwallpaper.glbase.GLRenderThread;
import com.norvenor.live.wallpapers.glwallpaper.glbase.GLSurfaceFactory;
import com.norvenor.live.wallpapers.glwallpaper.glbase.GLWallpaperService;
import com.norvenor.live.wallpapers.utils.SPManager;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class WallpaperController implements TiltSensorController.TiltListener, SharedPreferences.OnSharedPreferenceChangeListener {
    public Context context;
    public SharedPreferences preferences;
    public ParallaxRenderer renderer;
    public TiltSensorController tiltSensor;

    /**
     * Must run before the engine has a render thread, or it throws IllegalStateException; it sets
     * GLES 2 and the config chooser, fills any missing factories, starts the thread and switches
     * it to render on request.
     */
    public WallpaperController(Context context, GLWallpaperService.GLEngine engine) {
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        preferences.registerOnSharedPreferenceChangeListener(this);
        if (engine.renderThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        engine.eglContextClientVersion = 2;
        EGLConfigChooser.ComponentSizeChooser configChooser = new EGLConfigChooser.ComponentSizeChooser(
                8, 8, 8, 0, 2
        );
        if (engine.renderThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        engine.eglConfigChooser = configChooser;
        // Wakes the render thread by setting its flag under the lock; engine.renderThread is read
        // at call time and is assigned before the thread is started.
        renderer = new ParallaxRenderer(new ParallaxRenderer.RenderCallbacks() {
            @Override
            public final void requestRender() {
                GLRenderThread thread = engine.renderThread;
                synchronized (thread.lock) {
                    thread.requestRender = true;
                    thread.lock.notifyAll();
                }
            }
            @Override
            public final void onImagesReady() { applyMovingSettings(WallpaperController.this); }
        });
        if (engine.renderThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        // Only pieces the engine lacks get defaults; the chooser was set above, so this can fill
        // only the context and surface factories.
        if (engine.eglConfigChooser == null) {
            engine.eglConfigChooser = new EGLConfigChooser.SimpleEGLConfigChooser(engine.eglContextClientVersion);
        }
        if (engine.eglContextFactory == null) {
            engine.eglContextFactory = new GLContextFactory(engine.eglContextClientVersion);
        }
        if (engine.eglWindowSurfaceFactory == null) {
            engine.eglWindowSurfaceFactory = new GLSurfaceFactory();
        }
        (engine.renderThread = new GLRenderThread(renderer, engine.eglConfigChooser,
                engine.eglContextFactory, engine.eglWindowSurfaceFactory)).start();
        GLRenderThread renderThread = engine.renderThread;
        // Render only when requested
        synchronized (renderThread.lock) {
            // The scheduled frame task drives redraws.
            renderThread.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
        }
        tiltSensor = new TiltSensorController(this.context, this);

        // The stored int indexes the ModeOrdinals array; a real mode change restarts the animation
        // from frame 0 with no sway.
        int newMode = SPManager.getInstance().getInt("wallpaper_threed_live_mode", 0);
        newMode = ModeOrdinals.values(4)[newMode];
        if (renderer.liveMode != newMode) {
            renderer.swayX = 0f;
            renderer.swayY = 0f;
            renderer.frameIndex = 0;
        }
        renderer.liveMode = newMode;

    }

    /**
     * GLSurfaceView needs the client version and the config chooser before setRenderer; the view
     * then owns the GL thread, and RendererAdapter routes the callbacks. liveMode keeps the
     * renderer's default here.
     */
    public WallpaperController(Context context, GLSurfaceView glView,
            PreviewHost host) {
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        preferences.registerOnSharedPreferenceChangeListener(this);
        glView.setEGLContextClientVersion(2);
        glView.setEGLConfigChooser(8, 8, 8, 0, 0, 0);
        glView.setRenderer(renderer = new ParallaxRenderer(new RendererAdapter(this, glView, host)));
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        tiltSensor = new TiltSensorController(this.context, this);

    }

    /**
     * Example: with no stored range the renderer gets 10 + 10 = 20; damping is always set to 3.
     */
    public static void applyMovingSettings(WallpaperController controller) {
        controller.renderer.setMovementRange(10 +
                controller.preferences.getInt("moving_range", 10));
        controller.preferences.getInt("moving_speed", 10);
        controller.renderer.damping = 3.0f;
    }

    /**
     * Stops the sensor, the preference callbacks and the frame task, and deletes the textures;
     * after shutdown the scheduler cannot be used again.
     */
    public final void release() {
        TiltSensorController tiltController = tiltSensor;
        if (tiltController != null && tiltController.registered) {
            tiltController.sensorManager.unregisterListener(tiltController);
            tiltController.registered = false;
            tiltController.listener = null;
        }
        if (preferences != null) preferences.unregisterOnSharedPreferenceChangeListener(this);
        if (renderer != null) {
            renderer.releaseTextures();
            Future<?> future = renderer.frameFuture;
            if (future != null) future.cancel(true);
            renderer.scheduler.shutdown();
        }
    }

    /**
     * Cancelling the old future before scheduling keeps only one frame task running, even after
     * repeated resumes.
     */
    public final void resume() {
        TiltSensorController tilt = tiltSensor;
        // The guard stops repeated visible events from registering twice.
        if (!tilt.registered) {
            tilt.sensorManager.registerListener(tilt, tilt.sensor, SensorManager.SENSOR_DELAY_FASTEST);
            tilt.registered = true;
            tilt.listener = this;
        }
        Future<?> future = renderer.frameFuture;
        if (future != null) future.cancel(true);
        renderer.frameFuture = renderer.scheduler.scheduleAtFixedRate(renderer.frameTask, 0L, 16L, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void onTiltChanged(float roll, float pitch) {
        renderer.updateTiltOffsets(roll, pitch);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "moving_range":
                renderer.setMovementRange(10 +
                        sharedPreferences.getInt(key, 10));
                break;

            case "wallpaper":
                // While a reload is pending, repeated wallpaper changes add no work; clearing
                // imagePaths makes onDrawFrame read the stored list again.
                if (!renderer.needsReload) {
                    renderer.needsReload = true;
                    renderer.imagePaths = null;
                    renderer.listener.requestRender();
                }
                break;

            case "moving_speed":
                sharedPreferences.getInt(key, 10);
                renderer.damping = 3.0f;
                break;

            case "wallpaper_threed_live_mode":
                // Same mode mapping and reset as in the engine constructor, followed by a redraw
                // so the new mode shows at once.
                int newMode = SPManager.getInstance().getInt("wallpaper_threed_live_mode", 0);
                newMode = ModeOrdinals.values(4)[newMode];
                if (renderer.liveMode != newMode) {
                    renderer.swayX = 0f;
                    renderer.swayY = 0f;
                    renderer.frameIndex = 0;
                }
                renderer.liveMode = newMode;
                renderer.listener.requestRender();
                break;
        }
    }


    public interface EngineHook {

    }
}
