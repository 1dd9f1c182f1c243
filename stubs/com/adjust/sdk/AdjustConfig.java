package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for Adjust's AdjustConfig: takes the settings the app passes to Adjust.onCreate; the
 * stand-in uses none of them.
 */
public class AdjustConfig {
    /**
     * Arguments are ignored in this stub; Adjust keeps them for the SDK start.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }
}
