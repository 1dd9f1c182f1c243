package com.norvenor.live.wallpapers.glwallpaper;

/**
 * Modes numbered from 1 (3D live mode, attribution state) and their 0-based ordinals.
 */
public final class ModeOrdinals {
    public static int ordinal(int value) {
        return value - 1;
    }

    /** {1, 2, ..., n}: index an ordinal to get its value. */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int k = 0; k < n; k++) {
            values[k] = k + 1;
        }
        return values;
    }
}
