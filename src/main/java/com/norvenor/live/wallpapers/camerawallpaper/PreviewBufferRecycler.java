package com.norvenor.live.wallpapers.camerawallpaper;

import android.hardware.Camera;

/**
 * Preview callback that only hands buffers back. The controller reference is kept but never read
 * here.
 */
public final class PreviewBufferRecycler implements Camera.PreviewCallback {
    public final CameraController controller;

    public PreviewBufferRecycler(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // Hand the frame buffer back to the camera for reuse
        camera.addCallbackBuffer(data);
    }
}
