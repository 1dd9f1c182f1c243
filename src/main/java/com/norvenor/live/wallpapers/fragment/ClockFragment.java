/*
 * Shows a paged three-column grid of clock wallpapers loaded only from the server. requestClocks
 * asks for page pageIndex + 1 and merges the answer into the stored clock list. It marks each item
 * locked unless its id is in unlockedIds, then replaces or appends the adapter data and advances
 * pageIndex. onLoadMore and onRefresh both call requestClocks, with onRefresh resetting to the
 * first page. ClockFragmentListener instances handle item clicks, dialog cancel and back press,
 * and set selectedPosition, which the reward listener then reads to unlock or open that item.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.adapter.ClockWallpaperAdapter;
import com.norvenor.live.wallpapers.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.ClockWallpaperResponse;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import security.mobo.security.SecurityMgr;

/**
 * 时钟壁纸
 */

public final class ClockFragment extends BaseFeedFragment implements View.OnClickListener,
                                                                     LoadMoreRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = ClockFragment.class.getSimpleName();

    /**
     * A granted reward unlocks the selected clock and saves it; the following close opens its
     * preview. A close without a reward may show an interstitial instead.
     */
    public RewardDialog.RewardListener rewardListener = new RewardDialog.RewardListener() {
        @Override
        public void onRewardGranted() {
            Log.d(TAG, "onUserEarnedReward");
            rewardEarned = true;
            // getItem can return null; then nothing is unlocked, though rewardEarned is already
            // true.
            ClockWallpaperItem item = clockAdapter.getItem(selectedPosition);
            if (item == null) {
                return;
            }
            unlockedIds.add(item.getId());
            item.setHasLock(false);
            recyclerView.notifyItemChanged(selectedPosition);
            // The whole set is saved under "clock_unlock_ids" after each unlock, so it survives
            // this fragment.
            SPManager.getInstance().setUnLockIds("clock_unlock_ids", unlockedIds);
        }

        @Override
        public void onRewardClosed() {
            Log.d(TAG, "onRewardedVideoAdClosed");
            if (rewardEarned) {
                clockAdapter.getDataPosition(selectedPosition);
                ClockWallpaperItem item = clockAdapter.getItem(selectedPosition);
                // Opens the clock preview with request code 8, the same as an unlocked item opened
                // from a click.
                Intent intent = new Intent(getContext(), ClockPreviewActivity.class);
                intent.putExtra("wallpaper", item);
                startActivityForResult(intent, 8);
                rewardEarned = false;
            } else {
                // With the control flag on, the "R_clock" counter advances on each unrewarded
                // close and even counts skip the ad. Example: counts 1, 2, 3 give show, skip,
                // show. With the flag off, every close logs "clock_interrupt" and shows the ad.
                if (GrayStatus.incentive_ad_watching_quit) {
                    int count = SPManager.getInstance().getInt("R_clock", 0);
                    if (GrayStatus.incentive_ad_watching_quit_control) {
                        count++;
                        SPManager.getInstance().setInt("R_clock", count);
                        if (count % 2 == 0) {
                            return;
                        }
                    }
                    EventTracker.getInstance().logEvent("clock_interrupt");
                    InterstitialAdManager.getInstance().showAd(getActivity());
                }
            }
        }
    };

    /**
     * Adapter position last clicked, set by ClockFragmentListener before the reward dialog opens.
     */
    public int selectedPosition;
    public boolean rewardEarned;

    /**
     * Ids of unlocked clock wallpapers, loaded in onActivityCreated; items outside the set are
     * marked locked on each page.
     */
    public HashSet unlockedIds; // 解锁的时钟壁纸的id
    public RewardDialog rewardDialog;

    public SwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout loadingView;
    public LinearLayout failView;

    public ClockWallpaperAdapter clockAdapter;
    public boolean isVipUser = false;

    /**
     * Count of pages shown; a request asks for pageIndex + 1, and only a non-empty page advances
     * it.
     */
    public int pageIndex = 0;

    @Override
    public void onLoadMore() {
        requestClocks();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isVipUser = bundle.getBoolean("is_vip_user");
        }

        // Views are only looked up when onCreateView inflated the clock layout, which needs
        // mounted external storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            refreshLayout = findChildView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh stays off until the first page has been shown.
            refreshLayout.setEnabled(false);
            loadingView = findChildView(R.id.ll_loading);
            failView = findChildView(R.id.ll_fail);
            recyclerView = findChildView(R.id.rv_clock);

            rewardDialog = new RewardDialog(getActivity(), "clock");
            rewardDialog.rewardListener = rewardListener;
            // Cancel, back press and item clicks each get their own ClockFragmentListener bound to
            // this fragment.
            rewardDialog.cancelListener = new ClockFragmentListener(this);
            rewardDialog.backPressListener = new ClockFragmentListener(this);
            clockAdapter = new ClockWallpaperAdapter(getContext(), isVipUser);
            clockAdapter.listener = new ClockFragmentListener(this);
            recyclerView.addItemDecoration(new SpaceItemDecoration(NetworkUtils.dpToPx(this, 8.0F)));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setAdapter(clockAdapter);
            recyclerView.setOnLoadMoreListener(this);

            unlockedIds = new HashSet<>(SPManager.getInstance().getUnLockIds("clock_unlock_ids"));

            // With no network, no request is made and the fail view stays visible.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                requestClocks();
            } else {
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_clock, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
    }

    /**
     * Builds signed paging parameters and loads one page asynchronously; the sign is computed over
     * the other entries, so it is put last.
     */
    public void requestClocks() {
        Map<String, String> map = new HashMap<>();
        map.put("packageName", getContext().getPackageName());
        map.put("versionCode", NetworkUtils.getVersionCode(getContext()));
        map.put("pageSize", Integer.toString(20));
        // Server pages count from 1, so pageIndex 0 requests page 1.
        map.put("page", Integer.toString(pageIndex + 1));
        map.put("tm", System.currentTimeMillis() + "");
        String mdSign = SecurityMgr.mdEncryption(getContext(), map);
        map.put("sign", mdSign);
        RetrofitNetwork.INSTANCE.getRequest().getClockWallpaper(map)
            .enqueue(new CommonCallback<ClockWallpaperResponse>() {

                @Override
                public void onResponse(ClockWallpaperResponse clockWallpaperResponse) {
                    // A non-zero ret is handed to onFailure and the page is dropped.
                    if (clockWallpaperResponse.getRet() != 0) {
                        onFailure(new Throwable(), false);
                        return;
                    }
                    List<ClockWallpaperItem> list = clockWallpaperResponse.getData();
                    List<ClockWallpaperItem> clockBeans = SPManager.getInstance().getClockBean();
                    // The stored list is only updated when it already has entries. A match found
                    // by the item's equals is replaced in place; a new item is appended.
                    if (!CollectionUtils.isEmpty(clockBeans) && !CollectionUtils.isEmpty(list)) {
                        for (ClockWallpaperItem clockWallpaperItem : list) {
                            int i = clockBeans.indexOf(clockWallpaperItem);
                            if (i > -1) {
                                clockBeans.set(i, clockWallpaperItem);
                            } else {
                                clockBeans.add(clockWallpaperItem);
                            }
                        }
                        SPManager.getInstance().putClockBean(clockBeans);
                    }

                    // A missing list is treated as an empty page, which marks the list fully
                    // loaded below.
                    if (list == null) {
                        list = Collections.emptyList();
                    }
                    for (ClockWallpaperItem wallpaper : list) {
                        wallpaper.setHasLock(!unlockedIds.contains(wallpaper.getId()));
                    }

                    // The first page replaces the grid, hides the loading and fail views, and
                    // turns on refresh and auto load-more; later pages are appended.
                    if (pageIndex == 0) {
                        loadingView.setVisibility(View.GONE);
                        failView.setVisibility(View.GONE);

                        refreshLayout.setEnabled(true);
                        refreshLayout.setRefreshing(false);
                        recyclerView.setAutoLoadMoreEnable(true);

                        clockAdapter.setData(list);
                    } else {
                        clockAdapter.appendData(list);
                    }

                    if (list.size() == 0) {
                        recyclerView.setHasLoadAll(true);
                    }
                    recyclerView.onLoadComplete(list.size());
                    // Example: a first page of 20 items moves pageIndex to 1, so the next request
                    // asks for page 2.
                    if (list.size() > 0) {
                        pageIndex++;
                    }
                }

                @Override
                public void onFailure(Throwable t, boolean emptyList) {
                }
            });
    }

    /**
     * Back-press and dialog-cancel interstitial; with the control flag on, the "I_clock" counter
     * skips the ad on even counts, so it shows every other time.
     */
    public void showBackAd() {
        if (GrayStatus.wallpaper_detail_back) {
            int count = SPManager.getInstance().getInt("I_clock", 0);
            if (GrayStatus.wallpaper_detail_back_control) {
                count++;
                SPManager.getInstance().setInt("I_clock", count);
                if (count % 2 == 0) {
                    return;
                }
            }
            InterstitialAdManager.getInstance().showAd(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        recyclerView.setHasLoadAll(false);
        requestClocks();
    }
}
