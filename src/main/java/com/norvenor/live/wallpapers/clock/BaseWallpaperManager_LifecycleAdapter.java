/*
 * Routes lifecycle events to a BaseWallpaperManager. ON_RESUME, ON_PAUSE and ON_DESTROY call
 * onResume, onPause and onDestroy, and every other event, such as ON_START or ON_STOP, does
 * nothing.
 */
package com.norvenor.live.wallpapers.clock;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseWallpaperManager_LifecycleAdapter implements GeneratedAdapter {
    public final BaseWallpaperManager manager;

    public BaseWallpaperManager_LifecycleAdapter(BaseWallpaperManager baseWallpaperManager) {
        this.manager = baseWallpaperManager;
    }

    @Override
    public final void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        // With a logger, each call runs only if approveCall returns true for that method name with
        // call type 1. Without a logger the call always runs.
        boolean hasLogger = methodCallsLogger != null;
        // A call with onAny set dispatches nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || methodCallsLogger.approveCall("onResume", 1)) {
                this.manager.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || methodCallsLogger.approveCall("onPause", 1)) {
                this.manager.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || methodCallsLogger.approveCall("onDestroy", 1)) {
                this.manager.onDestroy();
            }
        }
    }
}
