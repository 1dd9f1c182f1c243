/*
 * Shows a paged grid of lighting wallpapers, 20 per page, loaded by a signed network request and
 * backed by a full list kept in SPManager. onActivityCreated wires the views, seeds that stored
 * list from an encrypted asset when it is empty, then calls requestData. Responses are merged into
 * the stored list and passed to showItems, which sets lock flags from unlockIds, replaces or
 * appends adapter data and advances page. When the first page fails with a JSON error, pages are
 * cut from the stored list by getCachedPage, and onLoadMore keeps reading from there until
 * onRefresh resets it. rewardCallback unlocks the item at selectedPosition, persists the id, and
 * opens the preview once the reward dialog closes.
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
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.adapter.LightingWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.LightingPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.CipherUtils;
import com.norvenor.live.wallpapers.utils.LightingBeanTypeToken;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import security.mobo.security.SecurityMgr;

public final class LightingFragment extends BaseFeedFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {
    public LoadMoreRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    public LightingWallpaperAdapter adapter;

    /**
     * Set only when a first-page failure falls back to stored data; while true, onLoadMore pages
     * through getCachedPage instead of the network, and only onRefresh clears it.
     */
    public boolean loadedFromCache = false;
    /**
     * Count of pages already shown, advanced only by a non-empty batch in showItems; getCachedPage
     * uses it as a 0-based index while requestData sends page + 1.
     */
    public int page = 0;
    /**
     * Set by onRewardGranted and read then cleared by onRewardClosed, which uses it to choose
     * between opening the preview and the interstitial path.
     */
    public boolean rewardEarned;
    public boolean isVipUser = false;
    /**
     * Adapter position, not data position, read by both reward callbacks; onRewardClosed converts
     * it with getDataPosition before opening the preview.
     */
    public int selectedPosition;
    public RewardDialog unlockDialog;
    /**
     * Ids of unlocked wallpapers under the "lt_unlock_ids" key, read by showItems to set lock
     * flags and extended and saved by onRewardGranted.
     */
    public HashSet unlockIds;

    /**
     * The VIP flag travels in the arguments Bundle so it is restored when the system recreates the
     * fragment, and onActivityCreated reads it back.
     */
    public static LightingFragment newInstance(boolean vipUser) {

        Bundle args = new Bundle();
        args.putBoolean("is_vip_user", vipUser);
        LightingFragment fragment = new LightingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments isVipUser keeps its false default, so the adapter is built in non-VIP
        // mode.
        if (bundle != null) {
            isVipUser = bundle.getBoolean("is_vip_user");
        }
        EventTracker.getInstance().trackEvent("lighting_wallpaper_page_show");
        // Same storage check as onCreateView, which inflated the no-sdcard layout in this case;
        // returning here leaves the views, adapter and unlockIds null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }

        refreshLayout = findChildView(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until a first page has been shown or has failed; showItems and
        // onFailure turn it on.
        refreshLayout.setEnabled(false);

        recyclerView = findChildView(R.id.rv_lighting);
        loadingLayout = findChildView(R.id.ll_loading);
        failLayout = findChildView(R.id.ll_fail);
        findChildView(R.id.tv_reload).setOnClickListener(this);

        findChildView(R.id.wallpaper_live_title).setVisibility(
                getContext().getPackageName().equals("com.hotwallpaper3d.hd.light") ? View.VISIBLE : View.GONE);

        unlockDialog = new RewardDialog(getActivity(), "lighting");
        unlockDialog.rewardListener = rewardCallback;
        unlockDialog.cancelListener = new WallpaperItemListener(this);
        unlockDialog.backPressListener = new WallpaperItemListener(this);

        adapter = new LightingWallpaperAdapter(getContext(), isVipUser);
        adapter.listener = new WallpaperItemListener(this);

        recyclerView.addItemDecoration(new SpaceItemDecoration(NetworkUtils.dpToPx(this, 8.0F)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getContext().getResources().getInteger(R.integer.fragment_item_index)));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new FeedScrollListener(this, "lighting"));

        // A new set is built from the stored ids, so adds in onRewardGranted change only this set
        // until setUnLockIds writes it back.
        unlockIds = new HashSet<>(SPManager.getInstance().getUnLockIds("lt_unlock_ids"));

        // Seeding runs only while nothing is stored. A decrypt failure leaves json null and the
        // list empty, and an empty list is never stored, so a later launch tries the asset again.
        if (CollectionUtils.isEmpty(SPManager.getInstance().getLTBean())) {
            String encryptJson = CipherUtils.readAssetText(getContext(), "lighting_list.json");
            String json = null;
            try {
                json = CipherUtils.decrypt(encryptJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<LightingWallpaperItem.DataBean> list;
            if (json == null) {
                list = new ArrayList<>();
            } else {
                list = new Gson().fromJson(json, new LightingBeanTypeToken().getType());
            }
            if (!CollectionUtils.isEmpty(list)) {
                SPManager.getInstance().putLTBean(list);
            }
        }

        // Offline start shows the fail layout without any request; the reload button in onClick
        // retries through requestData.
        if (NetworkUtils.isConnected(getContext())) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            requestData();
        } else {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload: {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                requestData();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_lighting, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page and cache mode makes the next requestData ask for page 1, and showItems
        // with page 0 then replaces the adapter data instead of appending.
        page = 0;
        loadedFromCache = false;
        recyclerView.setHasLoadAll(false);
        EventTracker.getInstance().trackEvent("service_live_interface_pull_refresh");
        requestData();
    }

    @Override
    public void onLoadMore() {
        // After a cache fallback, load-more reads the stored list locally and makes no network
        // call.
        if (loadedFromCache) {
            List<LightingWallpaperItem.DataBean> items = getCachedPage(page);
            showItems(items);
        } else {
            EventTracker.getInstance().trackEvent("service_live_interface_pagination_loading");
            requestData();
        }
    }

    /**
     * Cuts 20-item pages from the stored list. With 45 stored items, page 0 gives indexes 0 to 20,
     * page 2 gives 40 to 45 (5 items), and page 3 starts at 60, which is at least 45, so it
     * returns an empty list that makes showItems mark everything loaded.
     */
    public List<LightingWallpaperItem.DataBean> getCachedPage(int page) {
        List<LightingWallpaperItem.DataBean> items = SPManager.getInstance().getLTBean();
        int fromIndex = page * 20;
        if (fromIndex >= items.size()) {
            return Collections.emptyList();
        }
        int endIndex = fromIndex + 20;
        if (endIndex > items.size()) {
            endIndex = items.size();
        }
        // subList returns a view backed by the stored list, not a copy.
        return items.subList(fromIndex, endIndex);
    }

    /**
     * A null batch is handled as an empty one, so it marks the list fully loaded and does not
     * advance page.
     */
    public void showItems(@Nullable List<LightingWallpaperItem.DataBean> items) {
        if (items == null) {
            items = Collections.emptyList();
        }

        //设置是否解锁，解锁id为SP中保存的id
        for (LightingWallpaperItem.DataBean item : items){
            // Lock flags are recomputed for every batch, so ids unlocked earlier stay unlocked on
            // refresh or cache reads.
            boolean isLock = !unlockIds.contains(item.getId());
            item.setLock(isLock);
        }

        // The first page hides both status layouts, ends any refresh spinner and turns on auto
        // load-more before replacing the data.
        if (page == 0) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setData(items);
        } else {
            adapter.appendData(items);
        }

        // An empty batch tells the list there is nothing more to load; onRefresh clears this with
        // setHasLoadAll(false).
        if (items.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }
        recyclerView.onLoadComplete(items.size());
        if (items.size() > 0) {
            // page advances only after a non-empty batch; the event name uses the new value, so
            // the first page logs show_lighting_page_1.
            page += 1;
            EventTracker.getInstance().trackEvent("show_lighting_page_" + page);
        }
    }

    public void requestData() {
        EventTracker.getInstance().trackEvent("live_request_times");

        if (!NetworkUtils.isConnected(getContext())) {
            Analytics.log("service_live_network_anomaly");
        }

        // The sign entry is put last because it is computed over the map, so it covers every other
        // entry, including the tm timestamp.
        Map params = new HashMap<>();
        params.put("packageName", getContext().getPackageName());
        params.put("versionCode", NetworkUtils.getVersionCode(getContext()));
        params.put("pageSize", Integer.toString(20));
        // Sent as page + 1, so the first request sends 1 while page is still 0.
        params.put("page", Integer.toString(page + 1));
        params.put("tm", "" + System.currentTimeMillis());
        params.put("sign", SecurityMgr.mdEncryption(getContext(), params));

        RetrofitNetwork.INSTANCE.getRequest().getLightingWallpaper(params).enqueue(new CommonCallback<LightingWallpaperItem>() {
            @Override
            public void onResponse(LightingWallpaperItem lightingWallpaperItem) {
                // A non-zero ret is treated as a failure with jsonError false, which skips the
                // cache fallback in onFailure.
                if (lightingWallpaperItem.getRet() != 0) {
                    onFailure(new Throwable(), false);
                    return;
                }
                List<LightingWallpaperItem.DataBean> items = lightingWallpaperItem.getData();
                List<LightingWallpaperItem.DataBean> list = SPManager.getInstance().getLTBean();
                // Merging needs both lists non-empty; indexOf matches through DataBean equality,
                // so a matching stored entry is replaced and any other is appended, then the list
                // is saved. The screen still shows only this network batch.
                if (!CollectionUtils.isEmpty(list) && !CollectionUtils.isEmpty(items)){
                    for (LightingWallpaperItem.DataBean bean : items){
                        int index = list.indexOf(bean);
                        if (index > -1){
                            list.set(index,bean);
                        } else{
                            list.add(bean);
                        }
                    }
                    SPManager.getInstance().putLTBean(list);
                }
                showItems(items);
            }

            @Override
            public void onFailure(Throwable t, boolean jsonError) {
                if (NetworkUtils.isConnected(getContext())) {
                    Analytics.log("service_live_interface_request_failed");
                }
                Analytics.log("reload_fail_page_show_net_ok");
                // On the first page the stored data is used only when jsonError is true;
                // otherwise, or when that page is empty, the fail layout is shown. Later pages
                // only flag a load error on the list.
                if (page == 0) {
                    Analytics.log("first_open_lighting_request_fail");
                    List<LightingWallpaperItem.DataBean> items = null;
                    if (jsonError) {
                        items = getCachedPage(page);
                    }
                    if (CollectionUtils.isEmpty(items)) {
                        refreshLayout.setEnabled(true);
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadedFromCache = true;
                        showItems(items);
                    }
                } else {
                    recyclerView.setLoadError(true);
                }
            }
        });
    }


    /**
     * With the control flag on, the "I_Lt" counter rises on every call and even counts skip the
     * ad: a stored 0 becomes 1 and shows it, the next call makes 2 and skips. With the flag off
     * every call tries the ad and the counter is untouched.
     */
    public void maybeShowBackAd() {
        if (GrayStatus.wallpaper_detail_back) {
            final int num = SPManager.getInstance().getInt("I_Lt", 0);
            if (GrayStatus.wallpaper_detail_back_control) {
                SPManager.getInstance().setInt("I_Lt", num + 1);
                if ((num + 1) % 2 == 0) {
                    return;
                }
            }
            if (InterstitialAdManager.getInstance().showAd(getActivity())) {
                Analytics.log("live_pop_close_int_ad_show");
            }
        }
    }

    public RewardDialog.RewardListener rewardCallback = new RewardDialog.RewardListener() {
        @Override
        public void onRewardGranted() {
                Log.d("LightingFragment", "onUserEarnedReward");
                rewardEarned = true;
                // selectedPosition is an adapter position, so the item is looked up through the
                // adapter; a null result stops before any unlock.
                LightingWallpaperItem.DataBean item = adapter.getItem(selectedPosition);
                if (null == item){
                    return;
                }

                //广告后数据处理
                unlockIds.add(item.getId());
                item.setLock(false);
                recyclerView.notifyItemChanged(selectedPosition);

                // Persisting right after each unlock keeps the id across restarts for showItems to
                // read.
                SPManager.getInstance().setUnLockIds("lt_unlock_ids",unlockIds);
            }

        @Override
        public void onRewardClosed() {
            Log.d("LightingFragment", "onRewardedVideoAdClosed");
            // An earned reward opens the preview with the mapped data position, then clears the
            // flag so the next dialog starts fresh.
            if (rewardEarned) {
                int dataPosition = adapter.getDataPosition(selectedPosition);
                openPreview(dataPosition, adapter.getItem(selectedPosition));
                rewardEarned = false;
            } else {
                // 插屏
                if (GrayStatus.incentive_ad_watching_quit) {
                    // Uses the same alternation as maybeShowBackAd with its own "R_Lt" counter:
                    // with the control flag on, only odd counts show the interstitial.
                    int num = SPManager.getInstance().getInt("R_Lt", 0);
                    if (GrayStatus.incentive_ad_watching_quit_control) {
                        SPManager.getInstance().setInt("R_Lt", num + 1);
                        if ((num + 1) % 2 == 0) {
                            return;
                        }
                    }
                    EventTracker.getInstance().trackEvent("live_interrupt");
                    if (InterstitialAdManager.getInstance().showAd(getActivity())) {
                        Analytics.log("live_interrupt_show");
                    }
                }
            }
        }
    };

    public void openPreview(int dataPosition, LightingWallpaperItem.DataBean item) {

        // The item goes in the Intent as an extra together with its data position;
        // onActivityResult only forwards to the superclass.
        Intent intent = new Intent(getContext(), LightingPreViewActivity.class);
        intent.putExtra("wallpaper",item);
        intent.putExtra("position", dataPosition);
        startActivityForResult(intent, 8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.log("wallpaperlive_page_show");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null when onActivityCreated returned early on the storage check or has not
        // run yet, so the ad refresh is skipped then.
        if (null != adapter && SPManager.isHotEnter) {
            adapter.refreshAllAdItem();
        }
    }


}
