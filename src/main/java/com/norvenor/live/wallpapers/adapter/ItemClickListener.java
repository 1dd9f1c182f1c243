/*
 * Turns a tap into an action chosen by an integer kind that is fixed at construction. Each case
 * casts the target to one specific type, so the caller must pair each kind with a matching target;
 * a wrong pair throws ClassCastException on tap. Kinds 1, 2, 5 and 6 forward the tapped view to an
 * adapter's onItemClick. Kind 0 handles the beauty feed itself, and kinds 3 and 4 open
 * GameListActivity. Kinds 7 and 8 and any other value close the current screen. Positions come
 * from view tags that the binding code sets.
 */
package com.norvenor.live.wallpapers.adapter;

import android.view.View;

import com.norvenor.live.wallpapers.fragment.BackPressHandler;
import com.norvenor.live.wallpapers.fragment.BeautyFragment;
import com.norvenor.live.wallpapers.fragment.SettingsFragment;
import com.norvenor.live.wallpapers.fourdwallpaper.CameraMainActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.GameListActivity;
import com.norvenor.live.wallpapers.network.entity.BeautyWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

/**
 * Click listener shared by several adapters and screens; {@code kind} selects the action
 * performed on {@code target}.
 */
public final class ItemClickListener implements View.OnClickListener{
    /**
     * Selects the switch branch: 0 to 8 are handled explicitly, and any other value falls to the
     * SettingsFragment default.
     */
    public final int kind;
    /**
     * Its runtime type must match kind, because each case casts it without checking.
     */
    public final Object target;

    public ItemClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BeautyWallpaperAdapter mAdapter = ((BeautyWallpaperAdapter) target);
                // Without a listener on the adapter, the tap does nothing.
                if (mAdapter.listener != null) {
                    // The tag must hold an Integer; BeautyViewHolder.bind sets it on every bind.
                    int position = (int) view.getTag();
                    BeautyWallpaperItem.DataBean data = mAdapter.getItem(position);
                    if (data != null) {
                        BaseWallpaperAdapter.OnItemClickListener listener = mAdapter.listener;
                        // The adapter position is kept in selectedPosition, while the real
                        // position from getDataPosition is what goes to openPreview.
                        int real = mAdapter.getDataPosition(position);
                        // The adapter's listener must be a BackPressHandler, because its host is
                        // the BeautyFragment that receives the selection and opens the preview.
                        BeautyFragment host = ((BackPressHandler) listener).host;
                        host.selectedPosition = position;

                        EventTracker.getInstance().logEvent("hot_click_img");
                        EventTracker.getInstance().logEvent("hot_click_img_" + data.getId());
                        // A locked item shows the reward popup only when ads are on and the host's
                        // dialog exists. For example, a locked item with a null dialog falls
                        // through and opens the preview directly.
                        if (GrayStatus.isAdOn() && data.hasLock() && host.rewardDialog != null) {
                            host.rewardDialog.showPopup(host.getString(R.string.add_this_wallpaper_to_phone));
                        } else {
                            host.openPreview(real, data);
                        }
                        // This event is logged on both branches, whether the popup or the preview
                        // opened.
                        AppEventTracker.getInstance().logFbEvent(host.getString(R.string.fb_content_event_decription));
                    }
                }
            }

            break;
            case 1: {
                ClockWallpaperAdapter mAdapter = ((ClockWallpaperAdapter) target);
                // Forwards the tapped view; kinds 2, 5 and 6 below do the same for their adapters.
                mAdapter.onItemClick(view);
            }
             break;

            case 2: {
                FourKWallpaperAdapter m4kAdapter = ((FourKWallpaperAdapter) target);
                m4kAdapter.onItemClick(view);
            }
            break;

            case 3:{
                GameCategoryAdapter.GameCategoryViewHolder viewHolder = ((GameCategoryAdapter.GameCategoryViewHolder) target);
                // This tag is the category row's adapter position, set on moreView in
                // GameCategoryViewHolder.bind.
                int position = (int) view.getTag();
                GameBean bean = viewHolder.getAdapter().getItem(position);
                if (bean != null) {
                    // Opens the full list for the tapped category, with false for both boolean
                    // arguments and the row position passed through.
                    GameListActivity.launch(viewHolder.getAdapter().fragment, bean, false, position, false);
                }
            }

            break;
            case 4:{
                GameImageAdapter.GameImageViewHolder viewHolder = ((GameImageAdapter.GameImageViewHolder) target);
                // The tag is read with the same key it was stored under in
                // GameImageAdapter.onBindViewHolder.
                int position = (int) view.getTag(R.id.iv_image);
                GameListBean bean = (GameListBean) viewHolder.getAdapter().items.get(position);
                if (bean != null) {
                    // The three special ids each log their own event to both trackers before
                    // navigation. Other ids log nothing here.
                    if (bean.getId() == -100) {
                        EventTracker.getInstance().logEvent("gamecenter_game1_click");
                        AppEventTracker.getInstance().logEvent("gamecenter_game1_click");
                    } else if (bean.getId() == -101) {
                        EventTracker.getInstance().logEvent("gamecenter_game2_click");
                        AppEventTracker.getInstance().logEvent("gamecenter_game2_click");
                    } else if(bean.getId() == -102) {
                        EventTracker.getInstance().logEvent("gamecenter_game3_click");
                        AppEventTracker.getInstance().logEvent("gamecenter_game3_click");
                    }
                    // The sixth tile of a capped list launches with false. Any other tile launches
                    // with true and logs game_click_all. With 8 items, tapping index 5 takes the
                    // first path and index 2 the second.
                    if (viewHolder.getAdapter().getItemCount() >= 6 && position == viewHolder.getAdapter().getItemCount() - 1) {
                        GameListActivity.launch(viewHolder.getAdapter().fragment, viewHolder.getAdapter().category, false, position, viewHolder.getAdapter().moreEnabled);
                    } else {
                        GameListActivity.launch(viewHolder.getAdapter().fragment, viewHolder.getAdapter().category, true, position, viewHolder.getAdapter().moreEnabled);
                        EventTracker.getInstance().logEvent("game_click_all");
                    }
                }
            }
            break;
            case 5: {
                LightingWallpaperAdapter mAdapter = ((LightingWallpaperAdapter) target);
                mAdapter.onItemClick(view);
            }
            break;
            case 6: {
                ThreeDWallpaperAdapter mAdapter = ((ThreeDWallpaperAdapter) target);
                mAdapter.onItemClick(view);
            }
            break;

            case 7: {
                CameraMainActivity instance = ((CameraMainActivity) target);
                // Closes the camera activity passed as the target.
                instance.finish();
            }
                break;
            case 8: {
                ((GameListActivity) target).onBackPressed();
            }
                break;
            // Any kind outside 0 to 8, including negative values, lands here. The target must be a
            // SettingsFragment that is attached to an activity.
            default:{
                ((SettingsFragment) target).getActivity().onBackPressed();
            }
            break;
        }
    }
}
