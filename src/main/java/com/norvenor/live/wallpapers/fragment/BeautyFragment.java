/*
 * Shows a paged grid of 4K wallpapers fetched from the server, and falls back to a locally stored
 * list when the first page cannot be loaded. onActivityCreated builds the views, seeds the stored
 * list from a bundled asset, and calls requestBeauties. requestBeauties asks for page pageIndex +
 * 1, merges each answer into the stored list and passes it to showBeauties. showBeauties marks
 * items locked or unlocked, replaces or appends the grid data, and advances pageIndex. Once
 * cacheLoaded is set, more pages come from 20-item slices of the stored list until a refresh
 * resets both fields. The reward listener reads selectedPosition and rewardEarned to unlock and
 * open an item.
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
import com.norvenor.live.wallpapers.adapter.BeautyWallpaperAdapter;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.BeautyWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.BeautyBeanTypeToken;
import com.norvenor.live.wallpapers.utils.CipherUtils;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import security.mobo.security.SecurityMgr;

/**
 * 美景主页 4k壁纸
 */

public final class BeautyFragment extends BaseFeedFragment implements View.OnClickListener,
    LoadMoreRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

  public SwipeRefreshLayout refreshLayout;
  public LinearLayout loadingView;
  public LinearLayout failView;
  public LoadMoreRecyclerView recyclerView;
  public BeautyWallpaperAdapter beautyAdapter;

  /**
   * Adapter position of the item being unlocked; the reward listener reads it both when the reward
   * is granted and when the dialog closes.
   */
  public int selectedPosition;
  /**
   * Set when a reward is granted and cleared after the preview opens, so only a rewarded close
   * opens the preview.
   */
  public boolean rewardEarned;
  public boolean isVipUser = false;

  /**
   * Ids the user has unlocked, loaded from and saved back under "be_unlock_ids"; showBeauties
   * locks every item whose id is not in this set.
   */
  public HashSet unlockedIds; // 解锁过的壁纸 id数组
  public RewardDialog rewardDialog;

  /**
   * Count of pages shown so far; the server is asked for pageIndex + 1, and the stored list is
   * sliced at pageIndex * 20.
   */
  public int pageIndex = 0;
  /**
   * True once paging has switched to the stored list after a failed first request; only onRefresh
   * clears it.
   */
  public boolean cacheLoaded = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The 4K grid needs mounted external storage; otherwise a placeholder layout is shown that has
    // none of the grid's views.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      return inflater.inflate(R.layout.fragment_4k, container, false);
    } else {
      return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      isVipUser = bundle.getBoolean("is_vip_user");
    }

    // Same test as onCreateView, so views are only looked up when the 4K layout was inflated.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

      refreshLayout = findChildView(R.id.refresh_layout);
      refreshLayout.setColorSchemeResources(R.color.green);
      refreshLayout.setOnRefreshListener(this);
      // Pull-to-refresh stays off until the first page is shown or the first request fails, both
      // of which enable it.
      refreshLayout.setEnabled(false);
      recyclerView = findChildView(R.id.rv_4k);
      loadingView = findChildView(R.id.ll_loading);
      failView = findChildView(R.id.ll_fail);
      findChildView(R.id.tv_reload).setOnClickListener(this);

      rewardDialog = new RewardDialog(getActivity(), "4k");
      rewardDialog.rewardListener = rewardListener;
      // Cancel, back press and item clicks each get their own handler instance bound to this
      // fragment.
      rewardDialog.cancelListener = new BackPressHandler(this);
      rewardDialog.backPressListener = new BackPressHandler(this);
      beautyAdapter = new BeautyWallpaperAdapter(getContext(), isVipUser);
      beautyAdapter.listener = new BackPressHandler(this);
      recyclerView.addItemDecoration(new SpaceItemDecoration(NetworkUtils.dpToPx(this, 8.0F)));
      recyclerView.setHasFixedSize(true);
      // The column count comes from a resource, so it can differ by screen configuration.
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.fragment_item_index)));
      recyclerView.setAdapter(beautyAdapter);
      recyclerView.setOnLoadMoreListener(this);
      recyclerView.addOnScrollListener(new FeedScrollListener(this, "4k"));
      unlockedIds = new HashSet<>(SPManager.getInstance().getUnLockIds("be_unlock_ids"));

      List<BeautyWallpaperItem.DataBean> beans = SPManager.getInstance().getBeautyBean();
      // The bundled asset list is written to the cache when the cache is empty, or when its first
      // entry lacks a thumbnail or a preview; otherwise the cache is kept. An empty parsed
      // list leaves the cache as it was.
      if (CollectionUtils.isEmpty(beans)
          || (TextUtils.isEmpty(beans.get(0).getThumbnail()) || TextUtils.isEmpty(beans.get(0).getPreview()))) {
        String beautyWallpaperJson = CipherUtils.readAssetText(getContext(), "beauty_list.json");
        List<BeautyWallpaperItem.DataBean> beautyWallpaperItems = new Gson().fromJson(beautyWallpaperJson, new BeautyBeanTypeToken().getType());
        if (!CollectionUtils.isEmpty(beautyWallpaperItems)) {
          SPManager.getInstance().putBeautyBean(beautyWallpaperItems);
        }
      }

      // With no network, no request is made and the fail view waits for the reload button.
      if (NetworkUtils.isNetworkAvailable(getContext())) {
        loadingView.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
        requestBeauties();
      } else {
        loadingView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
        EventTracker.getInstance().logEvent("reload_fail_page_show_net_no");
      }
    }
  }

  @Override
  public void onLoadMore() {
    // After a cache fallback, paging never returns to the server until onRefresh clears
    // cacheLoaded.
    if (cacheLoaded) {
      showBeauties(getBeautyPage(pageIndex));
    } else {
      requestBeauties();
    }
  }

  /**
   * Builds signed query parameters for the next page and handles the answer asynchronously;
   * pageSize 20 matches the slice size in getBeautyPage.
   */
  public void requestBeauties() {
    Map<String, String> params = new HashMap<>();
    params.put("packageName", getContext().getPackageName());
    params.put("versionCode", NetworkUtils.getVersionCode(getContext()));
    params.put("pageSize", Integer.toString(20));
    // The server counts pages from 1 while pageIndex counts from 0, so pageIndex 0 requests page
    // 1.
    params.put("page", Integer.toString(pageIndex + 1));
    params.put("thematics_id", Integer.toString(7));
    params.put("tm", System.currentTimeMillis() + "");
    // The signature is computed over every other parameter in the map, so it is added last; a
    // parameter put after it would not be covered.
    String mdSign = SecurityMgr.mdEncryption(getContext(), params);
    params.put("sign", mdSign);
    RetrofitNetwork.INSTANCE.getRequest().getBeautyWallpaper(params)
        .enqueue(new CommonCallback<BeautyWallpaperItem>() {
          @Override
          public void onResponse(BeautyWallpaperItem beautyWallpaperItem) {
            // A null body goes down the failure path with emptyList false, so it never falls back
            // to the stored list.
            if (beautyWallpaperItem == null) {
              onFailure(new Throwable(), false);
              return;
            }
            List<BeautyWallpaperItem.DataBean> list = beautyWallpaperItem.getData();
            List<BeautyWallpaperItem.DataBean> beautyBeans = SPManager.getInstance().getBeautyBean();
            // The stored list is only updated when it already has entries; an empty store is not
            // filled from server data here.
            if (!CollectionUtils.isEmpty(beautyBeans) && !CollectionUtils.isEmpty(list)) {
              for (BeautyWallpaperItem.DataBean dataBean : list) {
                // Matching relies on DataBean's equals: a matched entry is replaced in place, a
                // new one is appended at the end.
                int i = beautyBeans.indexOf(dataBean);
                if (i > -1) {
                  beautyBeans.set(i, dataBean);
                } else {
                  beautyBeans.add(dataBean);
                }
              }
              SPManager.getInstance().putBeautyBean(beautyBeans);
            }

            // The grid shows the server page itself, not the merged stored list.
            showBeauties(list);
          }

          @Override
          public void onFailure(Throwable t, boolean emptyList) {
            Analytics.log("reload_fail_page_show_net_ok");
            // Only a failed first page can fall back or show the fail view; a failed later page
            // just flags a load error on the list.
            if (pageIndex == 0) {
              List<BeautyWallpaperItem.DataBean> list = null;
              // The stored list is used only when the callback reports emptyList; otherwise list
              // stays null and the fail path runs.
              if (emptyList) {
                list = getBeautyPage(pageIndex);
              }
              if (CollectionUtils.isEmpty(list)) {
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                // The fail view appears only if the loading view was showing (first load or reload
                // button); a failed pull-to-refresh over a visible grid just stops the spinner.
                if (loadingView.getVisibility() == View.VISIBLE) {
                  failView.setVisibility(View.VISIBLE);
                } else {
                  failView.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
              } else {
                cacheLoaded = true;
                showBeauties(list);
              }
            } else {
              recyclerView.setLoadError(true);
            }
          }
        });
  }

  /**
   * Shows one page. Page 0 replaces the grid and reveals it; later pages are appended. An empty
   * page marks the list fully loaded, and only a non-empty page advances pageIndex.
   */
  public void showBeauties(List<BeautyWallpaperItem.DataBean> list) {
    if (list == null) {
      list = Collections.emptyList();
    }
    // The lock flag is recomputed from unlockedIds on every page, so unlocks saved earlier survive
    // reloads.
    for (BeautyWallpaperItem.DataBean bean : list) {
      bean.setLock(!unlockedIds.contains(bean.getId()));
    }
    if (pageIndex == 0) {
      loadingView.setVisibility(View.GONE);
      failView.setVisibility(View.GONE);
      refreshLayout.setEnabled(true);
      refreshLayout.setRefreshing(false);
      recyclerView.setAutoLoadMoreEnable(true);
      beautyAdapter.setData(list);
    } else {
      // addAll returns false for an empty list, so an empty page triggers no redraw.
      if (beautyAdapter.dataList.addAll(list)) {
        beautyAdapter.notifyDataSetChanged();
      }
    }

    if (list.size() == 0) {
      recyclerView.setHasLoadAll(true);
    }
    recyclerView.onLoadComplete(list.size());
    // Example: a first page of 20 items moves pageIndex from 0 to 1, so the next request asks for
    // page 2 or takes stored items 20 to 39.
    if (list.size() > 0) {
      pageIndex++;
    }
  }

  /**
   * Returns up to 20 stored items for a zero-based page. Example: with 45 stored items, page 2
   * gives start 40 and end 60 clipped to 45, so 5 items; page 3 starts at 60, which is at least
   * 45, so it returns an empty list.
   */
  public List<BeautyWallpaperItem.DataBean> getBeautyPage(int pageIndex) {
    List<BeautyWallpaperItem.DataBean> beautyBean = SPManager.getInstance().getBeautyBean();
    int startIndex = pageIndex * 20;
    if (startIndex >= beautyBean.size()) {
      return Collections.emptyList();
    }
    int endIndex = startIndex + 20;
    if (endIndex > beautyBean.size()) {
      endIndex = beautyBean.size();
    }
    // subList gives a view backed by the list that getBeautyBean returned, not a separate copy.
    return beautyBean.subList(startIndex, endIndex);
  }

  /**
   * Connects the reward dialog to the grid. A granted reward unlocks and saves the selected item,
   * and the following close opens its preview. A close without a reward may show an interstitial
   * instead.
   */
  public RewardDialog.RewardListener rewardListener = new RewardDialog.RewardListener() {
    @Override
    public void onRewardGranted() {
      Log.d("BeautyFragment", "onUserEarnedReward");
      rewardEarned = true;
      // getItem can return null for the selected position; in that case nothing is unlocked, but
      // rewardEarned is already true.
      BeautyWallpaperItem.DataBean bean = beautyAdapter.getItem(selectedPosition);
      if (bean == null) {
        return;
      }
      unlockedIds.add(bean.getId());
      bean.setLock(false);
      recyclerView.notifyItemChanged(selectedPosition);
      // The whole set is saved after each unlock, so the unlock outlasts this fragment.
      SPManager.getInstance().setUnLockIds("be_unlock_ids", unlockedIds);
    }

    @Override
    public void onRewardClosed() {
      Log.d("BeautyFragment", "onRewardedVideoAdClosed");
      if (rewardEarned) {
        int dataPosition = beautyAdapter.getDataPosition(selectedPosition);
        BeautyWallpaperItem.DataBean data = beautyAdapter.getItem(selectedPosition);
        openPreview(dataPosition, data);
        rewardEarned = false;
      } else {
        // With the control flag on, the "R_4k" counter advances on each unrewarded close and the
        // ad is skipped on even counts. Example: counts 1, 2, 3 give show, skip, show. With the
        // control flag off, the counter stays unchanged and the ad always shows.
        if (GrayStatus.incentive_ad_watching_quit) {
          int count = SPManager.getInstance().getInt("R_4k", 0);
          if (GrayStatus.incentive_ad_watching_quit_control) {
            count++;
            SPManager.getInstance().setInt("R_4k", count);
            if (count % 2 == 0) {
              return;
            }
          }
          InterstitialAdManager.getInstance().showAd(getActivity());
        }
      }
    }
  };

  /**
   * Called for reward-dialog cancel and back press; it uses the same every-other rule as an
   * unrewarded close, with its own counter "I_4K".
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
      InterstitialAdManager.getInstance().showAd(getActivity());
    }
  }

  /**
   * Copies the fields the 4K preview needs into its item type. The first tag's name becomes the
   * title and its id becomes cnt_like, so the item needs at least one tag. The preview starts with
   * request code 8.
   */
  public void openPreview(int index, BeautyWallpaperItem.DataBean dataBean) {
    FourKWallpaperItem.DataBean bean = new FourKWallpaperItem.DataBean();
    bean.setId(dataBean.getId());
    bean.setIs_free(dataBean.getIs_free());
    bean.setTitle(dataBean.getTags().get(0).getName());
    bean.setCnt_like(dataBean.getTags().get(0).getId());
    bean.setPreview(dataBean.getPreview());
    bean.setThumbnail(dataBean.getThumbnail());
    Intent intent = new Intent(getContext(), FourKPreViewActivity.class);
    intent.putExtra("wallpaper", bean);
    intent.putExtra("position", index);
    startActivityForResult(intent, 8);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The next view builds a new adapter, so this one's ad timer ends with this view.
    if (beautyAdapter != null && beautyAdapter.timer != null) {
      beautyAdapter.timer.cancel();
    }
  }

  @Override
  public void onRefresh() {
    // Resetting both fields sends the next request to the server for page 1, and showBeauties then
    // replaces the grid.
    pageIndex = 0;
    cacheLoaded = false;
    recyclerView.setHasLoadAll(false);
    requestBeauties();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.tv_reload) {
      // Showing the loading view first lets a failed reload show the fail view again.
      loadingView.setVisibility(View.VISIBLE);
      failView.setVisibility(View.GONE);
      requestBeauties();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The event is logged every time the page becomes visible to the user.
    if (isVisibleToUser) {
      Analytics.log("hot_show");
    }
  }
}
