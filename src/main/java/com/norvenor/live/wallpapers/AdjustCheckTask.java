/*
 * Polls the Adjust SDK for an attribution result on each timer tick. Once a result exists, or
 * SPManager already holds 0 or 1, it stops its own timer and stores any new result. The timer
 * passed in must be the one scheduling this task, so that cancelling it ends the polling.
 */
package com.norvenor.live.wallpapers;

import ad.mobo.base.LogUtil;
import ad.mobo.base.StringUtil;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.norvenor.live.wallpapers.glwallpaper.ModeOrdinals;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;

import java.util.Timer;
import java.util.TimerTask;

public final class AdjustCheckTask extends TimerTask {
    public final Timer timer;

    public AdjustCheckTask(Timer timer) {
        super();
        this.timer = timer;
    }

    @Override
    public final void run() {
        // Codes used below: 3 means no attribution yet, 1 means the network is "Organic" in any
        // letter case, and 2 means any other network.
        int adjust = 3;
        AdjustAttribution attribution = Adjust.getAttribution();
        if (attribution == null) {
            adjust = 3;
        } else if ("Organic".equalsIgnoreCase(attribution.network)) {
            adjust = 1;
        } else {
            adjust = 2;
        }
        // 已有归因结果或已有缓存值时停止轮询
        if (adjust != 3 || SPManager.getInstance().getAdjust() == 1 || SPManager.getInstance().getAdjust() == 0) {
            timer.purge();
            timer.cancel();
            if (adjust == 2 || adjust == 1) {
                LogUtil.e(StringUtil.newBuilder("setAdjust1:").append(Analytics.attributionName(adjust)).toString());
                SPManager.getInstance().setAdjust(ModeOrdinals.ordinal(adjust));
                LogUtil.e(new StringBuilder().append("轮询判断为:").append(adjust == 1 ? "自然量" : "非自然量").toString());
            }
        }
        // Runs on every tick, including the tick that cancelled the timer, so the final state is
        // logged too.
        LogUtil.e(StringUtil.newBuilder("checkAdjustEvery5Seconds:").append(Analytics.attributionName(adjust)).append(", ").append(SPManager.getInstance().getAdjust()).toString());
    }
}
