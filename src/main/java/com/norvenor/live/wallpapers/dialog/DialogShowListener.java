/*
 * Each time a reward dialog appears, points the shared reward-ad manager's listener at that
 * dialog's listener, so ad callbacks reach the most recently shown dialog.
 */
package com.norvenor.live.wallpapers.dialog;

import android.content.DialogInterface;

import com.norvenor.live.wallpapers.constants.RewardAdManager;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final RewardDialog dialog;

    @Override
    public void onShow(DialogInterface dialogInterface) {
        RewardAdManager.getInstance().rewardListener = dialog.rewardVideoListener;
    }

    public DialogShowListener(RewardDialog dialog) {
        this.dialog = dialog;
    }
}
