package com.norvenor.live.wallpapers.glwallpaper.glbase;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper service whose engines draw with OpenGL ES on a GLRenderThread. Whoever builds the
 * engine's renderer fills the EGL fields and starts renderThread; the engine hands its surface to
 * that thread and stops it on destroy.
 */
public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {
        public GLRenderThread renderThread;
        public int eglContextClientVersion;
        public EGLConfigChooser eglConfigChooser;
        public GLContextFactory eglContextFactory;
        public GLSurfaceFactory eglWindowSurfaceFactory;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            renderThread.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            renderThread.surfaceChanged(width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Returns once the thread has dropped its EGL surface on this holder.
            renderThread.surfaceDestroyed();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            renderThread.requestExitAndWait();
        }
    }
}
