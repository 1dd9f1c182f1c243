package com.norvenor.live.wallpapers.constants;

/**
 * Process-wide mutable values that start at 0. Nothing here synchronizes them.
 */
public final class SharedCounters {
    public static int firstInt = 0;
    public static int secondInt = 0;
    public static int thirdInt = 0;
    public static int fourthInt = 0;
    public static int fifthInt = 0;
}
