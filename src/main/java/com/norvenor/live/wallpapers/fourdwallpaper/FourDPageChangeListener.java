/*
 * Listens to FourDActivity's ViewPager and logs an analytics event when certain pages become
 * selected. The scroll callbacks are left empty, so only page selection has any effect.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import androidx.viewpager.widget.ViewPager;

import com.norvenor.live.wallpapers.utils.tracker.Analytics;

// ==== ViewPager页面切换监听 ====
public final class FourDPageChangeListener implements ViewPager.OnPageChangeListener {
    public final FourDActivity activity;

    public FourDPageChangeListener(FourDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Events are logged only when the running app's package name equals the hard-coded one.
        // Position 1 logs h5_page_show, position 2 logs set_page_show, and every other position
        // logs nothing.
        if (activity.getPackageName().equals("com.pixel3d.livng.wallpapers")) {
            if (position == 1) {
                Analytics.log("h5_page_show");
            } else if (position == 2) {
                Analytics.log("set_page_show");
            }
        }
    }
}
