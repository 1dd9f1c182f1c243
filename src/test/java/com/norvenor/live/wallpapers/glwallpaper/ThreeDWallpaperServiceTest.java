/*
 * Robolectric checks of the live-wallpaper engine. Each case adds a rotation-vector sensor,
 * creates the service and its LiveEngine, and destroys the engine afterwards. Readings are pushed
 * through the shadow SensorManager to the controller's tilt sensor, and results are read from
 * ParallaxRenderer fields: targetX, targetY, movementScale and aspectRatio. Surface callbacks
 * reach the renderer on the engine's render thread, so that path is polled, while tilt and
 * preference changes are checked at once.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThreeDWallpaperServiceTest {
    /**
     * This is sin 45 degrees, so (S45, 0, 0, S45) is a 90-degree turn about the x axis, the
     * reading these cases treat as upright.
     */
    private static final float S45 = (float) Math.sin(Math.PI / 4);
    private ShadowSensorManager sensors;
    private LiveWallpaperService.LiveEngine engine;

    @Before
    public void createEngine() {
        Context app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        engine = (LiveWallpaperService.LiveEngine) Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onCreate(null);
    }

    @After
    public void destroyEngine() {
        // The first case already calls onDestroy, so a second call here must do no harm.
        engine.onDestroy();
    }

    /** Sends a rotation-vector reading (quaternion x, y, z, w) to the registered listeners. */
    private void tilt(float x, float y, float z, float w) {
        // Only listeners registered at that moment get the event, so nothing reaches the renderer
        // while the engine is hidden.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(engine.controller.tiltSensor.sensor).setValues(new float[]{x, y, z, w}).build());
    }

    @Test
    public void engineHandsSurfaceAndTiltOnWhileVisibleAndStopsOnDestroy() throws InterruptedException {
        TiltSensorController tiltSensor = engine.controller.tiltSensor;
        ParallaxRenderer renderer = engine.controller.renderer;
        renderer.movementScale = 0.2f;
        // the surface reaches the renderer on the GL thread (Robolectric's EGL draws nothing)
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        // Polls up to 300 times at 10 ms, about 3 s, for the GL thread. A timeout is not asserted
        // itself; it shows up as the aspect check failing, where 1080 / 1920 = 0.5625.
        for (int i = 0; i < 300 && !renderer.surfaceReady; i++) Thread.sleep(10);
        assertEquals(1080f / 1920f, renderer.aspectRatio, 1e-6f);
        engine.onVisibilityChanged(true);
        assertTrue(sensors.hasListener(tiltSensor));
        engine.onVisibilityChanged(false);
        assertFalse(sensors.hasListener(tiltSensor));

        // shown again: the tilt reaches the renderer once more (tipped back 30 degrees from upright)
        engine.onVisibilityChanged(true);
        // (sin 30, 0, 0, cos 30) is a 60-degree turn about x, 30 degrees back from upright, so the
        // target is 0.2 * sin 30 = 0.1; the sign is not checked.
        tilt((float) Math.sin(Math.PI / 6), 0f, 0f, (float) Math.cos(Math.PI / 6));
        assertEquals(0.1f, Math.abs(renderer.targetY), 1e-4f);

        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertNull(engine.renderThread.eglSurface);
        engine.onDestroy();
        assertFalse(sensors.hasListener(tiltSensor));
        // Checked as soon as onDestroy returns, with no wait, so the render thread must have ended
        // by then.
        assertFalse(engine.renderThread.isAlive());
    }

    @Test
    public void tiltFromUprightMovesLayersBySineOfTheAngle() {
        engine.onVisibilityChanged(true);
        ParallaxRenderer renderer = engine.controller.renderer;
        renderer.movementScale = 0.2f;
        renderer.aspectRatio = 0.5f;
        tilt(S45, 0f, 0f, S45); // upright
        assertEquals(0f, renderer.targetX, 1e-4f);
        assertEquals(0f, renderer.targetY, 1e-4f);

        // upright, then turned 30 degrees in the screen plane: x moves, scaled by the aspect
        float s15 = (float) Math.sin(Math.PI / 12);
        float c15 = (float) Math.cos(Math.PI / 12);
        // The upright quaternion times a 30-degree turn about z, with a half-angle of 15 degrees,
        // gives these four values; the expected x is 0.2 * sin 30 * 0.5 = 0.05.
        tilt(S45 * c15, -S45 * s15, S45 * s15, S45 * c15);
        assertEquals(0.2f * 0.5f * 0.5f, Math.abs(renderer.targetX), 1e-4f);
        assertEquals(0f, renderer.targetY, 1e-4f);
    }

    @Test
    public void settingsRangeSetsHowFarLayersMove() {
        WallpaperController controller = engine.controller;
        WallpaperController.applyMovingSettings(controller);
        // Before any change: 0.03 + 20 * 0.009 = 0.21.
        assertEquals(0.03f + 20 * 0.009f, controller.renderer.movementScale, 1e-6f);

        // The value is saved with commit, and nothing idles the looper before the assert, so the
        // scale must be recomputed by the time commit returns: 0.03 + 40 * 0.009 = 0.39.
        controller.preferences.edit().putInt("moving_range", 30).commit(); // the Settings bar's preference
        assertEquals(0.03f + 40 * 0.009f, controller.renderer.movementScale, 1e-6f);

        // a single image moves two and a half times as far
        controller.renderer.imagePaths = Collections.singletonList("layer");
        controller.preferences.edit().putInt("moving_range", 10).commit();
        assertEquals(0.03f + 50 * 0.009f, controller.renderer.movementScale, 1e-6f);
    }

    @Test
    public void layersDecodeWithAlphaSoTheFrontOnesShowTheBack() {
        ParallaxRenderer renderer = engine.controller.renderer;
        renderer.onSurfaceChanged(null, 180, 320);
        String layer = new File("stubs/stubserver/files/layer3.png").getPath();
        renderer.imagePaths = Arrays.asList(layer, layer, layer); // as onDrawFrame reads them, then decodes each
        // ARGB_8888 keeps an alpha channel, which RGB_565 lacks, so the transparent parts of a
        // front layer stay transparent.
        assertEquals(Bitmap.Config.ARGB_8888, renderer.decodeBitmap(layer).getConfig());
    }
}
