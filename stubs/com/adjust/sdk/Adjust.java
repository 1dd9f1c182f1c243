package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK entry point: no attribution service here, every install is organic.
 */
public class Adjust {
    private static final AdjustAttribution ORGANIC = new AdjustAttribution("Organic");

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * Always Organic in this stub; the Adjust SDK returns the attribution it has received.
     */
    public static AdjustAttribution getAttribution() {
        return ORGANIC;
    }
}
