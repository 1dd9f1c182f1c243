/*
 * Lists the games of one category inside an Activity, on BaseWallpaperAdapter with ads turned off,
 * ad slot AdStrings.nativeSetting and the tag "game". Each bound row shows a name and a thumbnail,
 * plus an ads badge for ids -100, -101 and -102. Taps on the thumbnail container go to a
 * ClickDispatcher built with the holder, the bound bean and 1, not to ItemClickListener. The ad
 * interval equals the current number of data items.
 */
package com.norvenor.live.wallpapers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.taldatec.mobo.ClickDispatcher;
import com.norvenor.live.wallpapers.constants.AdStrings;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.ui.RoundedImageView;
import com.pixel3d.livng.wallpapers.R;

public final class GameListAdapter extends BaseWallpaperAdapter<GameListBean> {
    public Activity activity;

    public GameListAdapter(Activity activity) {
        super(activity, false, AdStrings.nativeSetting, "game");
        this.activity = activity;
    }

    @Override
    public final int getAdInterval() {
        // The interval is read from dataList on every call, so it grows with the list. For
        // example, 12 games give an interval of 12.
        return dataList.size();
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_list, parent, false);
        return new GameListViewHolder(itemView);
    }

    @Override
    public final AdViewHolder createAdViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_ad, parent, false);
        if (GrayStatus.mobo_ad_type) {
            return new AdViewHolder(itemView, 1);
        } else {
            return new AdViewHolder(itemView, 3);
        }
    }

    @Override
    public final PlaceholderViewHolder createPlaceholderViewHolder(ViewGroup parent) {
        // Placeholders inflate the same ad layout, so they take the space an ad row would.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new PlaceholderViewHolder(itemView);
    }

    public final class GameListViewHolder extends BaseViewHolder {
        public final FrameLayout thumbContainer;
        public RoundedImageView thumbView;
        public ImageView adsView;
        public TextView nameView;
        /**
         * Holds the enclosing adapter so code given this holder, such as the ClickDispatcher, can
         * reach it.
         */
        public final GameListAdapter outer = GameListAdapter.this;

        public GameListViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_image);
            adsView = itemView.findViewById(R.id.iv_ads);
            nameView = itemView.findViewById(R.id.tv_name);
            thumbContainer = itemView.findViewById(R.id.ll_thumb);
        }

        @Override
        public final void bind(int position) {
            GameListBean bean = GameListAdapter.this.getItem(position);
            if (bean == null) {
                // With no bean, the recycled badge, name, thumbnail and click target stay as they
                // were.
                return;
            }
            // The badge is reset before the id checks, so recycled rows only keep it when their
            // own id matches.
            adsView.setVisibility(View.GONE);
            if (bean.getId() == -100) {
                adsView.setVisibility(View.VISIBLE);
            } else if (bean.getId() == -101) {
                adsView.setVisibility(View.VISIBLE);
            } else if (bean.getId() == -102) {
                adsView.setVisibility(View.VISIBLE);
            }

            // A new dispatcher is made on each bind and captures this exact bean. Unlike the
            // tag-based listeners, a tap acts on the bean bound at that moment.
            thumbContainer.setOnClickListener(new ClickDispatcher(this, bean, 1));
            nameView.setText(bean.getName());
            RequestManager requestManager = Glide.with(itemView.getContext());
            // The thumbnail is center-cropped into the RoundedImageView.
            requestManager.load(bean.getThumbnail()).centerCrop()
                    .into(thumbView);
        }
    }
}
