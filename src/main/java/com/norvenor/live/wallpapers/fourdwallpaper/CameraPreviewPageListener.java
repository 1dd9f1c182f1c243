package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows or hides the arrows from the page under scroll: the left arrow is hidden on page 0, the
 * right arrow on page 2, and both are shown on page 1.
 */
public final class CameraPreviewPageListener implements ViewPager.OnPageChangeListener {
    public final CameraPreviewActivity activity;

    public CameraPreviewPageListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // Here i is the leftmost visible page, so while swiping from 1 toward 0 it is already 0.
        // Positions above 2 change nothing.
        if (i == 0) {
            activity.leftArrow.setVisibility(View.GONE);
        } else if (i == 1) {
            activity.leftArrow.setVisibility(View.VISIBLE);
            activity.rightArrow.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            activity.rightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageSelected(int i) {
    }
}
