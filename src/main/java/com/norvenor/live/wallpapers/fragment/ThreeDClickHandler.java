/*
 * Handles ThreeDFragment grid clicks and the cancel and back-press events of its reward dialog. A
 * click stores the adapter position in the fragment, logs events, then shows the unlock dialog for
 * a locked item when ads are on, or opens the preview with the data position. Cancel and back
 * press both go to fragment.maybeShowBackAd.
 */
package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.adapter.AdSlotWallpaperAdapter;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.dialog.SensorTipsDialog;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

public final class ThreeDClickHandler implements AdSlotWallpaperAdapter.ItemClickListener,
RewardDialog.CancelListener, RewardDialog.BackPressListener, SensorTipsDialog.ContactCallback
{
    public final ThreeDFragment fragment;

    public ThreeDClickHandler(ThreeDFragment threeDFragment)
    {
        fragment = threeDFragment;
    }

    @Override
    public void onItemClick(int adapterPosition, int dataPosition, Object item)
    {
        ThreeDWallpaperItem.DataBean wallpaperItem = (ThreeDWallpaperItem.DataBean) item;
        // The adapter position is kept for the reward callbacks, while the data position is what
        // openPreview receives.
        fragment.clickedPosition = adapterPosition;
        Analytics.log("all_img_click");
        if (SPManager.sIsNewUser) {
            EventTracker.getInstance().trackEvent("new_img_3d_click");
            EventTracker.getInstance().trackEvent("new_img_click");
        }
        // The per-title thumbnail event is sent only for data positions up to 100.
        if (dataPosition <= 100) {
            EventTracker.getInstance().trackEvent("wallpaper_thumbnail_click_" + wallpaperItem.getTitle());
        }
        // All three conditions are needed for the unlock dialog; with ads off or no dialog, even a
        // locked item opens its preview directly.
        if (GrayStatus.isAdOn() && wallpaperItem.hasLock() && fragment.unlockDialog != null){
            fragment.unlockDialog.showPopup(fragment.getString(R.string.add_this_wallpaper_to_phone));
            EventTracker.getInstance().trackEvent("show_popup_3d");
            EventTracker.getInstance().trackEvent("d3_thumb_lock_click");
            return;
        }

        fragment.openPreview(dataPosition, wallpaperItem);
        EventTracker.getInstance().trackEvent("d3_thumb_unlocked_click");
    }
    @Override
    public void onCancel()
    {
        // Cancelling the reward dialog follows the same path as a back press, so both feed the
        // alternating interstitial counter.
        fragment.maybeShowBackAd();
    }



    @Override
    public void onBackPressed()
    {
        fragment.maybeShowBackAd();
    }
}
