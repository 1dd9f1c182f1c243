/*
 * Shows or hides the CameraPreviewActivity's left and right arrows as its pager scrolls: page 0
 * hides the left arrow, page 2 hides the right one, and page 1 shows both. The scroll-state and
 * page-selected callbacks do nothing, so only scrolling drives the arrows.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class CameraPreviewPageListener implements ViewPager.OnPageChangeListener {
    public final CameraPreviewActivity activity;

    public CameraPreviewPageListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Here position is the leftmost visible page, so while swiping from 1 toward 0 it is already 0.
        // Positions above 2 change nothing.
        if (position == 0) {
            // At position 0 only the left arrow changes; the right arrow keeps the visibility it
            // was last given.
            activity.leftArrow.setVisibility(View.GONE);
        } else if (position == 1) {
            activity.leftArrow.setVisibility(View.VISIBLE);
            activity.rightArrow.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            activity.rightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }
}
