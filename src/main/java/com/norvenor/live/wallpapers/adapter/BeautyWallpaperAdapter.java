/*
 * Drives a wallpaper feed on BaseWallpaperAdapter, with ad slot AdStrings.native4k and the tag
 * "4k". It supplies three row holders: wallpaper rows built from item_4k_wallpaper, and ad and
 * placeholder rows that share the item_wallpaper_ad layout. The gap between ads comes from a
 * resource integer. Binding stores each row's adapter position as the row's view tag.
 * ItemClickListener kind 0 reads that tag back when the row is tapped.
 */
package com.norvenor.live.wallpapers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.norvenor.live.wallpapers.constants.AdStrings;
import com.norvenor.live.wallpapers.network.entity.BeautyWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.pixel3d.livng.wallpapers.R;

public final class BeautyWallpaperAdapter extends BaseWallpaperAdapter<BeautyWallpaperItem.DataBean> {
    /**
     * The context is kept for layout inflation and resource lookups. The same context also goes to
     * the superclass.
     */
    public Context mContext;
    public BeautyWallpaperAdapter(Context context, boolean supportAd) {
        super(context, supportAd, AdStrings.native4k, "4k");
        this.mContext = context;
    }

    @Override
    public final int getAdInterval() {
        // The interval is read from resources on every call, so a resource qualifier can give it a
        // different value per configuration.
        return mContext.getResources().getInteger(R.integer.feed_ad_interval);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_4k_wallpaper, parent, false);
        return new BeautyViewHolder(itemView);
    }

    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_wallpaper_ad, parent, false);
        // The GrayStatus ad-type flag chooses the holder's second argument: 1 when it is true, 3
        // when it is false. It is read only when a holder is created, so existing holders keep the
        // value they were built with.
        if (GrayStatus.mobo_ad_type) {
            return new AdViewHolder(itemView, 1);
        } else {
            return new AdViewHolder(itemView, 3);
        }
    }

    @Override
    public final PlaceholderViewHolder createPlaceholderViewHolder(ViewGroup parent) {
        // Placeholders inflate the ad layout, so a placeholder takes the same space as the ad row
        // it stands for.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new PlaceholderViewHolder(itemView);
    }

    public final class BeautyViewHolder extends BaseViewHolder {
        public ImageView thumbView;
        public ImageView typeView;
        public ImageView lockView;

        public BeautyViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            typeView = itemView.findViewById(R.id.iv_type);
            lockView = itemView.findViewById(R.id.iv_lock);
        }

        @Override
        public final void bind(int position) {
            // ItemClickListener kind 0 casts this tag to int, so it must be set on every bind
            // before a tap can arrive.
            itemView.setTag(position);
            itemView.setOnClickListener(new ItemClickListener(BeautyWallpaperAdapter.this, 0));
            // The badge depends on the data position, not the adapter position. Data positions 0,
            // 3 and 6 show it, while 1, 2, 4 and 5 hide it. This runs before the null check, so
            // rows without data still get a badge state.
            typeView.setVisibility(getDataPosition(position) % 3 == 0 ? View.VISIBLE : View.GONE);
            BeautyWallpaperItem.DataBean bean = getItem(position);
            // With no bean, the thumbnail and lock icon keep whatever a recycled row last showed.
            if (bean == null) {
                return;
            }
            getDataPosition(position);
            Context context = itemView.getContext();
            Glide.with(context).load(bean.getThumbnail()).centerCrop().into(thumbView);
            // Visibility is set in both branches, so a recycled row never keeps a lock icon it no
            // longer needs.
            if (bean.hasLock()) {
                lockView.setVisibility(View.VISIBLE);
                lockView.setImageResource(R.drawable.ic_wallpaper_lock);
            } else {
                lockView.setVisibility(View.GONE);
            }
        }
    }

}
