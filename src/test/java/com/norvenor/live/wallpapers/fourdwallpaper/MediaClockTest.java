package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import java.io.File;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MediaClockTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @Test
    public void previewDownloadsFiveImagesSetStoresItemAndAFreshServiceDrawsIt() throws Exception {
        ClockPreviewActivity activity = MediaPreviewTest.open(ClockPreviewActivity.class, MediaPreviewTest.item(
                "{id:501,type:'common',bg:'{host}files/preview.png',clockDial:'{host}files/layer2.png',"
                        + "hourImg:'{host}files/layer1.png',minImg:'{host}files/layer3.png',secImg:'{host}files/icon.png',"
                        + "clock_size:300,clock_dial_left:540,clock_dial_right:540,clock_dial_top:960,clock_dial_bottom:960}",
                ClockWallpaperItem.class));
        MediaPreviewTest.await(() -> activity.setWallpaperButton.getVisibility() == View.VISIBLE);
        NativeClockPath paths = activity.nativeClockPaths;
        for (String path : new String[]{paths.dialPath, paths.centerPath, paths.hourHandPath, paths.minuteHandPath, paths.secondHandPath}) {
            assertTrue(path, new File(path).length() > 0);
        }
        assertEquals(View.VISIBLE, activity.surfaceView.getVisibility());
        assertEquals(501, activity.clockManager.clockView.item.getId());

        activity.setWallpaperButton.performClick();

        assertEquals(WallpaperClockService.class.getName(), MediaPreviewTest.requestedWallpaper(activity).getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("wallpaper_image_clock_applied", "").contains(paths.secondHandPath));

        // a new process: the static item is gone, the service reads the stored one back
        WallpaperClockManager.currentItem = null;
        WallpaperClockService.ClockEngine engine = MediaPreviewTest.attach((WallpaperClockService.ClockEngine)
                Robolectric.setupService(WallpaperClockService.class).onCreateEngine());
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        assertEquals(501, engine.clockManager.clockView.item.getId());
        assertNotNull(engine.clockManager.clockView.secondHand);
    }

    @Test
    public void aClockWithoutASecondHandImageShowsTheLoadFailure() {
        ClockPreviewActivity activity = MediaPreviewTest.open(ClockPreviewActivity.class, MediaPreviewTest.item(
                "{id:502,type:'common',bg:'{host}files/preview.png',clockDial:'{host}files/layer2.png',"
                        + "hourImg:'{host}files/layer1.png',minImg:'{host}files/layer3.png',secImg:'',"
                        + "clock_size:300,clock_dial_left:540,clock_dial_right:540,clock_dial_top:960,clock_dial_bottom:960}",
                ClockWallpaperItem.class));
        MediaPreviewTest.await(() -> activity.loadFailLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
    }
}
