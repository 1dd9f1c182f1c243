/*
 * Exercises the clock wallpaper. ClockPreviewActivity downloads the item's images from the stub
 * content server, shows the clock, and on set stores the item and asks for WallpaperClockService,
 * whose engine rebuilds the clock from what was stored. startEngine builds a service engine around
 * the static current item, lets its draw loop run before any surface size arrives, then delivers a
 * 1080 by 1920 size. The tests use it to check that native items and missing image files do not
 * stop the clock.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.norvenor.live.wallpapers.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.clock.NativeClockPath;
import com.norvenor.live.wallpapers.clock.WallpaperClockManager;
import com.norvenor.live.wallpapers.clock.WallpaperClockService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.time.Duration;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MediaClockTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the stub server whose address replaces {host} in the item URLs below.
        ContentServer.start();
    }

    @Test
    public void previewDownloadsFiveImagesSetStoresItemAndAFreshServiceDrawsIt() throws Exception {
        // The {host} placeholders become the stub server's address; the item names background,
        // dial, hour, minute and second images and a 300 px clock with all dial bounds at 540 and
        // 960.
        ClockPreviewActivity activity = MediaPreviewTest.open(ClockPreviewActivity.class, MediaPreviewTest.item(
                "{id:501,type:'common',bg:'{host}files/preview.png',clockDial:'{host}files/layer2.png',"
                        + "hourImg:'{host}files/layer1.png',minImg:'{host}files/layer3.png',secImg:'{host}files/icon.png',"
                        + "clock_size:300,clock_dial_left:540,clock_dial_right:540,clock_dial_top:960,clock_dial_bottom:960}",
                ClockWallpaperItem.class));
        // The set button is expected to appear only once the downloads are done, so waiting for it
        // also waits for the files checked below.
        MediaPreviewTest.await(() -> activity.setWallpaperButton.getVisibility() == View.VISIBLE);
        NativeClockPath paths = activity.nativeClockPaths;
        // Each local path must name a non-empty file, showing every image was written to disk
        // before the button appeared.
        for (String path : new String[]{paths.dialPath, paths.centerPath, paths.hourHandPath, paths.minuteHandPath, paths.secondHandPath}) {
            assertTrue(path, new File(path).length() > 0);
        }
        assertEquals(View.VISIBLE, activity.surfaceView.getVisibility());
        assertEquals(501, activity.clockManager.clockView.item.getId());

        activity.setWallpaperButton.performClick();

        assertEquals(WallpaperClockService.class.getName(), MediaPreviewTest.requestedWallpaper(activity).getClassName());
        // The applied setting is a stored string that includes the local second-hand path, which
        // is what a later engine can read the images back from.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("wallpaper_image_clock_applied", "").contains(paths.secondHandPath));

        // a new process: the static item is gone, the service reads the stored one back
        WallpaperClockManager.currentItem = null;
        WallpaperClockService.ClockEngine engine = MediaPreviewTest.attach((WallpaperClockService.ClockEngine)
                Robolectric.setupService(WallpaperClockService.class).onCreateEngine());
        engine.onCreate(engine.getSurfaceHolder());
        // The clock view is expected once the surface size is known, so its id and second hand are
        // checked only after this call.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        assertEquals(501, engine.clockManager.clockView.item.getId());
        assertNotNull(engine.clockManager.clockView.secondHand);
    }

    /** A fresh service engine on the item; its draw loop runs before the surface size arrives. */
    static WallpaperClockService.ClockEngine startEngine(String item) throws Exception {
        WallpaperClockManager.currentItem = MediaPreviewTest.item(item, ClockWallpaperItem.class);
        WallpaperClockService.ClockEngine engine = MediaPreviewTest.attach((WallpaperClockService.ClockEngine)
                Robolectric.setupService(WallpaperClockService.class).onCreateEngine());
        engine.onCreate(engine.getSurfaceHolder());
        // 250 ms of looper time lets the draw loop run while the size is still unknown, which the
        // engine must survive before onSurfaceChanged below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        return engine;
    }

    @Test
    public void theServiceClockRunsWithoutAViewAndWithImagesMissing() throws Exception {
        // a native item applied first: no clock view to size or draw, now or when applied again
        WallpaperClockService.ClockEngine engine = startEngine("{id:601,type:'native'}");
        // Applying the same native item again must still leave no clock view.
        engine.clockManager.applyItem(WallpaperClockManager.currentItem);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNull(engine.clockManager.clockView);

        String item = "{id:602,type:'common',clock_size:24,clock_dial_left:540,clock_dial_right:540,clock_dial_top:960,"
                + "clock_dial_bottom:960,nativeClockPath:{dialPath:'%s',centerPath:'%s',hourHandPath:'%s',"
                + "minuteHandPath:'%s',secondHandPath:'%s'}}";
        // Absolute paths to the stub server's files on disk, so these items read local files
        // without any download.
        String files = new File("stubs/stubserver/files").getAbsolutePath() + "/";
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        // no dial: the hands are sized (scale 1 for the 48 px center) and drawn (a frame as the loop draws it;
        // Robolectric's surface gives it no canvas)
        engine = startEngine(String.format(item, "missing.png", files + "icon.png", files + "layer1.png",
                files + "layer2.png", files + "layer3.png"));
        // Drawing on a real bitmap canvas runs the draw path with the dial bitmap missing.
        engine.clockManager.clockView.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertEquals(48, engine.clockManager.clockView.centerBitmap.getWidth());
        // no second hand: the rest is still sized
        engine = startEngine(String.format(item, files + "preview.png", files + "icon.png", files + "layer1.png",
                files + "layer2.png", "missing.png"));
        // With only the second hand missing, the dial is still expected to be sized to 1080 px
        // wide.
        assertEquals(1080, engine.clockManager.clockView.dialBitmap.getWidth());
    }

    @Test
    public void aClockWithoutASecondHandImageStillShows() {
        // This item has no second-hand URL, yet the preview must still reach the set button and
        // show this item.
        ClockPreviewActivity activity = MediaPreviewTest.open(ClockPreviewActivity.class, MediaPreviewTest.item(
                "{id:502,type:'common',bg:'{host}files/preview.png',clockDial:'{host}files/layer2.png',"
                        + "hourImg:'{host}files/layer1.png',minImg:'{host}files/layer3.png',secImg:'',"
                        + "clock_size:300,clock_dial_left:540,clock_dial_right:540,clock_dial_top:960,clock_dial_bottom:960}",
                ClockWallpaperItem.class));
        MediaPreviewTest.await(() -> activity.setWallpaperButton.getVisibility() == View.VISIBLE);
        assertEquals(502, activity.clockManager.clockView.item.getId());
    }
}
