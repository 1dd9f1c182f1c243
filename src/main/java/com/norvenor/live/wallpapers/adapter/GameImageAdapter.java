/*
 * Shows up to six games of one category as the inner horizontal list of a GameCategoryAdapter row.
 * That row's holder fills the inherited items list and sets category. When the list is capped, the
 * sixth tile shows a "more" label. Each tile stores its index in a tag keyed by R.id.iv_image.
 * ItemClickListener kind 4 reads that tag and launches GameListActivity with category and
 * moreEnabled. Games with ids -100, -101 or -102 show an ads badge.
 */
package com.norvenor.live.wallpapers.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.pixel3d.livng.wallpapers.R;

public final class GameImageAdapter extends ListBaseAdapter {
    /**
     * This is the category passed to GameListActivity.launch when a tile is tapped.
     */
    public GameBean category;
    /**
     * Starts false and is passed as the last argument of GameListActivity.launch on each tile tap.
     */
    public boolean moreEnabled = false;
    public Fragment fragment;
    public GameImageAdapter(Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        // The count is capped at six. For example, 10 items give 6 tiles, while 4 items give 4.
        int size = super.getItemCount();
        if (size > 6) {
            size = 6;
        }
        return size;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameImageViewHolder mholder = ((GameImageViewHolder) holder);
        // The tag is keyed by R.id.iv_image, and kind 4 reads it back with the same key.
        mholder.imageView.setTag(R.id.iv_image, position);
        // The label shows only on the last tile of a capped list. With 8 items the count is 6, so
        // index 5 shows it. With 5 items no tile does.
        if (mholder.getAdapter().getItemCount() >= 6 && position == mholder.getAdapter().getItemCount() - 1) {
            mholder.moreView.setVisibility(View.VISIBLE);
        } else {
            mholder.moreView.setVisibility(View.GONE);
        }
        // The position is always below the capped count, so this index stays inside items.
        GameListBean bean = (GameListBean) mholder.getAdapter().items.get(position);
        // A null entry returns after the "more" label is set but before the badge, name and image
        // are updated. Those three keep the recycled values.
        if (bean == null) {
            return;
        }
        // The badge is reset first, so a recycled tile only keeps it when its own id matches.
        mholder.adsView.setVisibility(View.GONE);

        if (bean.getId() == -100) {
            mholder.adsView.setVisibility(View.VISIBLE);
        } else if (bean.getId() == -101) {
            mholder.adsView.setVisibility(View.VISIBLE);
        } else if (bean.getId() == -102) {
            mholder.adsView.setVisibility(View.VISIBLE);
        }

        mholder.nameView.setText(bean.getName());
        RequestManager requestManager = Glide.with(mholder.itemView.getContext());
        requestManager.load(bean.getThumbnail()).centerCrop().into(mholder.imageView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is ignored; every tile uses item_game_image.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_image, parent, false);
        return new GameImageViewHolder(itemView);
    }



    public final class GameImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView,adsView;
        public TextView nameView, moreView;
        public GameImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ImageView h5View = itemView.findViewById(R.id.iv_h5);
            adsView = itemView.findViewById(R.id.iv_ads);
            moreView = itemView.findViewById(R.id.tv_more);
            nameView = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.iv_image);
            // One listener per holder; the tile index comes from the keyed tag refreshed in
            // onBindViewHolder.
            imageView.setOnClickListener(new ItemClickListener(this, 4));
        }

        /** Adapter this holder belongs to. */
        GameImageAdapter getAdapter() {
            // ItemClickListener kind 4 uses this to reach items, category, fragment and
            // moreEnabled.
            return GameImageAdapter.this;
        }

    }

}
