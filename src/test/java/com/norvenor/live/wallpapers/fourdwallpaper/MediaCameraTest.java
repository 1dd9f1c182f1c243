/*
 * Drives the camera wallpaper flow. CameraFragment tiles start CameraPreviewActivity with a facing
 * extra, the activity asks for the camera permission and opens the camera once a surface exists,
 * and its set button stores the facing and asks the system for CameraLiveWallpaperService. Each
 * test registers two fake cameras, back as 0 and front as 1, and turns the static ad flags off so
 * no reward dialog appears unless a test turns them on; they are cleared again afterwards.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.norvenor.live.wallpapers.camerawallpaper.CameraLiveWallpaperService;
import com.norvenor.live.wallpapers.fragment.CameraFragment;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.pixel3d.livng.wallpapers.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MediaCameraTest {

    /**
     * Robolectric's application; camera permissions are granted or denied on its shadow before
     * each screen is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void twoCameras() {
        // Camera ids equal their facing values here, so getLastOpenedCameraId() can be compared
        // directly with the facing passed to the preview.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        GrayStatus.ad_on = false;
        GrayStatus.ad_on_organic = false;
    }

    @After
    public void adsOff() {
        // The ad flags are static and can carry over to a later test in the same process, so they
        // are cleared after every test.
        GrayStatus.ad_on = GrayStatus.ad_on_organic = false;
    }

    /**
     * Builds the preview through create, start and resume, with the facing in the same extra the
     * fragment tiles fill.
     */
    private CameraPreviewActivity preview(int facing) {
        Intent intent = new Intent(app, CameraPreviewActivity.class).putExtra("wallpaper_activity_camera_facing", facing);
        return Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
    }

    /**
     * The callbacks registered on the shadow's fake surface holder, so a test can call
     * surfaceCreated on them itself or check that none were added.
     */
    private static Set<SurfaceHolder.Callback> surfaceCallbacks(CameraPreviewActivity activity) {
        return shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks();
    }

    @Test
    public void bothTilesOpenThePreviewWithTheirFacing() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraFragment fragment = new CameraFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Tiles are indexed by facing, back tile at 0 and front tile at 1, matching the extra each
        // click is expected to carry.
        int[] tiles = {R.id.fl_camera_back_wallpaper, R.id.fl_camera_front_wallpaper};
        for (int facing = 0; facing < 2; facing++) {
            fragment.getView().findViewById(tiles[facing]).performClick();
            // getNextStartedActivity consumes the intent, so each loop pass sees only the one its
            // own click started.
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(CameraPreviewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(facing, started.getIntExtra("wallpaper_activity_camera_facing", -1));
        }
    }

    @Test
    public void deniedPermissionKeepsThePreviewOpenWithoutCamera() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CameraPreviewActivity activity = preview(1);
        // With the permission denied, setup is expected to request it with code 454; the same code
        // is passed back below as the user's answer.
        assertEquals(454, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(454, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Please open permissions", ShadowToast.getTextOfLatestToast());
        // No surface callback means the camera was never wired to a surface, yet the screen stays
        // open after the toast.
        assertTrue(surfaceCallbacks(activity).isEmpty());
        assertFalse(activity.isFinishing());
    }

    /** A preview surface that already exists, as on a device where the screen is drawn behind the prompt. */
    @Implements(SurfaceView.class)
    public static class ShadowDrawnSurfaceView extends ShadowSurfaceView {
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(0));
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Test
    @Config(shadows = ShadowDrawnSurfaceView.class)
    public void grantedAtThePromptThePreviewStartsOnTheExistingSurface() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CameraPreviewActivity activity = preview(1);
        // The grant is recorded before the result is delivered, so any permission check made while
        // handling the result sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        activity.onRequestPermissionsResult(454, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertNotNull(activity.cameraWallpaperHelper.camera);
    }

    @Test
    public void withAdsOnTheLockedModeIsAppliedOnlyAfterTheRewardCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraPreviewActivity activity = preview(0);
        GrayStatus.ad_on = GrayStatus.ad_on_organic = true; // after the start's gray answer

        activity.setWallpaperText.performClick();

        assertTrue(activity.rewardDialog.isShowing());
        // The reward dialog must show first and no wallpaper request may start yet. Only granting
        // and then closing the reward is expected to store the unlock flag and request the live
        // wallpaper.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.rewardDialog.rewardListener.onRewardGranted();
        activity.rewardDialog.rewardListener.onRewardClosed();
        assertTrue(SPManager.getInstance().getBoolean("wallpaper_unlock_transparent", false));
        assertEquals(CameraLiveWallpaperService.class.getName(), MediaPreviewTest.requestedWallpaper(activity).getClassName());
    }

    @Test
    public void previewSetStoresFacingAndTheServiceHoldsTheCameraOnlyWhileVisible() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraPreviewActivity activity = preview(1);
        // Stands in for the system creating the surface; the preview is expected to open camera 1
        // from this callback.
        for (SurfaceHolder.Callback callback : surfaceCallbacks(activity)) {
            callback.surfaceCreated(activity.surfaceHolder);
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals("Set " + activity.getString(R.string.camera_item_mirror_wallpaper), activity.setWallpaperText.getText());

        activity.setWallpaperText.performClick();

        assertEquals(1, SPManager.getInstance().getInt("wallpaper_camera_facing", -1));
        assertEquals(CameraLiveWallpaperService.class.getName(), MediaPreviewTest.requestedWallpaper(activity).getClassName());

        // A fresh service engine, attached so isPreview() reads false, plays the installed
        // wallpaper that must read back the stored facing.
        CameraLiveWallpaperService.CameraEngine engine = MediaPreviewTest.attach((CameraLiveWallpaperService.CameraEngine)
                Robolectric.setupService(CameraLiveWallpaperService.class).onCreateEngine());
        // Opening and releasing camera 0 moves the last-opened id off 1, so the next check proves
        // the engine opened camera 1 itself.
        Camera.open(0).release();
        engine.onCreate(engine.getSurfaceHolder());
        Camera camera = engine.cameraController.camera;
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Hiding the wallpaper must release the camera and clear the field; showing it again must
        // open a fresh, unreleased one.
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(camera).isReleased());
        assertNull(engine.cameraController.camera);
        engine.onVisibilityChanged(true);
        assertFalse(shadowOf(engine.cameraController.camera).isReleased());
    }
}
