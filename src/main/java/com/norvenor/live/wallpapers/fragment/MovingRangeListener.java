/*
 * Saves user drags of the moving-range seek bar to the "moving_range" preference and mirrors the
 * value in SettingsFragment's range label; releasing the bar logs an analytics event.
 */
package com.norvenor.live.wallpapers.fragment;

import android.widget.SeekBar;

import com.norvenor.live.wallpapers.utils.tracker.Analytics;

public final class MovingRangeListener implements SeekBar.OnSeekBarChangeListener {

    public final SettingsFragment settingsFragment;

    public MovingRangeListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress in SettingsFragment.onActivityCreated arrives with fromUser
        // false, so the loaded value is never written back.
        if (fromUser) {
            settingsFragment.prefs.setInt("moving_range", progress);
            settingsFragment.rangeText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Analytics.log("setting_page_horizontal_click");
    }
}
