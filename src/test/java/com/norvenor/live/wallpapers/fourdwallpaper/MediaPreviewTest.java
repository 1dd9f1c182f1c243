/*
 * Covers the lighting video and 4K image previews end to end against the stub content server, and
 * holds helpers the other preview tests share. item() turns JSON with a {host} placeholder into an
 * entity, and open() starts a screen with it under the "wallpaper" extra. await() pumps the main
 * looper until a download callback has changed the screen. attach() lets an engine the test builds
 * act as an installed one, and requestedWallpaper() reads the live-wallpaper request the set
 * button starts.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcelable;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.internal.UnsafeAllocator;
import com.norvenor.live.wallpapers.mpwallpaper.MPWallpaperService;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.pixel3d.livng.wallpapers.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MediaPreviewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    /** A server item of the given class, its file URLs pointing at the running content server. */
    static <T> T item(String json, Class<T> type) {
        // The server's address is read from a system property; replacing {host} before parsing
        // keeps the JSON literals fixed whatever address the server got.
        return new Gson().fromJson(json.replace("{host}", System.getProperty(ContentServer.PROPERTY)), type);
    }

    /**
     * Full create, start and resume so loading begins as on a device; the item goes in as a
     * Parcelable under "wallpaper".
     */
    static <T extends Activity> T open(Class<T> type, Parcelable item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("wallpaper", item);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (downloads call back there). */
    static void await(BooleanSupplier done) {
        // At most 500 rounds of about 10 ms, roughly five seconds, and the final assertion fails
        // the test if the condition never held. Sleeping between idles gives background download
        // threads time to post their results.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a checked exception every caller
                // would have to declare.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Gives an engine made outside the system the connection isPreview() reads (not a preview). */
    static <T extends WallpaperService.Engine> T attach(T engine) throws Exception {
        // UnsafeAllocator creates the hidden wrapper class without calling any of its
        // constructors, and reflection puts it into the engine's private field.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", UnsafeAllocator.INSTANCE.newInstance(
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper")));
        return engine;
    }

    /** The files this process holds open (Linux's /proc). */
    static List<String> openFiles() {
        List<String> files = new ArrayList<>();
        // Each entry under /proc/self/fd is a symbolic link to what that descriptor holds, so this
        // works only where /proc exists, as on Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor closed between listing and reading throws here and is simply
                // skipped.
                files.add(Files.readSymbolicLink(fd.toPath()).toString());
            } catch (IOException closedMeanwhile) {
            }
        }
        return files;
    }

    static ComponentName requestedWallpaper(Activity activity) {
        // Takes the next started intent and checks that it is the live-wallpaper change action;
        // the returned component is the service the screen asked the system to set.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, request.getAction());
        return request.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
    }

    @Test
    public void lightingVideoDownloadsPlaysIsSetAndTheServicePlaysIt() throws Exception {
        // Every data source reports 1000 ms of media with no preparation delay, so the shadow
        // player can prepare and play the downloaded file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LightingPreViewActivity activity = open(LightingPreViewActivity.class, item(
                "{id:201,title:'Live 1',thumbnail:'{host}files/thumb.png',preview:'{host}files/video.mp4'}",
                LightingWallpaperItem.DataBean.class));
        await(() -> activity.wallpaperPlayer != null);
        // The downloaded video path must not be among the open descriptors, so the download's file
        // handle has been closed before playback.
        assertFalse(openFiles().contains(activity.wallpaperPath));
        assertTrue(activity.wallpaperPlayer.player.isPlaying());
        assertEquals(View.VISIBLE, activity.setWallpaperLayout.getVisibility());

        activity.setWallpaperLayout.performClick();

        // Setting stores the local video path, requests MPWallpaperService and finishes the
        // screen; the engine below is expected to read this stored path.
        assertEquals(activity.wallpaperPath, SPManager.getInstance().getString("wallpaper_media_path_applied"));
        assertEquals(MPWallpaperService.class.getName(), requestedWallpaper(activity).getClassName());
        assertTrue(activity.isFinishing());

        MPWallpaperService.WallpaperEngine engine = attach((MPWallpaperService.WallpaperEngine)
                Robolectric.setupService(MPWallpaperService.class).onCreateEngine());
        engine.onCreate(engine.getSurfaceHolder());
        // Idling lets the engine's player prepare and start on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The service plays the same file the preview downloaded, read back from the stored path.
        assertEquals(DataSource.toDataSource(activity.wallpaperPath), shadowOf(engine.player.player).getDataSource());
        assertTrue(engine.player.player.isPlaying());
        // Hiding and showing the wallpaper pauses and resumes the same player.
        engine.onVisibilityChanged(false);
        assertFalse(engine.player.player.isPlaying());
        engine.onVisibilityChanged(true);
        assertTrue(engine.player.player.isPlaying());
    }

    @Test
    public void aLightingDownloadEndingAfterTheScreenClosedStartsNoPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightingPreViewActivity.class).putExtra("wallpaper", item(
                "{id:203,title:'Live 3',thumbnail:'{host}files/thumb.png',preview:'{host}files/video.mp4'}",
                LightingWallpaperItem.DataBean.class));
        // no looper idling here: the download's answer waits on the main looper until the screen is gone
        ActivityController<LightingPreViewActivity> screen = Robolectric.buildActivity(LightingPreViewActivity.class, intent)
                .create().start().resume();
        // The screen is destroyed while the download's result still waits on the looper. await
        // then runs it, using the download event logged under EventTracker as the sign it was
        // handled.
        screen.pause().stop().destroy();
        await(() -> ShadowLog.getLogsForTag("EventTracker").stream().anyMatch(l -> l.msg.equals("download_lighting_203")));
        // No player may be created for a screen that is already gone.
        assertNull(screen.get().wallpaperPlayer);
    }

    /** Robolectric 4.18's own WallpaperManager shadow names an SDK 36 class and can't load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaperStream {
        /**
         * The bitmap decoded by the last setStream call; it is static and is not cleared between
         * tests.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = BitmapFactory.decodeStream(data);
            // Returns a nonzero id, as a successful set does; the real method returns 0 on
            // failure.
            return 1;
        }
    }

    @Test
    @Config(shadows = ShadowWallpaperStream.class)
    public void fourKImageDownloadsShowsAndBecomesTheWallpaper() {
        FourKPreViewActivity activity = open(FourKPreViewActivity.class, item(
                "{id:301,title:'4K 1',thumbnail:'{host}files/thumb.png',preview:'{host}files/preview.png'}",
                FourKWallpaperItem.DataBean.class));
        // The set button appears and the loading layer hides once the download completes; the
        // image reaches the view separately, hence the second wait.
        await(() -> activity.setWallpaperLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        await(() -> activity.wallpaperView.getDrawable() != null);

        activity.setWallpaperLayout.performClick();

        assertNotNull(ShadowWallpaperStream.wallpaper);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedDownloadShowsReloadAndReloadLoadsAgain() throws Exception {
        // start() is called only to get the server and stop it, so every URL in this item fails.
        // The finally block restarts it even if an assertion fails, so later tests still reach it.
        ContentServer server = ContentServer.start();
        server.stop();
        FourKPreViewActivity activity;
        try {
            activity = open(FourKPreViewActivity.class, item(
                    "{id:302,title:'4K 2',thumbnail:'{host}files/thumb.png',preview:'{host}files/preview.png'}",
                    FourKWallpaperItem.DataBean.class));
            // A failed download is expected to show the reload layer and hide both the loading and
            // set layers.
            await(() -> activity.loadFailLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.loadingLayout.getVisibility());
            assertEquals(View.GONE, activity.setWallpaperLayout.getVisibility());
        } finally {
            ContentServer.start();
        }

        // The server is back, so reload must request again and this time reach the set button with
        // the fail layer hidden.
        activity.findViewById(R.id.tv_reload).performClick();

        await(() -> activity.setWallpaperLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadFailLayout.getVisibility());
    }

    @Test
    public void aDownloadThatCannotBeSavedShowsReloadAndNothingToSet() throws Exception {
        // a file holds the name of the wallpaper's folder, so the download can't be written
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir("wallpaper_4k"), "303").createNewFile();
        // Item id 303 maps to that same folder name under wallpaper_4k, so saving the download
        // fails.
        FourKPreViewActivity activity = open(FourKPreViewActivity.class, item(
                "{id:303,title:'4K 3',thumbnail:'{host}files/thumb.png',preview:'{host}files/preview.png'}",
                FourKWallpaperItem.DataBean.class));
        await(() -> activity.loadFailLayout.getVisibility() == View.VISIBLE);
        // After the fail layer shows, a further 100 ms and a looper idle let any late callback
        // run, so the check below shows the set button never appears afterwards.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.setWallpaperLayout.getVisibility());
    }
}
