/*
 * TimerTask that asks the given InterstitialAdManager to load an ad each time the timer fires.
 * loadAd itself skips the request when an ad is ready, is loading, or ads are off.
 */
package com.norvenor.live.wallpapers.constants;

import java.util.TimerTask;

public final class AdLoadTask extends TimerTask {
    public final InterstitialAdManager manager;
    public AdLoadTask(InterstitialAdManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadAd();
    }
}
