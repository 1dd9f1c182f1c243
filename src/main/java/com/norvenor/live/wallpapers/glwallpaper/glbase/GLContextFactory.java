package com.norvenor.live.wallpapers.glwallpaper.glbase;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * Creates the EGL context for the given OpenGL ES client version.
 */
public class GLContextFactory {
    public final int clientVersion;

    public GLContextFactory(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public EGLContext createContext(EGLDisplay display, EGLConfig config) {
        return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE}, 0);
    }
}
