package com.norvenor.live.wallpapers.glwallpaper.glbase;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * Picks the first EGL config that has at least the given attribute values.
 */
public class EGLConfigChooser {
    public final int[] spec;

    public EGLConfigChooser(int[] spec) {
        this.spec = spec;
    }

    public EGLConfig chooseConfig(EGLDisplay display) {
        EGLConfig[] configs = new EGLConfig[1];
        EGL14.eglChooseConfig(display, spec, 0, configs, 0, 1, new int[1], 0);
        return configs[0];
    }

    /**
     * Red, green, blue and alpha sizes, then the OpenGL ES version the config must render (2 for
     * ES 2).
     */
    public static class ComponentSizeChooser extends EGLConfigChooser {
        public ComponentSizeChooser(int red, int green, int blue, int alpha, int version) {
            super(new int[]{EGL14.EGL_RED_SIZE, red, EGL14.EGL_GREEN_SIZE, green, EGL14.EGL_BLUE_SIZE, blue,
                    EGL14.EGL_ALPHA_SIZE, alpha, EGL14.EGL_RENDERABLE_TYPE,
                    version == 2 ? EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES_BIT, EGL14.EGL_NONE});
        }
    }

    /**
     * RGB 888 without alpha for the given OpenGL ES version.
     */
    public static class SimpleEGLConfigChooser extends ComponentSizeChooser {
        public SimpleEGLConfigChooser(int version) {
            super(8, 8, 8, 0, version);
        }
    }
}
