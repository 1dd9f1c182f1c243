/*
 * Handles taps on wallpaper thumbnails in a LightingFragment list. It logs analytics events, then
 * either shows the fragment's unlock dialog for a locked item or opens its preview. The same
 * object serves as the reward dialog's cancel and back listener, and both of those hand control to
 * the fragment's back-ad check.
 */
package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.adapter.AdSlotWallpaperAdapter;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

public final class WallpaperItemListener implements AdSlotWallpaperAdapter.ItemClickListener, RewardDialog.CancelListener, RewardDialog.BackPressListener {
    public final LightingFragment fragment;

    public WallpaperItemListener(LightingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int adapterPosition, int dataPosition, Object data) {
        // The adapter position is stored on the fragment, while the data position is what
        // openPreview receives.
        fragment.selectedPosition = adapterPosition;
        // The cast expects every clicked item to be a LightingWallpaperItem.DataBean; any other
        // type throws ClassCastException.
        LightingWallpaperItem.DataBean wallpaper = (LightingWallpaperItem.DataBean) data;

        Analytics.log("all_img_click");

        if (SPManager.sIsNewUser) {
            EventTracker.getInstance().logEvent("new_img_live_click");
            EventTracker.getInstance().logEvent("new_img_click");
        }

        EventTracker.getInstance().logEvent("click_lighting_img_" + wallpaper.getId());

        // A locked wallpaper gets the unlock popup only when ads are on and the dialog exists;
        // otherwise it opens the preview like an unlocked one.
        if (GrayStatus.isAdOn() && wallpaper.hasLock() && fragment.unlockDialog != null) {
            fragment.unlockDialog.showPopup(fragment.getString(R.string.add_this_wallpaper_to_phone));
            // 点击锁定缩略图共同的事件
            EventTracker.getInstance().logEvent("live_thumb_locked_click");
            EventTracker.getInstance().logEvent("show_popup_live");
        } else {
            // open preview
            fragment.openPreview(dataPosition, wallpaper);
            // 点击未锁定的缩略图共同的事件
            EventTracker.getInstance().logEvent("live_thumb_unlocked_click");
        }

        // These two events are logged after either branch.
        AppEventTracker.getInstance().logContentEvent(fragment.getString(R.string.fb_content_event_decription));
        AppEventTracker.getInstance().logEvent("wallpaperlive_preview_click");
    }

    @Override
    public void onBackPressed() {
        // Back and cancel on the reward dialog both lead to the same back-ad check.
        fragment.maybeShowBackAd();
    }

    @Override
    public void onCancel() {
        fragment.maybeShowBackAd();
    }
}
