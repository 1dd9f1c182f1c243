/*
 * Opens ThreeDPreViewActivity on a 3D item whose three layers come from the ContentServer, then
 * checks both outcomes. When every layer downloads, the GL preview shows and the files sit under
 * the external files directory. Tapping set then stores the paths and the mode in SPManager and
 * starts the system's live-wallpaper change request. When one layer is missing, only the reload
 * layout shows. open is public so other tests can reach a loaded or failed preview.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.norvenor.live.wallpapers.glwallpaper.LiveWallpaperService;
import com.norvenor.live.wallpapers.glwallpaper.ModeOrdinals;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.pixel3d.livng.wallpapers.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ThreeDPreviewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    /** Opens the preview of a 3D item whose third layer is at layer3 on the content server. */
    public static ThreeDPreViewActivity open(String layer3) {
        // Only layer3 changes between calls; the thumbnail and layers 1 and 2 always point at the
        // same server files.
        ThreeDWallpaperItem.DataBean item = MediaPreviewTest.item("{id:101,title:'3D 1',thumbnail:'{host}files/thumb.png',"
                + "pictures:{layer1:'{host}files/layer1.png',layer2:'{host}files/layer2.png',layer3:'{host}" + layer3 + "'}}",
                ThreeDWallpaperItem.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreeDPreViewActivity.class)
                .putExtra("wallpaper", item).putExtra("position", 1);
        ThreeDPreViewActivity activity = Robolectric.buildActivity(ThreeDPreViewActivity.class, intent).setup().get();
        // Returns once the preview has reached either end state, shown or failed, so both tests
        // can share the helper.
        MediaPreviewTest.await(() -> activity.glSurfaceView.getVisibility() == View.VISIBLE
                || activity.loadFailLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void downloadsLayersThenSetSavesPrefsAndAsksForLiveWallpaper() {
        ThreeDPreViewActivity activity = open("files/layer3.png");
        assertEquals(View.VISIBLE, activity.glSurfaceView.getVisibility());
        // A full progress bar means every layer was counted as done.
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        File filesDir = activity.getExternalFilesDir(null);
        // Every layer path must lie under the external files directory and name a non-empty file.
        for (Object path : activity.layerPaths) {
            assertTrue(((String) path).startsWith(filesDir.getPath()));
            assertTrue(new File((String) path).length() > 0);
        }

        activity.findViewById(R.id.layout_set_wallpaper).performClick();

        assertEquals(activity.layerPaths, SPManager.getInstance().getList("wallpaper_image_path"));
        // The mode is stored as the ModeOrdinals ordinal of setMode, not as the enum itself.
        assertEquals(ModeOrdinals.ordinal(activity.setMode),
                SPManager.getInstance().getInt("wallpaper_threed_live_mode", -1));
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, request.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                request.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // After handing off to the wallpaper change request, the preview finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLayerThatFailsShowsReloadAndNoPreview() {
        ThreeDPreViewActivity activity = open("files/missing.png");
        assertEquals(View.VISIBLE, activity.loadFailLayout.getVisibility());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertFalse(activity.glSurfaceView.getVisibility() == View.VISIBLE);
        // Both bitmasks are zero after the failure, so no layer is left counted as downloaded or
        // as failed.
        assertEquals(0, activity.downloadedMask | activity.failedMask);
    }
}
