/*
 * Turns a tap on one of FourDActivity's navigation controls into an action chosen by the
 * actionType given at construction. Type 0 opens the camera screen, and any other type switches
 * the activity into its settings view.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pixel3d.livng.wallpapers.R;

public final class FourDNavClickListener implements View.OnClickListener {
    public final int actionType;
    public final FourDActivity activity;

    public FourDNavClickListener(FourDActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A value of 0 starts CameraMainActivity, and every other value, including negative ones,
        // takes the default branch.
        switch (actionType) {
            case 0:
                activity.startActivity(new Intent(activity, CameraMainActivity.class));
                break;
            default:
                activity.itemTitle.setText(activity.getString(R.string.Setting));
                activity.itemSettingButton.setVisibility(View.GONE);
                activity.settingBackButton.setVisibility(View.VISIBLE);
                // The title, the setting button and the back button are changed before the page
                // switch, so the header shows the settings state even when viewPager is null and
                // no page change happens.
                ViewPager vp = activity.viewPager;
                if (vp != null) {
                    // Jumps straight to page index 1, with false meaning no scroll animation.
                    vp.setCurrentItem(1, false);
                }
        }
    }
}
