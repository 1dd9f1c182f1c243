package com.adjust.sdk;

/**
 * Stand-in for Adjust's AdjustAttribution: the attribution's network name.
 */
public class AdjustAttribution {
    public String network;

    public AdjustAttribution(String network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return "network:" + network;
    }
}
