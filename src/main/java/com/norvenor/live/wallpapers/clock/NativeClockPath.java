/*
 * Holds the five image paths that loadItem passes to the bitmap loader for one clock face.
 */
package com.norvenor.live.wallpapers.clock;

public final class NativeClockPath {
    public String dialPath;
    public String centerPath;
    public String hourHandPath;
    public String minuteHandPath;
    public String secondHandPath;
}
