/*
 * Reacts to tab selection in WallpaperFragment. For one package it logs a show event per tab
 * position, and for positions 1 to 3 in any package it asks the reward and interstitial ad
 * managers to load. Scroll callbacks are ignored.
 */
package com.norvenor.live.wallpapers.fragment;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.constants.RewardAdManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;

public final class WallpaperPageChangeListener implements ViewPager.OnPageChangeListener {
    public final WallpaperFragment fragment;

    public WallpaperPageChangeListener(WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        // The position-to-event mapping follows that package's camera, 3D, live and 4K tab order;
        // other packages log nothing here.
        if (fragment.getContext().getPackageName().equals("com.pixel3d.livng.wallpapers")) {
            if (position == 0) {
                Analytics.log("camera_list_page_show");
            } else if (position == 1) {
                Analytics.log("d3_list_page_show");
            } else if (position == 2) {
                Analytics.log("live_list_page_show");
            } else if (position == 3) {
                Analytics.log("k4_list_page_show");
            }
        }
        // Position 0 and positions 4 and above load no ads; e.g. selecting position 2 logs
        // live_list_page_show for that package, then calls loadIfIdle and loadAd.
        if (position > 0) {
            if (position < 4) {
                Log.d("WallpaperFragment", "onPageSelected: Wallpaper:");
                RewardAdManager.getInstance().loadIfIdle();
                InterstitialAdManager.getInstance().loadAd();
            }
        }
    }
}
