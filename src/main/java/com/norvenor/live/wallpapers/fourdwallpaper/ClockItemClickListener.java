/*
 * Forwards each click to ClockPreviewActivity.onClick with the clicked view, so the activity
 * decides what the click does.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

public final class ClockItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ClockPreviewActivity activity;

    public ClockItemClickListener(ClockPreviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onClick(view);
    }
}
