/*
 * Timer job that asks its manager to load when idle. A TimerTask runs on the Timer's background
 * thread, not on the main thread.
 */
package com.norvenor.live.wallpapers.constants;

import java.util.TimerTask;

/**
 * Timer job that tops up the rewarded ad. It is safe to run repeatedly because `loadIfIdle`
 * returns early when no load is needed.
 */
public final class RewardAdLoadTask extends TimerTask {
    public final RewardAdManager adManager;

    public RewardAdLoadTask(RewardAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        adManager.loadIfIdle();
    }
}
