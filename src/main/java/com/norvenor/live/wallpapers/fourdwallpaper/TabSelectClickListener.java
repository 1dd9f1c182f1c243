/*
 * Click listener for a custom tab view in FourDActivity. It logs a tab-specific event and then
 * selects the TabLayout tab stored at construction.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class TabSelectClickListener implements View.OnClickListener {
    public final int actionType;
    public final FourDActivity activity;
    public final TabLayout.Tab tab;

    public TabSelectClickListener(FourDActivity activity, TabLayout.Tab tab, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 logs set_page_click, and every other value logs h5_page_click. Both branches then
        // select the stored tab on the activity's tabLayout.
        switch (actionType) {
            case 0:
                EventTracker.getInstance().logEvent("set_page_click");
                activity.tabLayout.selectTab(tab);
                break;
            default:
                EventTracker.getInstance().logEvent("h5_page_click");
                activity.tabLayout.selectTab(tab);
        }
    }
}
