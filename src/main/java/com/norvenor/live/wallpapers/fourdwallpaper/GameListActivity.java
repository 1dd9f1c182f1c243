/*
 * Shows the games of one category in a four-column grid. The list starts from the GameBean passed
 * through launch and is then replaced by a network fetch. When launched with isGame, it also opens
 * the game at the given position in GameActivity straight away, with a flag marking built-in ids.
 * fetchData sends signed query parameters, and both of its callbacks end in showItems.
 * Swipe-refresh and the reload button both call fetchData again.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.adapter.GameListAdapter;
import com.norvenor.live.wallpapers.adapter.ItemClickListener;
import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.ui.SpaceItemDecoration;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import security.mobo.security.SecurityMgr;

public class GameListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    public GameListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout loadingLayout;
    public LinearLayout failLayout;
    /**
     * Items that came with the GameBean; they serve as the fallback list when a fetch fails or
     * returns nothing.
     */
    public List<GameListBean> items;
    public int categoryId;
    public GameBean gameBean;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);

        EventTracker.getInstance().logEvent("game_detail_page_show");
        TextView tvTitle = findViewById(R.id.iv_title);
        findViewById(R.id.iv_back).setOnClickListener(new ItemClickListener(this,8));

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.green);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh stays off until the first fetch result, success or failure, enables it.
        refreshLayout.setEnabled(false);
        recyclerView = findViewById(R.id.rv_game);
        loadingLayout = findViewById(R.id.ll_loading);
        failLayout = findViewById(R.id.ll_fail);
        findViewById(R.id.tv_reload).setOnClickListener(this);

        Intent intent = getIntent();
        gameBean = intent.getParcelableExtra("game_item");
        boolean isGame = intent.getBooleanExtra("isGame", false);
        int position = intent.getIntExtra("position", 0);
        intent.getBooleanExtra("is_vip_user", false);
        if (this.gameBean != null) {
            tvTitle.setText(this.gameBean.getCate_name());
            this.categoryId = this.gameBean.getCate_id();
            this.items = this.gameBean.getItems();

            boolean isBuiltInGame;
            // True when the game to open is a built-in one (ids -100, -101 and -102).
            int gameId = isGame ? this.items.get(position).getId() : 0;
            if (gameId != -100 &&
                    gameId != -101 &&
                    gameId != -102
            ) {
                isBuiltInGame = false;
            } else {
                isBuiltInGame = true;
            }
            if (isGame) {
                GameListBean gameBean = this.items.get(position);
                //去Web中打开游戏
                Intent goToGameIntent = new Intent(this, GameActivity.class);
                goToGameIntent.putExtra("GAME_KEY", gameBean);
                // GameActivity saves the game through addGameBean only when this is false, so the
                // built-in ids -100, -101 and -102 are not saved.
                goToGameIntent.putExtra("MY_GAME", isBuiltInGame);
                startActivityForResult(goToGameIntent, 8);
            }

            // The adapter, grid and first fetch are set up only when the item list is non-empty,
            // and showItems relies on that adapter.
            if (!CollectionUtils.isEmpty(this.items)) {
                this.adapter = new GameListAdapter(this);
                this.recyclerView.addItemDecoration(new SpaceItemDecoration(NetworkUtils.dp2px(this, 8.0F)));
                this.recyclerView.setHasFixedSize(true);
                this.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                this.recyclerView.setAdapter(this.adapter);
                // When offline, the fail layout is shown straight away and no request is made; its
                // reload button tries again.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    this.loadingLayout.setVisibility(View.VISIBLE);
                    this.failLayout.setVisibility(View.GONE);
                    this.fetchData();
                } else {
                    this.loadingLayout.setVisibility(View.GONE);
                    this.failLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.failLayout.setVisibility(View.GONE);
                this.fetchData();
                break;
        }
    }

    public final void fetchData() {
        // mdEncryption is given the map only after every other parameter, including the tm
        // timestamp, has been added. Any parameter added after this line is absent from what it
        // receives.
        HashMap hashMap = new HashMap();
        String packageName = getPackageName();
        hashMap.put("packageName", packageName);
        hashMap.put("versionCode", NetworkUtils.getVersionCode(this));
        // Requests 20 games of the "hot" sort for this category.
        hashMap.put("pageSize", Integer.toString(20));
        hashMap.put("w_type", "game" );
        hashMap.put("cate_id", Integer.toString(this.categoryId));
        hashMap.put("sort", "hot");
        hashMap.put("tm", "" + System.currentTimeMillis());
        hashMap.put("sign", SecurityMgr.mdEncryption(this, hashMap));

        RetrofitNetwork.INSTANCE.getRequest().listGameCategory(hashMap).enqueue(new ListCallback<GameListBean>() {

            @Override
            public void onFailure(Throwable throwable) {
                Log.d("GameListActivity","fetchData onFailure");
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                // This is read before showItems hides the loading view. A failure during the first
                // load or a reload, when loading is visible, ends on the fail layout over the
                // bean's items. A failed pull-to-refresh, when loading is hidden, keeps the list
                // and shows no fail layout.
                boolean wasLoading = loadingLayout.getVisibility() == View.VISIBLE;
                showItems(GameListActivity.this, items);
                if (wasLoading) {
                    failLayout.setVisibility(View.VISIBLE);
                } else {
                    failLayout.setVisibility(View.GONE);
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(List<GameListBean> items) {
                // An empty response keeps the items that came with the bean instead of clearing
                // the grid.
                if (items.size() == 0){
                    showItems(GameListActivity.this, GameListActivity.this.items);
                }else {
                    showItems(GameListActivity.this, items);
                }
            }
        });
    }

    /**
     * Works through the given activity. A null list becomes an empty one, so the adapter never
     * gets null. It also stops any refresh spinner and enables pull-to-refresh.
     */
    public static void showItems(GameListActivity activity, List<GameListBean> list) {
        if (list == null) {
            list = Collections.emptyList();
        }

        activity.loadingLayout.setVisibility(View.GONE);
        activity.failLayout.setVisibility(View.GONE);

        activity.refreshLayout.setEnabled(true);
        activity.refreshLayout.setRefreshing(false);
        activity.adapter.setData(list);
    }

    @Override
    public final void onRefresh() {
        this.fetchData();
    }

    /**
     * The extras use the keys that onCreate reads. The activity is started with request code 8, so
     * its result goes to the fragment.
     */
    public static void launch(Fragment fragment, GameBean gameBean, boolean isGame, int index,boolean isVipUser) {
        Intent intent = new Intent(fragment.getContext(), GameListActivity.class);
        intent.putExtra("game_item", gameBean);
        intent.putExtra("is_vip_user", isVipUser);
        intent.putExtra("isGame", isGame);
        intent.putExtra("position", index);
        fragment.startActivityForResult(intent, 8);
    }
}
