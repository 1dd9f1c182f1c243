/*
 * Lays out a RecyclerView list that mixes wallpaper data rows with native ad rows. The layout
 * depends on four switches (adOn, moboAdOn, moboAdType, moboAdTimesSwitch) and on the subclass's
 * getAdInterval. getItemViewType gives each row its type, and getItemCount walks those types until
 * every data row has a row. getDataPosition maps a row back to its dataList index for getItem.
 * Type 0 rows go to the subclass's item holder, types 1 and 1004 to AdViewHolder, and any other
 * type to PlaceholderViewHolder. With ad support, an ATNative loader fills preloadedAds from a
 * Timer and from each placeholder bind, and placeholders switch to an MbNativeAdView load while
 * the latest request has failed.
 */
package com.norvenor.live.wallpapers.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.taldatec.mobo.MbNativeAdView;
import ad.mobo.base.StringUtil;
import com.norvenor.live.wallpapers.adsmanager.AdViewConfigs;
import com.norvenor.live.wallpapers.constants.AdStrings;
import com.norvenor.live.wallpapers.constants.NativeAdRender;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.pixel3d.livng.wallpapers.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 基类.
 *
 * @param <T> 列表数据类型.
 */
public abstract class BaseWallpaperAdapter<T> extends RecyclerView.Adapter {
    /**
     * True only when GrayStatus.isAdOn() and the constructor's supportAd both hold; it adds the
     * type 1003 rows to the layout.
     */
    public boolean adOn;
    /**
     * Set from GrayStatus.mobo_ad_on and supportAd; it adds the secondary ad rows, type 1 or 1004.
     */
    public boolean moboAdOn;
    /**
     * True picks type 1004 rows and false picks type 1 rows. The value is copied from the static
     * when the adapter is built, so later changes to GrayStatus do not reach an existing adapter.
     */
    public boolean moboAdType = GrayStatus.mobo_ad_type;
    /**
     * When true, the secondary ad appears once per two intervals instead of once per interval.
     */
    public boolean moboAdTimesSwitch = GrayStatus.mobo_ad_times_switch;
    /**
     * Raw data items indexed by getDataPosition; its contents are replaced only through setData.
     */
    public ArrayList dataList;
    public Context context;

    public OnItemClickListener<T> listener;

    public int screenWidth;
    public AdStrings.StringResource stringResource;
    public String category;
    /**
     * Ads handed over by onNativeAdLoaded, queued in arrival order; PlaceholderViewHolder.bind
     * takes them from the front.
     */
    public ArrayList preloadedAds = new ArrayList();
    /**
     * Maps a row position (autoboxed Integer) to the NativeAd already shown there, so binding the
     * same row again reuses its ad instead of using up another.
     */
    public HashMap adCache = new HashMap();
    /**
     * Created only when supportAd is true; the Timer and the placeholder path request ads through
     * it.
     */
    public ATNative atNative;
    // Runs the ad requests of an adapter with ad support; the owner cancels it when its view goes.
    public Timer timer;

    private static final int AD_STATE_IDLE = 1;
    private static final int AD_STATE_READY = 2;
    private static final int AD_STATE_ERROR = 3;
    /**
     * Stays IDLE until the first load callback, then follows the latest one: READY on success,
     * ERROR on failure. PlaceholderViewHolder.bind uses the MbNativeAdView fallback only while
     * this is ERROR.
     */
    public int adState = AD_STATE_IDLE;

    public BaseWallpaperAdapter(Context context, boolean supportAd, AdStrings.StringResource placementId, String category) {
        // Both switches need supportAd, so an adapter built without ad support has only type 0
        // rows and positions equal data indexes.
        adOn = GrayStatus.isAdOn() && supportAd;
        moboAdOn = GrayStatus.mobo_ad_on && supportAd;
        dataList = new ArrayList<>();
        stringResource = placementId;
        this.category = category;
        this.context = context;
        // Multiplying by 1.0F keeps the full screen width in pixels; it is used as the ad width
        // both in localExtra and in renderConfig.
        screenWidth = (int) ((float) context.getResources().getDisplayMetrics().widthPixels * 1.0F);
        if (supportAd) {
            atNative = new ATNative(context, placementId.text, new ATNativeNetworkListener() {
                @Override
                public final void onNativeAdLoaded() {
                    Log.d("ad-request", StringUtil.newBuilder("onNativeAdLoaded: success,placementID").append(stringResource.text).toString());

                    // A success clears any ERROR state, so placeholders bound afterwards use the
                    // ATNative path again; a null ad is not queued.
                    adState = AD_STATE_READY;
                    NativeAd nativeAd = atNative.getNativeAd();
                    if (nativeAd != null){
                        preloadedAds.add(nativeAd);
                    }
                }

                @Override
                public final void onNativeAdLoadFail(AdError adError) {
                    // From here until the next success, every placeholder bind loads through its
                    // MbNativeAdView instead.
                    adState = AD_STATE_ERROR;
                    Log.d("ad-request", StringUtil.newBuilder("onNativeAdLoadFail: ").append(stringResource.text).append("code").append(adError.getCode()).append(" ").append(adError.getDesc()).toString());
                }
            });

            if (adOn) {
                HashMap<String, Object> localExtra = new HashMap<>();
                // 340 dp converted to pixels; the size hints are set only when adOn, and the
                // loader is still created when only moboAdOn is set.
                int dpHeight = NetworkUtils.dpToPx(this.context, 340F);
                localExtra.put("key_width", screenWidth);
                localExtra.put("key_height", dpHeight);
                atNative.setLocalExtra(localExtra);
            }
            // First run is 5 s after construction, then every 30 × 60 × 1000 = 1,800,000 ms; a
            // request is made only when checkAdStatus reports no ad ready.
            TimerTask timerTask = new TimerTask() {
                @Override
                public final void run() {
                    if (atNative != null){
                        ATAdStatusInfo status = atNative.checkAdStatus();
                        if (!status.isReady()){
                            // The category load event is logged before each request, just as
                            // PlaceholderViewHolder.bind does before its refill request.
                            reportNativeLoad(BaseWallpaperAdapter.this);
                            atNative.makeAdRequest();
                        }
                    }
                }
            };
            timer = new Timer();
            timer.scheduleAtFixedRate(timerTask, 5000, 30 * 60 * 1000);
        }
    }

    /**
     * Meaningful only for type 0 rows, since ad rows map onto a neighbouring data index.
     */
    public final T getItem(int position) {
        return (T) dataList.get(getDataPosition(position));
    }

    /**
     * Subtracts the ad rows before itemPosition by counting whole blocks and the ads per block,
     * plus the ads met so far in a block that has them in its middle. With only adOn and
     * interval 4, blocks are 5 rows with 1 ad, so 9 gives 9 − 9/5 = 8.
     */
    public final int getDataPosition(int itemPosition) {
        Log.d("getDataPosition", "itemPosition: " + itemPosition);
        Log.d("getDataPosition", "mDataList.size(): " + dataList.size());
        // No ad rows at all, so row and data index are the same.
        if (!adOn && !moboAdOn) {
            return itemPosition;
        }
        int interval = getAdInterval();
        int dataPosition = 0;
        if (adOn && !moboAdOn) {
            // One 1003 row ends each block of interval + 1 rows.
            dataPosition = itemPosition / (interval + 1);
        } else if (!adOn) {
            // Remote switch off: one secondary slot ends each block, as in getItemViewType.
            if (moboAdType) {
                // Example with moboAdType and interval 4, switch off: blocks of 5, so row 7 gives
                // 7 − 7/5 = 6.
                dataPosition = itemPosition / (moboAdTimesSwitch ? interval * 2 + 1 : interval + 1);
            } else {
                // Type 1 rows end blocks of interval rows. With interval 4, row 3 is an ad and row
                // 5 gives 5 − 5/4 = 4, the fifth data item.
                dataPosition = itemPosition / (moboAdTimesSwitch ? interval * 2 : interval);
            }
        } else if (!moboAdType) {
            // From here on, dataPosition counts ad rows, not data rows, until the final
            // subtraction.
            if (moboAdTimesSwitch) {
                // A block of 2(interval + 1) rows holds three ads: a type 1 and a 1003 row in the
                // middle and a 1003 row at the end. With interval 4, row 12 gives 12 − 3 = 9.
                dataPosition = itemPosition / ((interval + 1) * 2);
                dataPosition *= 3;
                // Past the type 1 and 1003 rows in the middle of the block.
                if (itemPosition % ((interval + 1) * 2) > interval) {
                    dataPosition += 2;
                }
            } else {
                // Each block of interval + 1 rows ends with a type 1 row then a 1003 row. With
                // interval 4, row 7 gives 7 − 2 = 5.
                dataPosition = itemPosition / (interval + 1);
                dataPosition *= 2;
            }
        } else {
            if (moboAdTimesSwitch) {
                // A block of 2(interval + 1) + 1 rows holds a middle 1003 row, a 1003 row and a
                // closing 1004 row. With interval 4, row 13 gives 13 − 3 = 10.
                dataPosition = itemPosition / ((interval + 1) * 2 + 1);
                dataPosition *= 3;
                // Past the 1003 row in the middle of the block.
                if (itemPosition % ((interval + 1) * 2 + 1) > interval) {
                    dataPosition += 1;
                }
            } else {
                // Each block of interval + 2 rows ends with a 1003 row then a 1004 row. With
                // interval 4, row 8 gives 8 − 2 = 6.
                dataPosition = itemPosition / (interval + 2);
                dataPosition *= 2;
            }
        }
        return itemPosition - dataPosition;
    }

    /**
     * Rows up to the last data row: every data row and the ad rows that getItemViewType puts
     * among them.
     */
    @Override
    public final int getItemCount() {
        int rows = 0;
        // The loop asks getItemViewType row by row, so its cost grows with the list. Example: adOn
        // only, interval 4, 8 items: data rows 0–3 and 5–8 give 9 rows, and a trailing ad row is
        // not counted. An empty list gives 0.
        for (int data = 0; data < dataList.size(); rows++) {
            if (getItemViewType(rows) == 0) {
                data++;
            }
        }
        return rows;
    }

    /**
     * Types come from position + 1 modulo the active block size: 0 for data, 1003 for placeholder
     * ads, and 1 or 1004 for secondary ads. With only adOn and interval 4, rows 4, 9 and 14 are
     * 1003.
     */
    @Override
    public final int getItemViewType(int position) {
        boolean displayFullScreenAd = false;
        int interval = getAdInterval();
        if (!moboAdOn) {
            return (adOn && ((position + 1) % (interval + 1)) == 0) ? 1003 : 0;
        } else if (adOn) {
            if (moboAdType) {
                if (moboAdTimesSwitch) {
                    int groupSize = interval + 1;
                    // With interval 4, blocks are 11 rows: 1003 at offsets 5 and 10 (rows 4 and
                    // 9), and 1004 at offset 0 (row 10).
                    int offset = (position + 1) % (groupSize * 2 + 1);
                    if (offset == 0) {
                        return 1004;
                    }
                    if (offset == groupSize || offset == interval * 2 + 2) {
                        displayFullScreenAd = true;
                    }
                    if (displayFullScreenAd) {
                        return 1003;
                    } else {
                        return 0;
                    }
                } else {
                    // The last two rows of each block of interval + 2 are a 1003 row then a 1004
                    // row.
                    int offset = (position + 1) % (interval + 2);
                    if (offset == 0) {
                        return 1004;
                    }
                    if (offset == interval + 1) {
                        return 1003;
                    } else {
                        return 0;
                    }
                }
            } else {
                if (moboAdTimesSwitch) {
                    int groupSize = interval + 1;
                    // With interval 4, blocks are 10 rows: type 1 at row 3, 1003 at rows 4 and 9.
                    int offset = (position + 1) % (groupSize * 2);
                    if (offset == groupSize || offset == 0) {
                        displayFullScreenAd = true;
                    }
                    if (displayFullScreenAd) {
                        return 1003;
                    } else if (offset == interval) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    // With interval 4, rows 3 and 4 of each 5-row block are type 1 and 1003.
                    int offset = (position + 1) % (interval + 1);
                    if (offset == 0) {
                        return 1003;
                    } else if (offset == interval) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        } else {
            // No 1003 rows here; only secondary ad rows break up the data.
            if (moboAdType) {
                if (moboAdTimesSwitch) {
                    if ((position + 1) % (interval * 2 + 1) == 0) {
                        return 1004;
                    }
                    return 0;
                } else {
                    if ((position + 1) % (interval + 1) == 0) {
                        return 1004;
                    } else {
                        return 0;
                    }
                }
            } else {
                if (moboAdTimesSwitch) {
                    if ((position + 1) % (interval * 2) == 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    if ((position + 1) % interval == 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Data rows between ad slots. Every mode divides by it or takes a modulo of it, so it must be
     * at least 1.
     */
    public abstract int getAdInterval();

    /**
     * A null list leaves the current data untouched. Otherwise the item references are copied into
     * dataList and the whole list is redrawn.
     */
    public final void setData(List<T> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the holder for type 0 data rows.
     */
    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1003, like any type not listed, gets a placeholder holder.
        switch (viewType) {
            case 0:
                return createItemViewHolder(parent);
            case 1:
            case 1004:
                return createAdViewHolder(parent);
            default:
                return createPlaceholderViewHolder(parent);
        }
    }

    /**
     * Every holder must extend BaseViewHolder. The position passed on is the list row, so data
     * holders must map it through getItem.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position);
    }

    /**
     * Its layout needs R.id.mobo_native_ad, which the AdViewHolder constructor looks up.
     */
    public abstract AdViewHolder createAdViewHolder(ViewGroup parent);

    /**
     * Its layout needs R.id.layout_native_ad_container and R.id.mobo_native_ad.
     */
    public abstract PlaceholderViewHolder createPlaceholderViewHolder(ViewGroup parent);

    /**
     * Base of every holder this adapter binds; bind receives the list row position, not the data
     * index.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Instantiates a new Base view holder.
         *
         * @param itemView the item view
         */
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * 绑定控件数据.
         * @param position the position
         */
        public abstract void bind(int position);

    }

    /**
     * Declares no methods; the listener field holds an instance for subclasses.
     */
    public interface OnItemClickListener<T> {
    }

    public final class AdViewHolder extends BaseViewHolder {
        public MbNativeAdView adView;
        /**
         * Kept for getPlacementId and for MultiTypeAdTrackingListener, which pick names by it.
         */
        public int viewType;
        // Outer adapter, read by the tracking listeners.
        public final BaseWallpaperAdapter<T> adapter = BaseWallpaperAdapter.this;

        public AdViewHolder(@NonNull View view, int viewType) {
            super(view);
            this.viewType = viewType;
            adView = view.findViewById(R.id.mobo_native_ad);

            // Types 1 and 3 set a different layout and start a load right away; any other type
            // leaves the layout unset here. The view's context must be an Activity for the cast.
            switch (this.viewType) {
                case 1:
                    adView.setAdLayout(R.layout.mediation_native_ad_base_layout, AdViewConfigs.createAdViewConfig());
                    adView.loadNativeAd((Activity) view.getContext(), getPlacementId(this.viewType));
                    break;
                case 3:
                    adView.setAdLayout(R.layout.item_mobo_nativead, AdViewConfigs.createAdViewConfig());
                    adView.loadNativeAd((Activity) view.getContext(), getPlacementId(this.viewType));
                    break;
            }
        }

        /**
         * Each bind sets a fresh listener and starts another load, so scrolling back to a row
         * loads again.
         */
        @Override
        public final void bind(int position) {
            adView.setNativeListener(new MultiTypeAdTrackingListener(this));
            adView.loadNativeAd((Activity) itemView.getContext(), getPlacementId(viewType));
        }

        /**
         * Example: type 3 in "lighting" gives _NATIVE_MOBO_LIVE_V. Unknown categories or types
         * fall back to _NATIVE_MOBO_3D_H, and category must not be null because a string switch on
         * null throws.
         */
        public final String getPlacementId(int adItemType) {
            switch (adItemType) {
                case 1:
                    switch (category) {
                        case "4k":
                            return AdStrings._NATIVE_MOBO_4K_H.text;
                        case "lighting":
                            return AdStrings._NATIVE_MOBO_LIVE_H.text;
                        default:
                            return AdStrings._NATIVE_MOBO_3D_H.text;
                    }
                case 3:
                    switch (category) {
                        case "4k":
                            return AdStrings._NATIVE_MOBO_4K_V.text;
                        case "lighting":
                            return AdStrings._NATIVE_MOBO_LIVE_V.text;
                        default:
                            return AdStrings._NATIVE_MOBO_3D_V.text;
                    }
                default:
                    return AdStrings._NATIVE_MOBO_3D_H.text;
            }
        }
    }

    /**
     * Categories other than the four listed log nothing; category must not be null since equals is
     * called on it.
     */
    public static void reportNativeLoad(BaseWallpaperAdapter adapter) {
        if (adapter.category.equals("3d")) {
            Analytics.log("native_load_3d");
        } else if (adapter.category.equals("4k")) {
            Analytics.log("native_load_4k");
        } else if (adapter.category.equals("lighting")) {
            Analytics.log("native_load_live");
        } else if (adapter.category.equals("clock")) {
            Analytics.log("native_load_clock");
        }
    }

    /**
     * The type Ad view holder.
     */
    public final class PlaceholderViewHolder extends BaseViewHolder {
        /**
         * Created once per holder and reused across binds.
         */
        public ATNativeAdView nativeAdView;
        public ViewGroup container;
        public MbNativeAdView adView;
        public NativeAdRender renderConfig;
        // Outer adapter, read by the tracking listeners.
        public final BaseWallpaperAdapter<T> adapter = BaseWallpaperAdapter.this;

        public PlaceholderViewHolder(View view) {
            super(view);
            nativeAdView = new ATNativeAdView(view.getContext());
            container = view.findViewById(R.id.layout_native_ad_container);
            adView = view.findViewById(R.id.mobo_native_ad);
            renderConfig = new NativeAdRender(view.getContext());
            renderConfig.adWidth = screenWidth;

        }

        @Override
        public final void bind(int position) {
            // The fallback always loads a horizontal placement chosen by category, whatever the
            // row.
            if (adState == AD_STATE_ERROR) {
                adView.setAdLayout(R.layout.mediation_native_ad_base_layout, AdViewConfigs.createAdViewConfig());
                adView.setNativeListener(new HorizontalAdTrackingListener(this));
                switch (category) {
                    case "4k":
                        adView.loadNativeAd((Activity) itemView.getContext(), AdStrings._NATIVE_MOBO_4K_H.text);
                        break;
                    case "lighting":
                        adView.loadNativeAd((Activity) itemView.getContext(), AdStrings._NATIVE_MOBO_LIVE_H.text);
                        break;
                    default:
                        adView.loadNativeAd((Activity) itemView.getContext(), AdStrings._NATIVE_MOBO_3D_H.text);
                        break;
                }
            } else {
                // Lookup order is this row's cached ad, then the oldest preloaded ad, then the
                // loader's current ad; if all are null, nothing is shown.
                NativeAd nativeAd = (NativeAd) adCache.get(position);
                if (nativeAd == null) {
                    if (preloadedAds.size() > 0) {
                        nativeAd = (NativeAd) preloadedAds.remove(0);
                    } else {
                        nativeAd = atNative.getNativeAd();
                    }
                }
                if (nativeAd != null) {
                    // Clears the previous row's ad before the new one is rendered into the same
                    // view.
                    nativeAdView.removeAllViews();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    nativeAdView.setLayoutParams(layoutParams);
                    // Attaching only when unattached avoids adding the reused view a second time,
                    // which Android rejects.
                    if (nativeAdView.getParent() == null) {
                        container.addView(nativeAdView);
                    }

                    nativeAd.setNativeEventListener(new NativeAdEventTracker(this));
                    nativeAd.setDislikeCallbackListener(new NoOpDislikeListener());

                    try {
                        nativeAd.renderAdView(nativeAdView, renderConfig);
                        nativeAd.prepare(nativeAdView);
                        reportNativeLoad(BaseWallpaperAdapter.this);
                        // After showing an ad, another request is made so preloadedAds refills for
                        // later rows.
                        atNative.makeAdRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The ad is cached even if rendering threw, so later binds of this row reuse
                    // it.
                    adCache.put(position, nativeAd);
                }
            }
        }
    }
}
