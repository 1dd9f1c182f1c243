package com.fyber.inneractive.sdk.s.n.u;

import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

/**
 * Analytics event shorthand and the names of the attribution states (1 organic, 2 ad channel,
 * 3 unknown, see GrayStatus.isAdChannel).
 */
public final class e {
    public static void o(String event) {
        EventTracker.logEvent(event);
    }

    public static String u(int state) {
        return state == 1 ? "ORGANIC" : state == 2 ? "NON_ORGANIC" : "UNKNOWN";
    }

    public static int[] _values() {
        return new int[]{1, 2, 3};
    }
}
