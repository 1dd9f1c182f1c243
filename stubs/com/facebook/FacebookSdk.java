package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK entry point: logs to android.util.Log.
 */
public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        // Only logs; the real call initializes the SDK.
        Log.d("FacebookSdk", "sdkInitialize");
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d("FacebookSdk", "autoLogAppEvents " + enabled);
    }
}
