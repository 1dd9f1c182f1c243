/*
 * Shows lighting wallpaper items in a list mixed with native ad rows. The superclass gets the ad
 * slot and the ad spacing from this adapter, and it asks this adapter for item and ad view
 * holders. Each item row is a LightingViewHolder. On bind it logs preview events, loads the
 * thumbnail with Glide and shows or hides a lock badge based on GrayStatus.isAdOn() and the item's
 * hasLock().
 */
package com.norvenor.live.wallpapers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norvenor.live.wallpapers.constants.AdSlots;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

public final class LightingWallpaperAdapter extends AdSlotWallpaperAdapter<LightingWallpaperItem.DataBean> {
    public Context context;

    /**
     * supportAd and the live-wallpaper native slot go to the superclass. The context is kept for
     * inflating rows and for reading the ad interval.
     */
    public LightingWallpaperAdapter(Context context, boolean supportAd) {
        super(context, supportAd, AdSlots.nativeLiveSlot);
        this.context = context;
    }

    @Override
    public final int getAdInterval() {
        // The interval is read from the feed_ad_interval integer resource on every call, so it
        // follows the current resource configuration.
        return this.context.getResources().getInteger(R.integer.feed_ad_interval);
    }

    @Override
    public final BaseWallpaperViewHolder createItemViewHolder(ViewGroup viewGroup) {
        // The row is inflated with the parent for its layout params but not attached, because the
        // list attaches it itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_lighting_wallpaper, viewGroup, false);
        return new LightingViewHolder(itemView);
    }

    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup viewGroup) {
        return new AdViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_wallpaper_ad, viewGroup, false));
    }

    public final class LightingViewHolder extends BaseWallpaperViewHolder {
        public ImageView thumbView;
        public ImageView lockView;

        public LightingViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.iv_thumb);
            this.lockView = view.findViewById(R.id.iv_lock);
        }

        @Override
        public final void bind(int position) {
            LightingWallpaperItem.DataBean dataBean;
            // The tag and click listener are set again on each bind because the holder's view can
            // be bound for a different position.
            this.itemView.setTag(position);
            this.itemView.setOnClickListener(new com.norvenor.live.wallpapers.adapter.ItemClickListener(LightingWallpaperAdapter.this, 5));
            // Both trackers get the preview event on every bind, so a row that scrolls back into
            // view is logged again.
            AppEventTracker.getInstance().logEvent("wallpaperlive_preview_show");
            EventTracker.getInstance().logEvent("wallpaperlive_preview_show");
            // When getItem returns null, only the tag, listener and preview events are set. The
            // thumbnail and badge keep whatever the view last showed.
            if ((dataBean = LightingWallpaperAdapter.this.getItem(position)) != null) {
                // Thumbnail impressions are only logged for the first items of the feed
                if (LightingWallpaperAdapter.this.getDataPosition(position) <= 100) {
                    EventTracker tracker = EventTracker.getInstance();
                    StringBuilder sb = new StringBuilder();
                    sb.append("lighting_wallpaper_thumbnail_show_");
                    sb.append(dataBean.getTitle());
                    tracker.logEvent(sb.toString());
                }
                // Glide cancels any earlier request on the same ImageView, so a reused row does
                // not end up with the previous item's thumbnail.
                RequestBuilder requestBuilder = Glide.with(this.itemView.getContext()).load(dataBean.getThumbnail()).centerCrop();
                requestBuilder.into(this.thumbView);
                // Both branches set the visibility. Without that, a recycled view could keep a
                // stale lock badge. The badge needs ads switched on and
                // a locked item.
                if (GrayStatus.isAdOn() && dataBean.hasLock()) {
                    this.lockView.setVisibility(View.VISIBLE);
                    this.lockView.setImageResource(R.drawable.ic_wallpaper_lock);
                } else {
                    this.lockView.setVisibility(View.GONE);
                }
            }
        }
    }
}
