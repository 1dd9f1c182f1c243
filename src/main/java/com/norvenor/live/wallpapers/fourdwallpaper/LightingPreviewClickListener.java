/*
 * Forwards each click to LightingPreViewActivity.onClick with the clicked view. The switch has
 * only a default branch, so every actionType value gives the same forwarding.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

public final class LightingPreviewClickListener implements View.OnClickListener {
    public final int actionType;
    public final LightingPreViewActivity activity;

    public LightingPreviewClickListener(LightingPreViewActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            default:
                activity.onClick(view);
        }
    }
}
