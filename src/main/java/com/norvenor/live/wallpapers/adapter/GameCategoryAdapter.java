/*
 * Lists game categories. Each category row holds a horizontal nested RecyclerView whose
 * GameImageAdapter shows that category's games. The adapter is built with ads turned off, ad slot
 * AdStrings.nativeSetting and the tag "game". It keeps the hosting fragment for contexts and for
 * launching GameListActivity. A row's "more" label stores its adapter position as a tag, and
 * ItemClickListener kind 3 reads that tag to open the full list for the category. Binding replaces
 * the inner adapter's items and category, while the inner list's setup happens once per holder.
 */
package com.norvenor.live.wallpapers.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.constants.AdStrings;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.pixel3d.livng.wallpapers.R;

import java.util.List;

public final class GameCategoryAdapter extends BaseWallpaperAdapter<GameBean> {
    public Fragment fragment;
    public GameCategoryAdapter(Fragment fragment) {
        // The fragment must be attached here, because getContext() is read at construction to give
        // the superclass its context.
        super(fragment.getContext(), false, AdStrings.nativeSetting, "game");
        this.fragment = fragment;
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_wallpaper, parent, false);
        return new GameCategoryViewHolder(itemView);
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_ad, parent, false);
        return new PlaceholderViewHolder(itemView);
    }

    @Override
    public final int getAdInterval() {
        // The ad interval is fixed at 4 rather than read from resources.
        return 4;
    }


    public final class GameCategoryViewHolder extends BaseViewHolder {
        public TextView nameView, moreView;
        public RecyclerView recyclerView;
        public LinearLayoutManager layoutManager;
        public GameImageAdapter gameImageAdapter;

        public GameCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            TextView typeView = itemView.findViewById(R.id.tv_type);
            nameView = itemView.findViewById(R.id.tv_name);
            moreView = itemView.findViewById(R.id.tv_more);
            ImageView labelView = itemView.findViewById(R.id.iv_label);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // One listener per holder with the holder as its target. The position comes from
            // moreView's tag, which bind refreshes, so clicks follow recycling.
            moreView.setOnClickListener(new ItemClickListener(this, 3));

            // The layout manager and inner adapter are created once per holder. Later binds only
            // swap the inner items, so each row keeps its own horizontal list.
            layoutManager = new LinearLayoutManager(fragment.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gameImageAdapter = new GameImageAdapter(fragment);
            // The 16 dp spacing is converted to pixels once. Adding the decoration here instead of
            // in bind keeps spacing from stacking when rows are rebound.
            recyclerView.addItemDecoration(new SpaceItemDecoration(NetworkUtils.dp2px(fragment, 16.0F)));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(gameImageAdapter);
        }

        /** Adapter this holder belongs to. */
        GameCategoryAdapter getAdapter() {
            // ItemClickListener kind 3 calls this to reach getItem and the fragment from the
            // holder.
            return GameCategoryAdapter.this;
        }

        @Override
        public final void bind(int position) {
            // The tag is set before the null check, so the "more" label always holds the current
            // position.
            moreView.setTag(position);
            GameBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            List<GameListBean> items = bean.getItems();
            // A null item list leaves the inner list empty, not with a recycled row's games.
            gameImageAdapter.items.clear();
            if (items != null) {
                gameImageAdapter.items.addAll(items);
            }
            // The inner list is redrawn in full after the replacement, since whole contents change
            // between categories.
            gameImageAdapter.notifyDataSetChanged();
            // Inner tile clicks read category at tap time, so setting it after the notify still
            // gives them the current category.
            gameImageAdapter.category = bean;
            nameView.setText(bean.getCate_name());
            bean.getCate_name().equals("Recommend");
        }
    }
}
