/*
 * Shows 3D wallpaper items in a list mixed with native ad rows. The superclass takes the 3D ad
 * slot and the ad spacing from this adapter and asks it for item and ad view holders. Each item
 * row is a ThreeDViewHolder. On bind it logs preview events, loads the thumbnail with Glide and
 * sets the lock badge from GrayStatus.isAdOn() and hasLock(). The stored context is replaced
 * whenever an item holder is created.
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
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

public final class ThreeDWallpaperAdapter extends AdSlotWallpaperAdapter<ThreeDWallpaperItem.DataBean> {
    public Context context;

    public ThreeDWallpaperAdapter(Context context, boolean supportAd) {
        // supportAd and the 3D native slot go to the superclass. The context given here is used
        // until the first item holder is created.
        super(context, supportAd, AdSlots.native3dSlot);
        this.context = context;
    }

    @Override
    public final int getAdInterval() {
        // Reads the feed_ad_interval integer resource through whichever context is stored at the
        // time of the call.
        return this.context.getResources().getInteger(R.integer.feed_ad_interval);
    }

    @Override
    public final BaseWallpaperViewHolder createItemViewHolder(ViewGroup viewGroup) {
        // Each item holder creation replaces the stored context with the parent's context.
        // createAdViewHolder and getAdInterval then use that context.
        this.context = viewGroup.getContext();
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_3d_wallpaper, viewGroup, false);
        return new ThreeDViewHolder(itemView);
    }

    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup viewGroup) {
        // Inflates with the last stored context, which is the parent's once any item holder has
        // been created.
        return new AdViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_wallpaper_ad, viewGroup, false));
    }

    public final class ThreeDViewHolder extends BaseWallpaperViewHolder {
        public ImageView lockView;
        public ImageView thumbView;

        public ThreeDViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.iv_thumb);
            this.lockView = view.findViewById(R.id.iv_lock);
        }

        @Override
        public final void bind(int position) {
            ThreeDWallpaperItem.DataBean dataBean;
            // The tag and listener are reset on every bind because the view can be reused for
            // another position.
            this.itemView.setTag(position);
            this.itemView.setOnClickListener(new com.norvenor.live.wallpapers.adapter.ItemClickListener(ThreeDWallpaperAdapter.this, 6));
            // Both preview events fire on every bind, including rebinds of rows already seen.
            EventTracker.getInstance().logEvent("wallpaper3d_preview_show");
            AppEventTracker.getInstance().logEvent("wallpaper3d_preview_show");
            // With a null item, the thumbnail and badge are left as the view last showed them.
            if ((dataBean = ThreeDWallpaperAdapter.this.getItem(position)) != null) {
                // Thumbnail impressions are only logged for the first items of the feed
                if (ThreeDWallpaperAdapter.this.getDataPosition(position) <= 100) {
                    EventTracker tracker = EventTracker.getInstance();
                    StringBuilder sb = new StringBuilder();
                    sb.append("wallpaper_thumbnail_show_");
                    sb.append(dataBean.getTitle());
                    tracker.logEvent(sb.toString());
                }
                // Glide replaces any pending load on thumbView, so a reused row does not finish
                // with the old item's image.
                RequestBuilder requestBuilder = Glide.with(this.itemView.getContext()).load(dataBean.getThumbnail()).centerCrop();
                requestBuilder.into(this.thumbView);
                // Both branches set the visibility, so a recycled view cannot keep a stale lock
                // badge.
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
