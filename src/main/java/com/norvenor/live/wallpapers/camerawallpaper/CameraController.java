/*
 * Opens a hardware camera and streams its preview onto a wallpaper SurfaceHolder, rotated to match
 * the display. startCamera opens the camera chosen by facing, attaches a PreviewBufferRecycler,
 * sets the orientation and surface, then starts the preview. stopCamera stops the preview, clears
 * the callback, releases the camera and sets the field to null. The camera field is the shared
 * state, and null means nothing is open.
 */
package com.norvenor.live.wallpapers.camerawallpaper;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.norvenor.live.wallpapers.PostedTask;
import com.norvenor.live.wallpapers.utils.SPManager;

public final class CameraController {
    public Context context;
    public Camera camera;
    /**
     * This camera id is passed to Camera.open. Outside preview mode it is reloaded from
     * preferences on each start.
     */
    public int facing;
    public SurfaceHolder surfaceHolder;
    public boolean preview;

    public CameraController(Context context, SurfaceHolder surfaceHolder, int facing, boolean preview) {
        this.context = context;
        this.surfaceHolder = surfaceHolder;
        this.facing = facing;
        this.preview = preview;
    }

    // Rotation to apply to the preview so it matches the current display rotation
    public final int getDisplayOrientation(int cameraId) {
        // degrees stays 0 for ROTATION_0. The camera info is read afresh on each call, so cameraId
        // must be a valid id.
        int degrees = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // For the back camera with orientation 90 at ROTATION_270, the result is (90 - 270 + 360)
        // % 360 = 180.
        if (rotation == Surface.ROTATION_90) {
            degrees = 90;
        } else if (rotation == Surface.ROTATION_180) {
            degrees = 180;
        } else if (rotation == Surface.ROTATION_270) {
            degrees = 270;
        }
        // The front camera is mirrored, so its sum is subtracted from 360. For example,
        // front orientation 270 at rotation 90 gives (360 - 0) % 360 = 0. Back orientation 90 at
        // rotation 0 gives 90.
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - ((cameraInfo.orientation + degrees) % 360)) % 360 : ((cameraInfo.orientation - degrees) + 360) % 360;
    }

    public final void startCamera() {
        try {
            if (!this.preview) {
                // In preview mode the facing given to the constructor is kept. Otherwise the saved
                // facing is used, or 0 when none is saved.
                this.facing = SPManager.getInstance().getInt("wallpaper_camera_facing", 0);
            }
            // If open throws, camera keeps its previous value, which is null after stopCamera, and
            // the setup steps are skipped. If a later setup step throws, camera is already set and
            // startPreview is still tried.
            this.camera = Camera.open(this.facing);
            this.camera.setPreviewCallback(new PreviewBufferRecycler(this));
            this.camera.setDisplayOrientation(getDisplayOrientation(this.facing));
            this.camera.setPreviewDisplay(this.surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.camera != null) {
            try {
                this.camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no camera, a PostedTask for this controller runs 500 ms later. new Handler()
            // binds to the calling thread's Looper, so that thread must have one.
            new Handler().postDelayed(new PostedTask(this, 5), 500L);
        }
    }

    public final void stopCamera() {
        if (this.camera != null) {
            try {
                // The preview is stopped and the callback cleared before release, so no frame is
                // delivered to PreviewBufferRecycler after the camera is released.
                this.camera.stopPreview();
                this.camera.setPreviewCallback(null);
                this.camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even if one of the calls above threw, so the next startCamera
            // opens the camera again.
            this.camera = null;
            System.gc();
        }
    }
}
