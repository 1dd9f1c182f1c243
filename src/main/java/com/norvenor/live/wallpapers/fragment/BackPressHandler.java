package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.adapter.BaseWallpaperAdapter;
import com.norvenor.live.wallpapers.dialog.RewardDialog;

/**
 * The adapter's item-click listener for BeautyFragment. A back press and a cancelled reward dialog
 * both lead to the same back ad.
 */
public final class BackPressHandler implements BaseWallpaperAdapter.OnItemClickListener, RewardDialog.CancelListener, RewardDialog.BackPressListener {
    public final BeautyFragment host;

    public BackPressHandler(BeautyFragment host) {
        this.host = host;
    }

    @Override
    public final void onBackPressed() {
        host.showBackAd();
    }

    @Override
    public final void onCancel() {
        host.showBackAd();
    }
}
