/*
 * Interleaves native ad rows into a RecyclerView list of wallpaper items. getItemCount,
 * getItemViewType and getDataPosition share one arithmetic rule that maps adapter positions to
 * indices in dataList and marks the ad rows. Subclasses supply the interval and both holder kinds,
 * and onBindViewHolder hands every position to its holder's bind. Each ad holder owns one AdLoader
 * built from the slot config, with a first unit from a string resource and an optional second unit
 * from the placement id, and starts a load each time its row is bound.
 */
package com.norvenor.live.wallpapers.adapter;

import ad.mobo.base.LogUtil;
import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.AdItem;
import ad.mobo.base.bean.AdItemList;
import com.taldatec.mobo.NativeAdInfo;
import ad.mobo.base.request.AdLoader;
import ad.mobo.base.view.NativeNoControllView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.constants.AdSlots;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.pixel3d.livng.wallpapers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * When adOn is set, one ad row follows every getAdInterval() data rows, so the interval must be
 * positive.
 */
public abstract class AdSlotWallpaperAdapter<T> extends RecyclerView.Adapter {
    // 广告开关
    public boolean adOn;
    // 列表数据
    public ArrayList dataList;
    public Context context;
    /**
     * Supplies the ad units: labelResId names the string resource that holds the first unit id,
     * and hasCustomId with placementId control the optional second.
     */
    public AdSlots.AdSlotConfig slotConfig;
    /**
     * Null until a subclass or caller sets it; while it is null, onItemClick ignores clicks.
     */
    public ItemClickListener<T> listener;

    /**
     * adOn is fixed here. It needs both the gray status and supportAd, and a later change of the
     * gray status does not reach an adapter that has already been built.
     */
    public AdSlotWallpaperAdapter(Context ctx, boolean supportAd, AdSlots.AdSlotConfig config) {
        // 是否展示广告
        adOn = GrayStatus.isAdOn() && supportAd;
        dataList = new ArrayList<>();
        context = ctx;
        slotConfig = config;
    }

    /**
     * Add data.
     * @param data the data
     */
    public final void appendData(List<T> data) {
        // addAll returns false for an empty list, so no refresh follows then; data must be
        // non-null.
        if (dataList.addAll(data)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Gets item.
     *
     * @param position the position
     * @return the item
     */
    public final T getItem(int position) {
        return (T) dataList.get(getDataPosition(position));
    }

    /**
     * Subtracts the ad rows before the position: interval 4 and position 10 give 10 − 10/5 = 8.
     */
    public final int getDataPosition(int itemPosition) {
        if (!adOn) {
            return itemPosition;
        }
        int interval = getAdInterval();
        // For an ad row this gives the index of the data row that follows it: with interval 4,
        // position 4 gives 4, the same index that position 5 gives (5 − 1).
        int dataPosition = itemPosition / (interval + 1);
        return itemPosition - dataPosition;
    }

    /**
     * Forwards a click on an item view whose tag holds its adapter position.
     *
     * @param view the view
     */
    public final void onItemClick(View view) {
        if (listener != null) {
            // The tag must hold the row's adapter position as an Integer.
            int position = (int) view.getTag();
            T item = getItem(position);
            // dataList is a raw list and may hold null entries; a null item is never passed to the
            // listener.
            if (null == item){
                return;
            }
            // The listener receives both the adapter position and the data index.
            int dataPosition = getDataPosition(position);
            listener.onItemClick(position, dataPosition, item);
        }
    }

    @Override
    public final int getItemCount() {
        // Adds one ad row per full interval of data: 10 items with interval 4 give 10 + 2 = 12
        // rows, with ads at 4 and 9.
        int count = dataList.size();
        // With ads off or no data there are no ad rows. When the count is a multiple of the
        // interval the last row is an ad: 8 items with interval 4 give 10 rows, with ads at 4 and
        // 9.
        if (!adOn || count <= 0) {
            return count;
        }
        return count + (count / getAdInterval());
    }

    @Override
    public final int getItemViewType(int position) {
        int interval = getAdInterval();
        // Ad rows are where position + 1 is a multiple of interval + 1, the same rule
        // getDataPosition uses.
        if (adOn && (position + 1) % (interval + 1) == 0){
            return 1003;
        }
        return 1;
    }

    public abstract int getAdInterval();

    /**
     * Sets data.
     *
     * @param data the data
     */
    public final void setData(List<T> data) {
        // Replaces the list and refreshes everything; data must be non-null.
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every ad row, so each one loads a fresh ad (LightingFragment calls it on resume
     * after a warm start).
     */
    public final void refreshAllAdItem() {
        // getItemCount is read again on each pass. With adOn false no row has type 1003, so
        // nothing is refreshed.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == 1003) {
                notifyItemChanged(i);
            }
        }
    }

    public abstract BaseWallpaperViewHolder createItemViewHolder(ViewGroup parent);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 is a data row; 1003 and any other type get an ad holder.
        switch (viewType) {
            case 1: {
                return createItemViewHolder(parent);
            }
            default: {
                return createAdViewHolder(parent);
            }
        }
    }

    /**
     * Both holder kinds extend BaseWallpaperViewHolder, so one cast serves. bind receives the
     * adapter position, not the data index, so data holders must map it with getItem or
     * getDataPosition.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseWallpaperViewHolder) holder).bind(position);
    }

    /**
     * Must return new AdViewHolder(view) for a view that contains layout_native_ad_container;
     * otherwise findViewById returns null and the holder's constructor throws on setup.
     */
    public abstract AdViewHolder createAdViewHolder(ViewGroup parent);

    public interface ItemClickListener<T> {
        void onItemClick(int itemViewPosition, int dataPosition, T data);
    }

    public abstract static class BaseWallpaperViewHolder extends RecyclerView.ViewHolder {
        public BaseWallpaperViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /**
     * Inner class, so each holder reads the adapter's context and slotConfig at the moment it is
     * built.
     */
    public final class AdViewHolder extends BaseWallpaperViewHolder {
        public NativeNoControllView adView;
        public AdLoader loader;

        /**
         * The loader is built once per holder and reused on each bind. Its sources are the "admob"
         * unit first, then the "moboapps" unit when the slot enables it; count is 1.
         */
        public AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.layout_native_ad_container);
            // The click listener is a LogUtil instance, whose callbacks are all empty.
            adView.setup(new LogUtil());
            AdLoader loader = new AdLoader();
            ArrayList adItems = new ArrayList<>();
            String admobUnitId = context.getString(slotConfig.labelResId);
            adItems.add(new AdItem("admob", admobUnitId));
            if (slotConfig.hasCustomId) {
                // The second unit id is placementId converted to a string.
                String moboUnitId = StringUtil.appendIntAndBuild(new StringBuilder(), slotConfig.placementId, "");
                adItems.add(new AdItem("moboapps", moboUnitId));
            }
            AdItemList itemList = new AdItemList();
            // One ad per load, which is why onSuccess reads only the first element.
            itemList.count = 1;
            itemList.items = adItems;
            loader.data = itemList;
            loader.listener = new AdLoader.LoadListener() {
                @Override
                public final void onSuccess(ArrayList<NativeAdInfo> result) {
                    adView.setNativeResponseInfo(result.get(0));
                }

                @Override
                public final void onFail() {

                }
            };
            // The local loader shadows the field, so this assignment is what lets bind see it;
            // without it bind would throw.
            this.loader = loader;
        }

        @Override
        public final void bind(int position) {
            // A load starts only when the context is an Activity.
            if (context instanceof Activity) {
                // RecyclerView calls bind again whenever the row is rebound, for example when it
                // scrolls back into view, and each bind calls load on this same loader.
                loader.load((Activity) context);
            }
        }
    }
}
