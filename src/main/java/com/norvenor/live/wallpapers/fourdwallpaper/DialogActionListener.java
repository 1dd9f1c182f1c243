/*
 * Sends both cancelling a RewardDialog and pressing back on it to
 * CameraPreviewActivity.showCloseAd, so either way out of the dialog takes the same path.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import com.norvenor.live.wallpapers.dialog.RewardDialog;

public final class DialogActionListener implements RewardDialog.CancelListener, RewardDialog.BackPressListener {
    public final CameraPreviewActivity activity;

    public DialogActionListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackPressed() {
        activity.showCloseAd();
    }

    @Override
    public final void onCancel() {
        activity.showCloseAd();
    }
}
