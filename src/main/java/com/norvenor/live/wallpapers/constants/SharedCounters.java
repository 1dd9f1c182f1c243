/*
 * Process-wide exit counters, one per wallpaper category. All start at zero and are kept only in
 * memory, and nothing in this class changes them.
 */
package com.norvenor.live.wallpapers.constants;

public final class SharedCounters {
    public static int threeDExitCount = 0;
    public static int lightingExitCount = 0;
    public static int fourKExitCount = 0;
    public static int cameraExitCount = 0;
    public static int clockExitCount = 0;
}
