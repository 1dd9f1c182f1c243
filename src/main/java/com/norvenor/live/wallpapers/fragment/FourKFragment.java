/*
 * Shows a paged grid of 4K wallpapers, fetched twenty at a time from the server and merged into a
 * list kept by SPManager. On first use a bundled asset list seeds that store. onActivityCreated
 * wires the views, reward dialog and adapter, then requests the first page. onRefresh and
 * onLoadMore drive later requests, and each result goes through showBeans, which sets locks from
 * unlockedIds and advances page. If the first request fails, the stored list is paged locally
 * instead, and loadedFromCache keeps later pages local until a refresh. Locked items are unlocked
 * through the reward dialog, whose callbacks rely on clickedPosition set by FourKListener.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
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
import com.norvenor.live.wallpapers.adapter.FourKWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.CipherUtils;
import com.norvenor.live.wallpapers.utils.FourKBeanTypeToken;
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

import ad.mobo.base.StringUtil;
import security.mobo.security.SecurityMgr;

public final class FourKFragment extends BaseFeedFragment implements View.OnClickListener, LoadMoreRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public boolean isVipUser = false;
    /**
     * Adapter position of the last tapped item, written by FourKListener and read by both reward
     * callbacks to find the item to unlock or preview.
     */
    public int clickedPosition;
    public FourKWallpaperAdapter adapter;
    /**
     * Ids unlocked by a granted reward. They are loaded from and saved under "4k_unlock_ids", and
     * showBeans reads them to clear the lock flag on matching beans.
     */
    public HashSet<Integer> unlockedIds;
    public SwipeRefreshLayout refreshLayout;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    public RewardDialog unlockDialog;
    /**
     * Number of pages shown so far. Zero means the next showBeans call replaces the grid instead
     * of appending, and the request sends page + 1 to the server.
     */
    public int page = 0;
    /**
     * True once the first page came from the stored list after a failed request, so onLoadMore
     * slices that list instead of calling the server.
     */
    public boolean loadedFromCache = false;
    /**
     * Records whether the network was up when the fail screen was set up, so the reload click logs
     * the matching retry event.
     */
    public int reloadErrorCode;

    public static final int CODE_ERROR_RELOAD_HAS_NETWORK = 100001;
    public static final int CODE_ERROR_RELOAD_NO_NETWORK = 100002;
    /**
     * Set when the reward is granted and cleared after the preview opens, so onRewardClosed can
     * tell a completed reward from an early close.
     */
    public boolean rewardEarned;
    public RewardDialog.RewardListener rewardListener = new RewardDialog.RewardListener() {
        @Override
        public void onRewardClosed() {
            Log.d("FourKFragment", "onRewardedVideoAdClosed");
            // A granted reward opens the preview for the same item the user tapped, using the
            // request code 8 that the direct path in FourKListener also uses.
            if (rewardEarned) {
                int dataPosition = adapter.getDataPosition(clickedPosition);
                FourKWallpaperItem.DataBean dataBean = adapter.getItem(clickedPosition);
                Intent intent = new Intent(getContext(), FourKPreViewActivity.class);
                intent.putExtra("wallpaper", dataBean);
                intent.putExtra("position", dataPosition);
                startActivityForResult(intent, 8);
                rewardEarned = false;
            } else {
                // Early close: when the control flag is on, the stored counter skips the
                // interstitial on every second close. Starting from 0, the first close stores 1
                // (odd, shown) and the second stores 2 (even, skipped).
                if (GrayStatus.incentive_ad_watching_quit) {
                    int count = SPManager.getInstance().getInt("R_4k", 0);
                    if (GrayStatus.incentive_ad_watching_quit_control) {
                        count++;
                        SPManager.getInstance().setInt("R_4k", count);
                        if (count % 2 == 0) {
                            return;
                        }
                    }
                    EventTracker.getInstance().logEvent("k4_interrupt");
                    if (InterstitialAdManager.getInstance().showAd(getActivity())) {
                        Analytics.log("k4_interrupt_show");
                    }
                }
            }
        }

        @Override
        public void onRewardGranted() {
            Log.d("FourKFragment", "onUserEarnedReward");
            rewardEarned = true;
            FourKWallpaperItem.DataBean item = adapter.getItem(clickedPosition);
            // The adapter may hold no item at this position; returning early leaves rewardEarned
            // true, so the close callback still runs its reward branch.
            if (item == null) {
                return;
            }
            unlockedIds.add(item.getId());
            item.setLock(false);
            recyclerView.notifyItemChanged(clickedPosition);
            // The whole set is written back so the unlock survives restarts and later showBeans
            // calls keep the item unlocked.
            SPManager.getInstance().setUnLockIds("4k_unlock_ids", unlockedIds);
        }
    };

    public static FourKFragment newInstance(boolean vipUser) {
        FourKFragment fragment = new FourKFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_vip_user", vipUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadedFromCache = false;
        recyclerView.setHasLoadAll(false);
        EventTracker.getInstance().logEvent("service_4k_interface_pull_refresh");
        requestWallpapers();
    }

    @Override
    public void onLoadMore() {
        // Pages after a first-page fallback come from the stored list at the current page index,
        // never from the network.
        if (loadedFromCache) {
            showBeans(getPageBeans(page));
        } else {
            EventTracker.getInstance().logEvent("service_4k_interface_pagination_loading");
            requestWallpapers();
        }
    }

    /**
     * Slices the stored list into pages of 20. With 45 stored beans, page 2 gives offset 40 and
     * end 60, clamped to 45, so 5 items; page 3 gives offset 60, which is past the end, so an
     * empty list.
     */
    public List<FourKWallpaperItem.DataBean> getPageBeans(int page) {
        List<FourKWallpaperItem.DataBean> beans = SPManager.getInstance().get4KBean();
        int offset = page * 20;
        if (offset >= beans.size()) {
            return Collections.emptyList();
        }
        int end = offset + 20;
        if (end > beans.size()) {
            end = beans.size();
        }
        return beans.subList(offset, end);
    }

    /**
     * Every bean's lock is recomputed from unlockedIds. Page 0 hides the loading and fail views,
     * enables pull-to-refresh and replaces the data, while later pages append. An empty batch
     * marks the list fully loaded, and only a non-empty batch advances page and logs the page
     * number.
     */
    public void showBeans(List<FourKWallpaperItem.DataBean> beans) {
        if (beans == null) {
            beans = Collections.emptyList();
        }
        for (FourKWallpaperItem.DataBean bean : beans) {
            bean.setLock(!unlockedIds.contains(bean.getId()));
        }
        if (page == 0) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            recyclerView.setAutoLoadMoreEnable(true);
            adapter.setData(beans);
        } else {
            adapter.appendData(beans);
        }
        if (beans.size() == 0) {
            recyclerView.setHasLoadAll(true);
        }
        recyclerView.onLoadComplete(beans.size());

        if (beans.size() > 0) {
            page++;
            EventTracker.getInstance().logEvent(StringUtil.newBuilder("show_4k_page_").append(page).toString());
        }

    }

    /**
     * Builds the query for the next page (page + 1, size 20) with a timestamp and a sign computed
     * by SecurityMgr over the other params. The network check only logs an event; the request is
     * sent either way.
     */
    public void requestWallpapers() {
        EventTracker.getInstance().logEvent("k4_request_times");
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Analytics.log("service_4k_network_anomaly");
        }
        final Map<String, String> params = new HashMap<>();
        params.put("packageName", getContext().getPackageName());
        params.put("versionCode", NetworkUtils.getVersionCode(getContext()));
        params.put("pageSize", Integer.toString(20));
        params.put("page", Integer.toString(page + 1));
        params.put("tm", System.currentTimeMillis() + "");
        // The sign must be added last because it is computed from the map as filled so far.
        params.put("sign", SecurityMgr.mdEncryption(getContext(), params));
        RetrofitNetwork.INSTANCE.getRequest().get4KWallpaper(params).enqueue(new CommonCallback() {
            @Override
            public void onFailure(Throwable t, boolean fromCache) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    Analytics.log("service_4k_interface_request_failed");
                }
                Analytics.log("reload_fail_page_show_net_ok");
                if (page == 0) {
                    Analytics.log("first_open_4k_request_fail");
                    List<FourKWallpaperItem.DataBean> list = null;
                    if (fromCache) {
                        list = getPageBeans(page);
                    }
                    // With nothing to show, the fail view appears only if the loading view was
                    // showing. A failed pull-to-refresh over an existing grid just stops the
                    // spinner.
                    if (CollectionUtils.isEmpty(list)) {
                        refreshLayout.setEnabled(true);
                        refreshLayout.setRefreshing(false);
                        if (loadingLayout.getVisibility() == View.VISIBLE) {
                            failLayout.setVisibility(View.VISIBLE);
                        } else {
                            failLayout.setVisibility(View.GONE);
                        }
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        loadedFromCache = true;
                        showBeans(list);
                    }
                } else {
                    recyclerView.setLoadError(true);
                }
            }

            @Override
            public void onResponse(Object resp) {
                FourKWallpaperItem result = (FourKWallpaperItem) resp;
                // A non-zero ret goes through the failure path with fromCache false, so it never
                // falls back to the stored list.
                if (result.getRet() != 0) {
                    onFailure(new Throwable(), false);
                    return;
                }
                List<FourKWallpaperItem.DataBean> list = result.getData();
                // The fetched list, not the merged store, is what gets shown, so the grid holds
                // only server pages in order.
                List<FourKWallpaperItem.DataBean> local = save4KWallpapers(list);
                showBeans(local);
            }
        });
    }

    /**
     * Merges the fetched wallpapers into the stored list and returns the fetched list unchanged.
     */
    private List<FourKWallpaperItem.DataBean> save4KWallpapers(List<FourKWallpaperItem.DataBean> requestSourceList) {
        // The merge runs only when both lists are non-empty. An empty store is left empty here,
        // and the indexOf match depends on DataBean.equals.
        List<FourKWallpaperItem.DataBean> storedData = SPManager.getInstance().get4KBean();
        if (!CollectionUtils.isEmpty(storedData) && !CollectionUtils.isEmpty(requestSourceList)) {
            for (FourKWallpaperItem.DataBean requestWallPaper : requestSourceList) {
                int index = storedData.indexOf(requestWallPaper);
                if (index > -1) {
                    storedData.set(index, requestWallPaper);
                } else {
                    storedData.add(requestWallPaper);
                }

            }
            SPManager.getInstance().put4KBean(storedData);
        }
        return requestSourceList;
    }

    @Override
    public void onClick(View v) {
        // Retry from the fail screen shows the loading view again, so a second failure brings the
        // fail view back through onFailure.
        if (v.getId() == R.id.tv_reload) {
            if (reloadErrorCode == CODE_ERROR_RELOAD_HAS_NETWORK) {
                Analytics.log("reload_fail_page_show_net_ok_retry");
            } else if (reloadErrorCode == CODE_ERROR_RELOAD_NO_NETWORK) {
                Analytics.log("reload_fail_page_show_net_no_retry");
            }
            Analytics.log("homepage_reload_click");

            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            requestWallpapers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same storage check in onActivityCreated decides whether the views below are looked
        // up; with the other layout the fields stay null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.fragment_4k, container, false);
        }
        return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isVipUser = bundle.getBoolean("is_vip_user");
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        ) {
            refreshLayout = findChildView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.green);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setEnabled(false);
            recyclerView = findChildView(R.id.rv_4k);
            loadingLayout = findChildView(R.id.ll_loading);
            failLayout = findChildView(R.id.ll_fail);

            View reLoadBtn = findChildView(R.id.tv_reload);
            reLoadBtn.setOnClickListener(this);
            EventTracker.getInstance().logEvent("wallpaper_4k_page_show_retry");

            // Both the cancel and back-press listeners route to showBackAd, and the dialog's
            // reward listener is the field above.
            unlockDialog = new RewardDialog(getActivity(), "4k");
            unlockDialog.rewardListener = rewardListener;
            unlockDialog.cancelListener = new FourKListener(this);
            unlockDialog.backPressListener = new FourKListener(this);

            adapter = new FourKWallpaperAdapter(getContext(), isVipUser);
            adapter.listener = new FourKListener(this);
            recyclerView.addItemDecoration(new SpaceItemDecoration(NetworkUtils.dp2px(this, 8.0F)));

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.fragment_item_index)));
            recyclerView.setAdapter(adapter);

            recyclerView.setOnLoadMoreListener(this);
            recyclerView.addOnScrollListener(new FeedScrollListener(this, "4k"));

            // The set must be loaded before the first showBeans call, which reads it to set each
            // bean's lock.
            unlockedIds = new HashSet<>(SPManager.getInstance().getUnLockIds("4k_unlock_ids"));
            List<FourKWallpaperItem.DataBean> temp = SPManager.getInstance().get4KBean();
            // The bundled list is written over the store when the store is empty, or when its
            // first entry lacks a thumbnail or a preview. A failed decode or an empty result
            // leaves the store as it was.
            if (CollectionUtils.isEmpty(temp) || (TextUtils.isEmpty(temp.get(0).getThumbnail()) || TextUtils.isEmpty(temp.get(0).getPreview()))) {
                String base64 = CipherUtils.readAssetText(getContext(), "fourk_list.json");
                List<FourKWallpaperItem.DataBean> beans;
                String json;
                try {
                    json = CipherUtils.decrypt(base64);
                } catch (Exception e) {
                    e.printStackTrace();
                    json = null;
                }
                if (json == null) {
                    beans = new ArrayList<>();
                } else {
                    Gson gson = new Gson();
                    // FourKBeanTypeToken supplies the generic list type Gson needs to build
                    // DataBean elements.
                    beans = gson.fromJson(json, new FourKBeanTypeToken().getType());
                }
                if (!CollectionUtils.isEmpty(beans)) {
                    SPManager.getInstance().put4KBean(beans);
                }
            }

            // Without a network no request is sent and the fail screen shows at once. Its reload
            // button then triggers the first request.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                reloadErrorCode = CODE_ERROR_RELOAD_HAS_NETWORK;
                requestWallpapers();
            } else {
                loadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                reloadErrorCode = CODE_ERROR_RELOAD_NO_NETWORK;
                Analytics.log("reload_fail_page_show_net_no");
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.log("wallpaper4k_page_show");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && SPManager.isHotEnter) {
        }
    }

    /**
     * Shows an interstitial after the unlock dialog is closed or backed out of. The "I_4K" counter
     * skips every second time when the control flag is on, the same way as the reward close path.
     */
    public void showBackAd() {
        if (GrayStatus.wallpaper_detail_back) {
            int count = SPManager.getInstance().getInt("I_4K", 0);
            if (GrayStatus.wallpaper_detail_back_control) {
                count++;
                SPManager.getInstance().setInt("I_4K", count);
                if (count % 2 == 0) {
                    return;
                }
            }
            if (InterstitialAdManager.getInstance().showAd(getActivity())) {
                Analytics.log("k4_pop_close_int_ad_show");
            }
        }
    }
}
