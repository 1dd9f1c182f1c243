/*
 * Shows 4K wallpapers in a feed with ad rows, taking ads from AdSlots.native4kSlot. Each bind sets
 * a position tag and a kind 2 click listener that forwards taps to onItemClick. It also toggles a
 * badge on every third data position and logs analytics events. It then loads the thumbnail with
 * Glide. A lock icon appears only when ads are on and the item is locked. Ad rows use
 * item_wallpaper_ad through the one-argument AdViewHolder constructor.
 */
package com.norvenor.live.wallpapers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.norvenor.live.wallpapers.constants.AdSlots;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

/**
 * 4K wallpaper feed on AdSlotWallpaperAdapter, with ads from native4kSlot.
 */
public final class FourKWallpaperAdapter extends AdSlotWallpaperAdapter<FourKWallpaperItem.DataBean> {
    public Context mContext;
    public FourKWallpaperAdapter(Context context, boolean supportAd) {
        super(context, supportAd, AdSlots.native4kSlot);
        this.mContext = context;
    }

    @Override
    public final int getAdInterval() {
        // The gap between ads is the feed_ad_interval resource integer, read on each call.
        return mContext.getResources().getInteger(R.integer.feed_ad_interval);
    }

    @Override
    public final BaseWallpaperViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_4k_wallpaper, parent, false);
        return new FourKViewHolder(itemView);
    }

    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new AdViewHolder(itemView);
    }

    public final class FourKViewHolder extends BaseWallpaperViewHolder {
        public ImageView thumbView;
        public ImageView typeView;
        public ImageView lockView;

        public FourKViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            typeView = itemView.findViewById(R.id.iv_type);
            lockView = itemView.findViewById(R.id.iv_lock);
        }

        @Override
        public final void bind(int position) {
            itemView.setTag(position);
            // Kind 2 routes the tap to this adapter's onItemClick with the tapped view. The view's
            // tag, set just above, carries the position.
            itemView.setOnClickListener(new com.norvenor.live.wallpapers.adapter.ItemClickListener(FourKWallpaperAdapter.this, 2));
            // Data positions divisible by 3 show the badge, for example 0, 3 and 6. Positions such
            // as 1, 2, 4 and 5 hide it.
            typeView.setVisibility(getDataPosition(position) % 3 == 0 ? View.VISIBLE : View.GONE);

            // These events are logged to both trackers on every bind, before the null check.
            // Scrolling a row back into view logs them again.
            AppEventTracker.getInstance().logEvent("wallpaper4k_preview_show");
            EventTracker.getInstance().logEvent("wallpaper4k_preview_show");

            FourKWallpaperItem.DataBean bean = getItem(position);
            if (bean == null) {
                return;
            }


            // The per-title event fires only for data positions at or below 100. Rows past that
            // point log just the generic show events above.
            if (getDataPosition(position) <= 100) {
                EventTracker.getInstance().logEvent("wallpaper_4k_thumbnail_show_" + bean.getTitle());
            }

            Context context = itemView.getContext();
            RequestManager requestManager = Glide.with(context);
            requestManager.load(bean.getThumbnail()).centerCrop().into(thumbView);
            // Both conditions must hold for the lock to show. When GrayStatus.isAdOn() is false,
            // every row hides its lock icon, even for locked items.
            if (GrayStatus.isAdOn() && bean.hasLock()) {
                lockView.setVisibility(View.VISIBLE);
                lockView.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockView.setVisibility(View.GONE);
            }
        }
    }
}
