/*
 * Handles grid taps and reward-dialog dismissals for one FourKFragment. A tap records the item's
 * position on the fragment and either shows the unlock dialog for a locked item or opens the
 * preview directly. Closing the dialog by cancel or back both lead to the fragment's back-ad
 * logic.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.Intent;

import com.norvenor.live.wallpapers.adapter.AdSlotWallpaperAdapter;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import ad.mobo.base.StringUtil;

public final class FourKListener implements AdSlotWallpaperAdapter.ItemClickListener, RewardDialog.CancelListener, RewardDialog.BackPressListener {
    public final FourKFragment fourKFragment;

    public FourKListener(FourKFragment fourKFragment) {
        this.fourKFragment = fourKFragment;
    }

    @Override
    public final void onItemClick(int adapterPosition, int dataPosition, Object item) {
        FourKWallpaperItem.DataBean dataBean = (FourKWallpaperItem.DataBean) item;
        // Stored before anything else so the reward callbacks, which run later, act on this item.
        fourKFragment.clickedPosition = adapterPosition;
        Analytics.log("all_img_click");
        if (SPManager.sIsNewUser) {
            EventTracker.getInstance().logEvent("new_img_4k_click");
            EventTracker.getInstance().logEvent("new_img_click");
        }
        EventTracker.getInstance().logEvent(StringUtil.newBuilder("click_4k_img_").append(dataBean.getId()).toString());
        // The title event is logged only for the first 101 positions, 0 through 100.
        if (adapterPosition <= 100) {
            EventTracker.getInstance().logEvent(StringUtil.newBuilder("wallpaper_4k_thumbnail_click_").append(dataBean.getTitle()).toString());
        }
        AppEventTracker.getInstance().logEvent("wallpaper4k_preview_click");
        // The dialog is used only when ads are on, the item is locked and the dialog exists.
        // Otherwise even a locked item opens the preview directly.
        if (GrayStatus.isAdOn() && dataBean.hasLock() && fourKFragment.unlockDialog != null) {
            EventTracker.getInstance().logEvent("show_popup_4k");
            EventTracker.getInstance().logEvent("k4_thumb_locked_click");
            fourKFragment.unlockDialog.showPopup(fourKFragment.getString(R.string.add_this_wallpaper_to_phone));
        } else {
            Intent intent = new Intent(fourKFragment.getContext(), FourKPreViewActivity.class);
            intent.putExtra("wallpaper", dataBean);
            // The second index goes into the extra. The reward path puts
            // adapter.getDataPosition(clickedPosition) here instead.
            intent.putExtra("position", dataPosition);
            fourKFragment.startActivityForResult(intent, 8);
            EventTracker.getInstance().logEvent("k4_thumb_unlocked_click");
        }
        AppEventTracker.getInstance().logContentEvent(fourKFragment.getString(R.string.fb_content_event_decription));
    }

    @Override
    public final void onBackPressed() {
        this.fourKFragment.showBackAd();
    }

    @Override
    public final void onCancel() {
        this.fourKFragment.showBackAd();
    }
}
