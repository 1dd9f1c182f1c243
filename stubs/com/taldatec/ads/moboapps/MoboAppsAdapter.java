package com.taldatec.ads.moboapps;

import com.taldatec.ads.admob.AdmobAdapter;

/**
 * Stand-in for the "moboapps" ad network's adapter (the network is an ad service): registered by the
 * manifest meta-data com.taldatec.ads.register.moboapps, its loader delivers one plain native ad on the
 * main looper, or fails (no fill) while noFill is set.
 */
public final class MoboAppsAdapter extends AdmobAdapter {
    public static boolean noFill;

    @Override
    protected String family() {
        return "moboapps";
    }

    @Override
    protected boolean failing() {
        return noFill;
    }
}
