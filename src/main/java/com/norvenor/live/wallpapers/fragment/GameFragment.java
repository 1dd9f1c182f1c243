/*
 * Shows game wallpaper categories in a RecyclerView with swipe-to-refresh, a loading view and a
 * failure view. onActivityCreated sets up the views and, when the network is up, calls
 * fetchGameList, whose callback passes the list to showGames. If the request fails, it falls back
 * first to the list cached in BasePreference, then to the preset written there by
 * GamePresetLoader, and only then to the failure view. prependMyGame puts a "My Game" entry, built
 * from locally saved games, at the top of fetched or cached data. When the page becomes visible
 * and "game_first_push" is set, a separate push request is answered by GamePushCallback, which
 * calls postPushUpdate to run SelectPushedGameTask on the UI thread.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.adapter.GameCategoryAdapter;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.BasePreference;
import com.norvenor.live.wallpapers.utils.GamePresetLoader;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import security.mobo.security.SecurityMgr;

public final class GameFragment extends BaseFeedFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public RecyclerView recyclerView;
    public GameCategoryAdapter gameAdapter;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;

    /**
     * GamePushCallback reads this: while it is null and stored push ids exist, the callback clears
     * them and posts an update for the first game.
     */
    public GameListBean selectedGame = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventTracker.getInstance().logEvent("game_list_page_show");

        Bundle args = this.getArguments();
        if (args != null) {
            args.getBoolean("is_vip_user");
        }

        EventTracker.getInstance().logEvent("wallpaper_cate_list_page_show");

        // With external storage not mounted, the method returns before any view is looked up or
        // the adapter is set, so every view field stays null and no list is requested.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }

        // init ui
        recyclerView = findChildView(R.id.rv_game);
        refreshLayout = findChildView(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until showGames or the failure handler turns it on after the
        // first request ends.
        refreshLayout.setEnabled(false);

        loadingLayout = findChildView(R.id.ll_loading);
        failLayout = findChildView(R.id.ll_fail);

        View view = this.findChildView(R.id.tv_reload);
        view.setOnClickListener(this);
        gameAdapter = new GameCategoryAdapter(this);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gameAdapter);
        // The loading view is shown only on this path, on a reload click and in no other case; the
        // failure handler in fetchGameList checks it to decide whether to show the failure view.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // 正在加载...
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            fetchGameList();
        } else {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            // This defaults to true, so the push request is sent each time the page becomes
            // visible until the preference is stored as false.
            boolean setting = BasePreference.getInstance().getBoolean("game_first_push", true);
            if (setting) {
                Map<String, String> params = new HashMap<>();
                params.put("packageName", getContext().getPackageName());
                params.put("versionCode", NetworkUtils.getVersionCode(getContext()));
                params.put("pageSize", Integer.toString(10));
                params.put("page", Integer.toString(1));
                params.put("tm", System.currentTimeMillis() + "");
                // The sign is computed over the other parameters and added last, so it does not
                // cover itself; any parameter put after this line would go unsigned.
                String sign = SecurityMgr.mdEncryption(getContext(), params);
                params.put("sign", sign);
                RetrofitNetwork.INSTANCE.getRequest().listGamePushCategory(params).enqueue(new GamePushCallback(this));
            }
        }

        super.setUserVisibleHint(isVisible);
    }

    public void fetchGameList() {
        // This method is also reached from onRefresh, onClick and onActivityResult; without a
        // context the request can't be built, so nothing happens.
        if (getContext() == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("packageName", getContext().getPackageName());
        params.put("versionCode", NetworkUtils.getVersionCode(getContext()));
        params.put("pageSize", Integer.toString(20));
        params.put("limit", Integer.toString(6));
        params.put("w_type", "game");
        params.put("tm", System.currentTimeMillis() + "");
        // The signing order is the same as for the push request: the sign is taken over every
        // other field, then added.
        String sign = SecurityMgr.mdEncryption(getContext(), params);
        params.put("sign", sign);
        RetrofitNetwork.INSTANCE.getRequest().listGameWallpaper(params).enqueue(new ListCallback<GameBean>() {
            @Override
            public void onResponse(List<GameBean> data) {
                // The response list must be mutable, because prependMyGame inserts at index 0.
                prependMyGame(data);
                showGames(data);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("GameFragment", "fetchData onFailure");
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);

                List<GameBean> cache = BasePreference.getInstance().getGameListBean();
                // if cached data is not null, then we show the cached games
                if (!CollectionUtils.isEmpty(cache)) {
                    prependMyGame(cache);
                    showGames(cache);
                } else {
                    GamePresetLoader.preloadGameList(getContext());
                    List<GameBean> preset = BasePreference.getInstance().getGameListBean();
                    if (!CollectionUtils.isEmpty(preset)) {
                        // A preset list is shown without the "My Game" entry.
                        showGames(preset);
                    } else {
                        // The failure view appears only if loading was visible, meaning a first
                        // load or a reload click; a failed swipe refresh leaves the old list on
                        // screen.
                        if (loadingLayout.getVisibility() == View.VISIBLE) {
                            // 加载失败
                            failLayout.setVisibility(View.VISIBLE);
                        } else {
                            failLayout.setVisibility(View.GONE);
                        }
                    }

                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showGames(List<GameBean> games) {
        // A null list is replaced by an empty one, so the adapter is cleared instead of being
        // given null.
        if (games == null) {
            games = Collections.emptyList();
        }

        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(false);
        gameAdapter.setData(games);
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onRefresh() {
        // The preset is stored first so that, if the request fails, fetchGameList's fallback finds
        // a list in preferences.
        GamePresetLoader.preloadGameList(getContext());
        // 正在刷新游戏列表

        fetchGameList();
    }


    /**
     * This changes games in place and adds nothing when no saved game is left after filtering.
     */
    public static void prependMyGame(List<GameBean> games) {
        List<GameListBean> local = BasePreference.getInstance().getGameBean();
        if (!CollectionUtils.isEmpty(local)) {
            // Each i-- after a removal makes the next pass check the element that slid into slot
            // i. For example, saved ids [5, -100, -101, 7] end as [5, 7].
            for (int i = 0; i < local.size(); i++) {
                // ids -100, -101 and -102 are dropped from the saved games
                int id = local.get(i).getId();
                if (id == -100) {
                    local.remove(i);
                    i--;
                    continue;
                }
                id = local.get(i).getId();
                if (id == -101) {
                    local.remove(i);
                    i--;
                    continue;
                }
                id = local.get(i).getId();
                if (id == -102) {
                    local.remove(i);
                    i--;
                }
            }
        }

        List<GameListBean> gameListBeans = new ArrayList<>();
        if (!CollectionUtils.isEmpty(local)) {
            gameListBeans.addAll(local);
        }

        if (!CollectionUtils.isEmpty(gameListBeans)) {
            GameBean myGame = new GameBean("My Game", "game", 57570, " ", gameListBeans);
            games.add(0, myGame);
        }
    }

    /**
     * SelectPushedGameTask receives the fragment, the pushed games, the index to select and the id
     * list, and it runs through runOnUiThread, so it can touch views.
     */
    public static void postPushUpdate(int index, GameFragment gameFragment, List<GameListBean> games, List<Integer> ids) {
        gameFragment.getActivity().runOnUiThread(new SelectPushedGameTask(gameFragment, games, index, ids));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded on return from request code 8 only while the
        // game_detail_return_ads_control flag is on.
        if (GrayStatus.game_detail_return_ads_control) {
            if (requestCode == 8) {
                fetchGameList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reload) {
            // 正在刷新游戏列表
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);

            GamePresetLoader.preloadGameList(getContext());
            fetchGameList();
        }
    }
}
