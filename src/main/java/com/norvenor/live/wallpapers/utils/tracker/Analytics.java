/*
 * log forwards to EventTracker.logEvent, so events reach only Android's log. attributionName maps
 * any state other than 1 or 2, including 0, to "UNKNOWN". attributionStates builds a new array on
 * each call.
 */
package com.norvenor.live.wallpapers.utils.tracker;

/**
 * Analytics event shorthand and the names of the attribution states (1 organic, 2 ad channel,
 * 3 unknown, see GrayStatus.isAdChannel).
 */
public final class Analytics {
    public static void log(String event) {
        EventTracker.logEvent(event);
    }

    public static String attributionName(int state) {
        return state == 1 ? "ORGANIC" : state == 2 ? "NON_ORGANIC" : "UNKNOWN";
    }

    public static int[] attributionStates() {
        return new int[]{1, 2, 3};
    }
}
