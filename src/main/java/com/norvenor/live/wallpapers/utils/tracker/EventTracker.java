/*
 * Creates one instance lazily under the class lock, and its methods all call the static logEvent.
 * The static method also works without any instance. Every event becomes one debug line tagged
 * "EventTracker".
 */
package com.norvenor.live.wallpapers.utils.tracker;

import android.content.Context;
import android.util.Log;

/**
 * App analytics events. They go to Android's log only; nothing is sent anywhere.
 * trackEvent and track are logEvent under other names.
 */
public final class EventTracker {
    public static Context context;
    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public static void logEvent(String event) {
        Log.d("EventTracker", event);
    }

    public final void trackEvent(String event) {
        logEvent(event);
    }

    public final void track(String event) {
        logEvent(event);
    }
}
