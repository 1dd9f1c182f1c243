package com.norvenor.live.wallpapers.fourdwallpaper;

import androidx.viewpager.widget.ViewPager;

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
        // Page-show events are sent only under this package name. Page 1 and page 2 send different
        // names, and any other page sends nothing.
        if (activity.getPackageName().equals("com.pixel3d.livng.wallpapers")) {
            if (position == 1) {
                com.fyber.inneractive.sdk.s.n.u.e.o("h5_page_show");
            } else if (position == 2) {
                com.fyber.inneractive.sdk.s.n.u.e.o("set_page_show");
            }
        }
    }
}
