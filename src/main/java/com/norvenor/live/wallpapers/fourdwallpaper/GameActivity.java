/*
 * Opens one game page in a WebView. onCreate takes the GameListBean from the GAME_KEY extra and
 * saves it through BasePreference when MY_GAME is false. It then loads the game's link with
 * JavaScript on and caching off. The reload button hides the fail layout and loads the same link
 * again. A receiver for the VIP action is registered with LocalBroadcastManager.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.BasePreference;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

public class GameActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public WebView webView;
    public LinearLayout failLayout;
    public GameListBean gameBean;
    public Intent intent;
    public TextView loadingText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        EventTracker.getInstance().logEvent("game_page_show_control");
        loadingText = findViewById(R.id.tv_load_game);
        webView = findViewById(R.id.web_view);
        failLayout = findViewById(R.id.ll_fail);
        findViewById(R.id.tv_reload).setOnClickListener(this);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        webView.setBackgroundResource(R.color.colorPrimaryDark);



        //点击列表处传过来
        intent = getIntent();
        // Callers must send this extra, because loadUrl below reads its link outside the null
        // check.
        gameBean = intent.getParcelableExtra("GAME_KEY");
        // Defaults to true. The game is saved through addGameBean only when the caller passes
        // false; GameListActivity sends its isBuiltInGame value here.
        boolean isMyGame = intent.getBooleanExtra("MY_GAME", true);
        if (gameBean != null){
            if (!isMyGame){
                BasePreference.getInstance().addGameBean(gameBean);
            }
            int id = gameBean.getId();
            if (id != -100 && gameBean.getId() != -101) {
                gameBean.getId();
            }
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new GameChromeClient());
        // LOAD_NO_CACHE makes every load, including reloads, fetch from the network. Overview mode
        // and SINGLE_COLUMN fit the page to the view's width.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl(gameBean.getLink());
        webView.setWebViewClient(new GameWebViewClient(this));

        //添加VIP用户的广播
        VipReceiver vipReceiver = new VipReceiver();
        receiver = vipReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.parallax4d.live.VIP_BROADCAST_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(vipReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Shows the loading text and hides the fail layout before reloading the link from
        // gameBean.
        switch (v.getId()) {
            case R.id.tv_reload:
                loadingText.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                webView.loadUrl(gameBean.getLink());
                break;
        }
    }

    public final class VipReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BasePreference.getInstance().getBoolean("remove_all_ads", false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
