/*
 * Shows clock wallpapers in a feed with ad rows. Wallpaper rows reuse the item_4k_wallpaper layout
 * and show each item's preview image and lock state. Ad rows use item_wallpaper_ad through the
 * one-argument AdViewHolder constructor. A tap is routed through ItemClickListener kind 1 back to
 * this adapter's onItemClick, together with the tapped view. The view's tag carries the adapter
 * position.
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
import com.norvenor.live.wallpapers.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.constants.AdSlots;
import com.pixel3d.livng.wallpapers.R;

/**
 * Clock wallpaper feed on AdSlotWallpaperAdapter. It overrides only item and placeholder holders,
 * and the placeholder is an AdViewHolder.
 */
public final class ClockWallpaperAdapter extends AdSlotWallpaperAdapter<ClockWallpaperItem> {
    public Context mContext;
    public ClockWallpaperAdapter(Context context, boolean supportAd) {
        // Ads for this feed come from AdSlots.nativeClockSlot.
        super(context, supportAd, AdSlots.nativeClockSlot);
        mContext = context;
    }

    @Override
    public final int getAdInterval() {
        // The interval is read from the same feed_ad_interval resource as the other wallpaper
        // feeds.
        return mContext.getResources().getInteger(R.integer.feed_ad_interval);
    }

    @Override
    public final BaseWallpaperViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_4k_wallpaper, parent, false);
        return new ClockViewHolder(itemView);
    }


    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new AdViewHolder(itemView);
    }


    public final class ClockViewHolder extends BaseWallpaperViewHolder {
        public ImageView thumbView;
        public ImageView lockView;

        public ClockViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            lockView = itemView.findViewById(R.id.iv_lock);
        }

        @Override
        public final void bind(int position) {
            // The position tag must be set before the listener can fire, because the click path
            // reads it from the view.
            itemView.setTag(position);
            // A new listener is made on each bind. Kind 1 only forwards the view to this adapter's
            // onItemClick.
            itemView.setOnClickListener(new com.norvenor.live.wallpapers.adapter.ItemClickListener(ClockWallpaperAdapter.this, 1));
            ClockWallpaperItem bean = getItem(position);
            // A missing item leaves the recycled image and lock state untouched.
            if (bean == null) {
                return;
            }
            Context context = itemView.getContext();
            RequestManager requestManager = Glide.with(context);
            // The preview URL is loaded center-cropped into the thumbnail view.
            requestManager.load(bean.getPreview()).centerCrop().into(thumbView);
            // The lock icon follows isHasLock alone; no ad status is checked here. Both branches
            // set visibility, so recycled rows reset correctly.
            if (bean.isHasLock()) {
                lockView.setVisibility(View.VISIBLE);
                lockView.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockView.setVisibility(View.GONE);
            }
        }
    }
}
