package com.norvenor.live.wallpapers.glwallpaper.glbase;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.SurfaceHolder;

/**
 * Creates the EGL window surface on a wallpaper engine's surface.
 */
public class GLSurfaceFactory {
    public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, SurfaceHolder holder) {
        return EGL14.eglCreateWindowSurface(display, config, holder, new int[]{EGL14.EGL_NONE}, 0);
    }
}
