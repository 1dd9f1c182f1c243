/*
 * Shows a paged grid of 3D wallpapers, fetched twenty at a time by a signed network request and
 * merged into a list kept by SPManager. That list also backs an offline fallback, seeded once from
 * an encrypted asset. onActivityCreated wires views, dialogs and the adapter, then starts the
 * first request, and every network or cached page flows through showWallpapers, which sets each
 * item's lock state from the persisted unlocked-ID set and advances page. A granted reward in
 * RewardDialog unlocks and saves the item, and closing the reward then opens ThreeDPreViewActivity
 * with request code 8. The page and fromCache fields are shared by refresh, load-more and the
 * request callback, and together they decide whether the next page comes from the network or the
 * stored list.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.adapter.ThreeDWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.dialog.SensorTipsDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.CipherUtils;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.SensorUtils;
import com.norvenor.live.wallpapers.utils.ThreeDBeanTypeToken;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import security.mobo.security.SecurityMgr;

public final class ThreeDFragment extends BaseFeedFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener {
    /**
     * Adapter position of the item whose reward is pending; the reward listener reads it, and
     * nothing in this class assigns it.
     */
    public int clickedPosition;
    public FrameLayout tipBanner;
    public ThreeDWallpaperAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout loadingView;
    public LinearLayout failView;
    public RewardDialog unlockDialog;
    public SensorTipsDialog sensorErrorDialog;
    /**
     * Count of non-empty pages shown since the last refresh; it is both the 0-based index of the
     * next cached slice and, plus one, the page number sent to the server.
     */
    public int page = 0;
    /**
     * True after a first-page failure fell back to stored items; onLoadMore then slices the stored
     * list instead of calling the network until onRefresh clears it.
     */
    public boolean fromCache = false;
    /**
     * IDs unlocked by rewards, loaded from and saved back to the "3d_unlock_ids" preference;
     * showWallpapers unlocks any item whose ID is in it.
     */
    public HashSet unlockedIds;
    /**
     * Set when a reward is granted so the following onRewardClosed opens the preview instead of
     * taking the interrupt-ad path; cleared once the preview is opened.
     */
    public boolean rewardPending;
    /**
     * Which failure case the fail page reflects, so the reload click can log the matching retry
     * event.
     */
    public int loadErrorCode;
    public boolean isVipUser = false;


    /**
     * Passes the VIP flag through arguments so it survives fragment recreation; onActivityCreated
     * reads it back.
     */
    public static ThreeDFragment newInstance(boolean isVipUser) {
        ThreeDFragment fragment = new ThreeDFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_vip_user", isVipUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isVipUser = arguments.getBoolean("is_vip_user");
        }
        EventTracker.getInstance().trackEvent("homepage_show");
        // Same check as onCreateView: the views looked up below exist only in the layout inflated
        // when storage is mounted, so otherwise nothing is wired.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            refreshLayout = findChildView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            // Pull-to-refresh stays off until the first page is shown or the first request fails.
            refreshLayout.setEnabled(false);
            recyclerView = findChildView(R.id.rv_3d);
            loadingView = findChildView(R.id.ll_loading);
            failView = findChildView(R.id.ll_fail);
            tipBanner = findChildView(R.id.include_layout);
            findChildView(R.id.tv_sensor_error).setOnClickListener(this);
            findChildView(R.id.tv_reload).setOnClickListener(this);
            findChildView(R.id.wallpaper_3d_title).setVisibility(
                    getContext().getPackageName().equals("com.hotwallpaper3d.hd.light") ? View.VISIBLE : View.GONE
            );
            updateTipBanner();
            // Cancel and back-press on the unlock dialog, the sensor dialog's contact action and
            // adapter clicks all go to ThreeDClickHandler instances, while reward results go to
            // rewardListener.
            unlockDialog = new RewardDialog(getActivity(), "3d");
            unlockDialog.cancelListener = new ThreeDClickHandler(this);
            unlockDialog.rewardListener = rewardListener;
            unlockDialog.backPressListener = new ThreeDClickHandler(this);
            sensorErrorDialog = new SensorTipsDialog(getContext());
            sensorErrorDialog.contactListener = new ThreeDClickHandler(this);
            InterstitialAdManager.getInstance().showAd(getActivity());
            adapter = new ThreeDWallpaperAdapter(getContext(), isVipUser);
            adapter.listener = new ThreeDClickHandler(this);
            recyclerView.addItemDecoration(new SpaceItemDecoration(NetworkUtils.dpToPx(this, 8.0F)));
            recyclerView.setHasFixedSize(true);
            // Column count comes from an integer resource, so it can differ per configuration.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.fragment_item_index));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadMoreListener(this);
            recyclerView.addOnScrollListener(new FeedScrollListener(this, "3d"));
            // Copied into a new HashSet, so unlocks added here change only this fragment's set
            // until they are saved back.
            unlockedIds = new HashSet(SPManager.getInstance().getUnLockIds("3d_unlock_ids"));
            // Seed the cache from the bundled encrypted list on first run
            if (CollectionUtils.isEmpty(SPManager.getInstance().get3DBean())) {
                List<ThreeDWallpaperItem.DataBean> beans;
                Context context = getContext();
                String json;
                // Read and decrypt failures are caught and printed rather than propagated; a null
                // decrypt result leaves beans as an empty list.
                try (InputStream mIs = context.getAssets().open("threed_list.json")) {
                    int length = mIs.available();
                    byte[] buffer = new byte[length];
                    mIs.read(buffer);
                    json = new String(buffer);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    json = "";
                }
                String decrypted;
                try {
                    decrypted = CipherUtils.decrypt(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    decrypted = null;
                }
                if (decrypted != null) {
                    beans = new Gson().fromJson(decrypted, new ThreeDBeanTypeToken().getType());
                } else {
                    beans = new ArrayList<>();
                }
                // Only a non-empty list is stored, so an empty seed keeps the check above true and
                // seeding is tried again on the next creation.
                if (!CollectionUtils.isEmpty(beans)) {
                    SPManager.getInstance().put3DBean(beans);
                }
            }
            // With no connection the fail page is shown at once and no request is sent; the reload
            // button issues it later.
            if (NetworkUtils.isConnected(getContext())) {
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                loadErrorCode = FourKFragment.CODE_ERROR_RELOAD_HAS_NETWORK;
                requestWallpapers();
            } else {
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                loadErrorCode = FourKFragment.CODE_ERROR_RELOAD_NO_NETWORK;
                Analytics.log("reload_fail_page_show_net_no");
            }
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                Analytics.log("homepage_reload_click");
                // After logging, the loading view is made visible again, and that visibility is
                // what lets onFailure show the fail page if this retry also fails on the first
                // page.
                if (loadErrorCode == FourKFragment.CODE_ERROR_RELOAD_HAS_NETWORK) {
                    Analytics.log("reload_fail_page_show_net_ok_retry");
                } else if (loadErrorCode == FourKFragment.CODE_ERROR_RELOAD_NO_NETWORK) {
                    Analytics.log("reload_fail_page_show_net_no_retry");
                }
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                requestWallpapers();
                break;
            case R.id.tv_sensor_error:
                if (sensorErrorDialog != null) {
                    sensorErrorDialog.show();
                }
                break;
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a page-show event each time this tab becomes visible to the user.
        if (isVisibleToUser) {
            Analytics.log("wallpaper3d_page_show");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The feed layout needs mounted external storage; otherwise the no-storage layout is shown
        // and onActivityCreated leaves it unwired.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_3d, container, false);
        }
        return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }

    @Override
    public final void onRefresh() {
        // Resetting page to 0 makes showWallpapers replace the adapter data rather than append,
        // and clearing fromCache returns paging to the network.
        page = 0;
        fromCache = false;
        // Re-enables load-more, which an earlier empty page may have turned off.
        recyclerView.setHasLoadAll(false);
        EventTracker.getInstance().trackEvent("service_3d_interface_pull_refresh");
        requestWallpapers();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onLoadMore() {
        // After a cached first page, later pages are sliced locally; e.g. with page 1 and 45
        // stored items this shows items 20 to 39.
        if (fromCache) {
            showWallpapers(loadPageItems(page));
        } else {
            EventTracker.getInstance().trackEvent("service_3d_interface_pagination_loading");
            requestWallpapers();
        }
    }

    /**
     * Returns the 20-item slice for a 0-based page of the stored list, clamped at its end, or an
     * empty list past it. With 45 stored items, page 2 gives start 40 and end 60, clamped to 45,
     * so five items; page 3 starts at 60, past the end, so it is empty. The slice is a subList
     * view of the list SPManager returned.
     */
    public final List<ThreeDWallpaperItem.DataBean> loadPageItems(int page) {
        List<ThreeDWallpaperItem.DataBean> datas = SPManager.getInstance().get3DBean();
        int start = page * 20;
        if (start >= datas.size()) {
            return Collections.emptyList();
        }
        int end = start + 20;
        if (end > datas.size()) {
            end = datas.size();
        }
        return datas.subList(start, end);
    }

    public final void showWallpapers(List<ThreeDWallpaperItem.DataBean> dataBeans) {
        if (dataBeans == null) {
            dataBeans = Collections.emptyList();
        }
        // Lock state is recomputed for every delivered bean from unlockedIds, so whatever lock
        // flag the server or cache held is overwritten.
        for (ThreeDWallpaperItem.DataBean bean : dataBeans) {
            bean.setLock(!unlockedIds.contains(bean.getId()));
        }
        // The first page replaces adapter contents, clears the loading, fail and refreshing states
        // and enables pull-to-refresh and auto load-more; later pages are appended.
        if (page == 0) {
            loadingView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setData(dataBeans);
        } else {
            adapter.appendData(dataBeans);
        }
        // An empty page sets the has-loaded-all flag on the list; page advances only when items
        // arrived, e.g. a first response of 20 items moves page from 0 to 1, so the next request
        // sends page=2.
        if (dataBeans.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }
        recyclerView.onLoadComplete(dataBeans.size());
        if (dataBeans.size() > 0) {
            page++;
            EventTracker.getInstance().trackEvent("show_3d_page_" + page);
        }
    }

    public final void requestWallpapers() {
        // The page parameter is 1-based (page + 1) and the page size is 20, matching the slices of
        // loadPageItems; sign is computed by SecurityMgr over the map after all the other
        // parameters are in it.
        EventTracker.getInstance().trackEvent("d3_request_times");
        // A missing connection is only logged here; the request is still sent, and its failure is
        // handled by onFailure.
        if (!NetworkUtils.isConnected(getContext())) {
            Analytics.log("service_3d_network_anomaly");
        }
        Map<String, String> param = new HashMap<>();
        param.put("packageName", getContext().getPackageName());
        param.put("versionCode", NetworkUtils.getVersionCode(getContext()));
        param.put("pageSize", Integer.toString(20));
        param.put("page", Integer.toString(page + 1));
        param.put("tm", System.currentTimeMillis() + "");
        param.put("sign", SecurityMgr.mdEncryption(getContext(), param));
        CommonCallback callback = new CommonCallback<ThreeDWallpaperItem>() {
            @Override
            public void onResponse(ThreeDWallpaperItem response) {
                // A non-zero ret is handled as a failure with cache false, so it never falls back
                // to stored items.
                if (response.getRet() == 0) {
                    List<ThreeDWallpaperItem.DataBean> data = response.getData();
                    // Saved before display, so the stored list already holds this page if a later
                    // failure falls back to it.
                    saveData(data);
                    showWallpapers(data);
                } else {
                    onFailure(new Throwable(), false);
                }
            }

            // Merge fresh items into the cached list, replacing equal entries
            private void saveData(List<ThreeDWallpaperItem.DataBean> fresh) {
                List<ThreeDWallpaperItem.DataBean> old = SPManager.getInstance().get3DBean();
                // Merging happens only when a stored list already exists; with none, fresh items
                // are not stored here. Matching uses indexOf, so the items' equals decides between
                // replacing an entry and appending.
                if (!CollectionUtils.isEmpty(old)) {
                    if (!CollectionUtils.isEmpty(fresh)) {
                        for (ThreeDWallpaperItem.DataBean item : fresh) {
                            int index = old.indexOf(item);
                            if (index > -1) {
                                old.set(index, item);
                            } else {
                                old.add(item);
                            }
                        }
                        SPManager.getInstance().put3DBean(old);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, boolean cache) {
                // The reload click reports the retry event of the state this failure saw.
                if (NetworkUtils.isConnected(getContext())) {
                    Analytics.log("service_3d_interface_request_failed");
                    Analytics.log("reload_fail_page_show_net_ok");
                    loadErrorCode = FourKFragment.CODE_ERROR_RELOAD_HAS_NETWORK;
                } else {
                    Analytics.log("reload_fail_page_show_net_no");
                    loadErrorCode = FourKFragment.CODE_ERROR_RELOAD_NO_NETWORK;
                }
                // On the first page a cache-flagged failure tries the first stored slice; a
                // failure on any later page only marks the load-more footer as errored.
                if (page == 0) {
                    Analytics.log("first_open_3d_request_fail");
                    List<ThreeDWallpaperItem.DataBean> data = cache ? loadPageItems(page) : null;
                    if (CollectionUtils.isEmpty(data)) {
                        refreshLayout.setEnabled(true);
                        refreshLayout.setRefreshing(false);
                        // The fail page appears only if the loading view was visible, as on the
                        // first load or after a reload click; a failed pull-to-refresh keeps the
                        // grid already shown.
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            failView.setVisibility(View.VISIBLE);
                        } else {
                            failView.setVisibility(View.GONE);
                        }
                        loadingView.setVisibility(View.GONE);
                    } else {
                        // fromCache routes later load-more calls to loadPageItems, and
                        // showWallpapers then moves page from 0 to 1.
                        fromCache = true;
                        showWallpapers(data);
                    }
                } else {
                    recyclerView.setLoadError(true);
                }
            }

        };
        RetrofitNetwork.INSTANCE.getRequest().get4DWallpaper(param).enqueue(callback);
    }

    public RewardDialog.RewardListener rewardListener = new RewardDialog.RewardListener() {
        @Override
        public final void onRewardGranted() {
            Log.d("ThreeDFragment", "onUserEarnedReward");
            // Flagged before the null check, so closing the reward still tries to open the preview
            // even when no item is found at clickedPosition.
            rewardPending = true;
            ThreeDWallpaperItem.DataBean bean = adapter.getItem(clickedPosition);
            if (bean == null) {
                return;
            }
            // The whole set and the watched flag are persisted, then the tip banner is re-checked,
            // since it depends on that flag.
            unlockedIds.add(bean.getId());
            bean.setLock(false);
            recyclerView.notifyItemChanged(clickedPosition);
            SPManager.getInstance().setUnLockIds("3d_unlock_ids", unlockedIds);
            SPManager.getInstance().setBoolean("has_watched_reward", true);
            updateTipBanner();
        }

        @Override
        public final void onRewardClosed() {
            Log.d("ThreeDFragment", "onRewardedAdClosed");
            if (rewardPending) {
                // The preview gets the position converted by getDataPosition, while getItem takes
                // the adapter position directly.
                int position = adapter.getDataPosition(clickedPosition);
                openPreview(position, adapter.getItem(clickedPosition));
                rewardPending = false;
            } else {
                if (GrayStatus.incentive_ad_watching_quit) {
                    // E.g. a stored count of 0 is saved as 1, which is odd, so the ad is tried;
                    // next time 1 becomes 2, which is even, so it is skipped. With the control
                    // flag off the count is not advanced and every exit tries an ad.
                    int count = SPManager.getInstance().getInt("R_3d", 0);
                    // With the control flag on, only every other abnormal exit shows an ad
                    boolean skipAd = false;
                    if (GrayStatus.incentive_ad_watching_quit_control) {
                        SPManager.getInstance().setInt("R_3d", count + 1);
                        skipAd = (((count + 1) % 2) == 0 ? true : false);
                    }
                    if (skipAd) {
                        return;
                    }
                    EventTracker.getInstance().trackEvent("d3_interrupt");
                    if (InterstitialAdManager.getInstance().showAd(getActivity())) {
                        Analytics.log("d3_interrupt_show");
                    }
                }
            }

        }
    };

    /**
     * Only ever shows the banner and never hides it; it needs the remote flag, a past reward, and
     * a device without a rotation vector sensor.
     */
    public final void updateTipBanner() {
        if (GrayStatus.tip_banner_show_control &&
                SPManager.getInstance().getBoolean("has_watched_reward", false) &&
                !SensorUtils.hasRotationVectorSensor()
        ) {
            tipBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same alternating scheme as the reward-exit case, but counted under "I_3d"; the event is
     * logged only when showAd reports that an ad was shown.
     */
    public final void maybeShowBackAd() {
        if (GrayStatus.wallpaper_detail_back) {
            int count = SPManager.getInstance().getInt("I_3d", 0);
            // With the control flag on, only every other return shows an ad
            boolean skipAd = false;
            if (GrayStatus.wallpaper_detail_back_control) {
                SPManager.getInstance().setInt("I_3d", count + 1);
                skipAd = (((count + 1) % 2) == 0 ? true : false);
            }
            if (skipAd) {
                return;
            }
            if (InterstitialAdManager.getInstance().showAd(getActivity())) {
                Analytics.log("d3_pop_close_int_ad_show");
            }
        }
    }

    /**
     * Request code 8 is the one onActivityResult checks to refresh the tip banner after the
     * preview returns.
     */
    public final void openPreview(int position, ThreeDWallpaperItem.DataBean bean) {
        Intent intent = new Intent(getContext(), ThreeDPreViewActivity.class);
        intent.putExtra("wallpaper", bean);
        intent.putExtra("position", position);
        startActivityForResult(intent, 8);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for code 8 re-checks the banner, whatever the resultCode.
        if (requestCode == 8) {
            updateTipBanner();
        }
    }
}
