/*
 * Routes clock grid clicks and reward-dialog cancel and back press to the ClockFragment it was
 * built with. A click records the position and logs events. A locked item then opens the reward
 * dialog; otherwise it opens the clock preview with request code 8. Cancel and back both call
 * showBackAd.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.Intent;

import com.norvenor.live.wallpapers.adapter.AdSlotWallpaperAdapter;
import com.norvenor.live.wallpapers.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

public final class ClockFragmentListener implements AdSlotWallpaperAdapter.ItemClickListener, RewardDialog.CancelListener, RewardDialog.BackPressListener {
    public final ClockFragment fragment;

    public ClockFragmentListener(ClockFragment clockFragment) {
        fragment = clockFragment;
    }

    @Override
    public void onItemClick(int position, int dataPosition, Object data) {
        ClockWallpaperItem wallpaper = (ClockWallpaperItem) data;
        // Set before branching so the reward listener later finds the same item.
        fragment.selectedPosition = position;

        Analytics.log("img_clock_click");
        if (SPManager.sIsNewUser) {
            Analytics.log("new_img_clock_click");
        }

        // A locked item shows the reward popup only when a dialog exists; otherwise the item opens
        // directly.
        if (wallpaper.isHasLock() && fragment.rewardDialog != null) {
            fragment.rewardDialog.showPopup(fragment.getString(R.string.add_this_wallpaper_to_phone));
            EventTracker.getInstance().logEvent("clock_popup_show");
        } else {
            Intent intent = new Intent(fragment.getContext(), ClockPreviewActivity.class);
            intent.putExtra("wallpaper", wallpaper);
            fragment.startActivityForResult(intent, 8);
        }
    }

    @Override
    public void onCancel() {
        fragment.showBackAd();
    }

    @Override
    public void onBackPressed() {
        fragment.showBackAd();
    }
}
