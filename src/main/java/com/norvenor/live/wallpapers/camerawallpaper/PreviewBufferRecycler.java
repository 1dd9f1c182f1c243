package com.norvenor.live.wallpapers.camerawallpaper;

import android.hardware.Camera;

/**
 * Preview callback that only hands buffers back. The controller reference is kept but never read
 * here.
 */
public final class PreviewBufferRecycler implements Camera.PreviewCallback {
    public final CameraController controller;

    public PreviewBufferRecycler(CameraController controller2) {
        this.controller = controller2;
    }

    @Override
    public final void onPreviewFrame(byte[] bArr, Camera camera) {
        // Hand the frame buffer back to the camera for reuse
        camera.addCallbackBuffer(bArr);
    }
}
