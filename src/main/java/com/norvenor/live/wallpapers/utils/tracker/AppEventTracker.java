/*
 * Creates one instance lazily under the class lock. Every public method ends in logEvent, which
 * writes a debug line and then forwards to the static logger. The logger must be assigned before
 * the first event; otherwise the call throws NullPointerException after the debug line.
 */
package com.norvenor.live.wallpapers.utils.tracker;

import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

/**
 * Events for the Facebook app-events logger (set by MyApp), also written to Android's log. The
 * content, unlock and fb events are named by their string resources' text.
 */
public final class AppEventTracker {
    /**
     * Static and public, so it can be set before any instance exists.
     */
    public static AppEventsLogger logger;
    private static AppEventTracker instance;

    public static synchronized AppEventTracker getInstance() {
        if (instance == null) {
            instance = new AppEventTracker();
        }
        return instance;
    }

    public final void logEvent(String event) {
        Log.d("AppEventTracker", event);
        logger.logEvent(event);
    }

    public final void logContentEvent(String description) {
        logEvent(description);
    }

    public final void logFbEvent(String description) {
        logEvent(description);
    }

    public final void logUnlockEvent(String description) {
        logEvent(description);
    }

    public final void trackEvent(String event) {
        logEvent(event);
    }
}
