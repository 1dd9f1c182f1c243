/*
 * Handles clicks for two kinds of view through one listener, chosen by kind. For kind 0 the target
 * is an ad's NativeDisplayView and the data its MoboAdItem: the view's listener hears the click,
 * then the ad's download_url is opened. For any other kind the target is a game row's
 * GameListViewHolder and the data its GameListBean: the click is tracked, then GameActivity is
 * started for a result.
 */
package com.taldatec.mobo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ad.mobo.base.LogUtil;

import com.norvenor.live.wallpapers.adapter.GameListAdapter;
import com.norvenor.live.wallpapers.fourdwallpaper.GameActivity;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.GameConfig;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import java.util.Objects;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * onClick casts target and data according to kind, so a pair that does not match the kind
     * throws ClassCastException.
     */
    public final Object target;
    public final Object data;
    public final int kind;

    public ClickDispatcher(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                NativeDisplayView view = (NativeDisplayView) target;
                MoboAdItem adItem = (MoboAdItem) data;
                NativeAdListener l = view.nativeListener;
                if (l != null) {
                    // The listener is told before any navigation, so it hears the click even when
                    // opening the URL fails.
                    l.onAdClicked();
                }
                // The type is compared ignoring case, so "Market" also goes to LogUtil.openMarket,
                // while MoboAdItem.registerView compares it exactly.
                if ("market".equalsIgnoreCase(adItem.type)) {
                    LogUtil.openMarket(v.getContext(), adItem.download_url);
                } else {
                    Context context = v.getContext();
                    String url = adItem.download_url;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is
                        // not itself an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                GameListAdapter.GameListViewHolder holder = (GameListAdapter.GameListViewHolder) target;
                GameListBean bean = (GameListBean) data;
                int clickedId = bean.getId();
                // requireNonNull throws NullPointerException when GameConfig has no instance, and
                // its result is not used.
                Objects.requireNonNull(GameConfig.getInstance());
                // Ids -100, -101 and -102 are tracked as game1, game2 and game3 in both trackers.
                // Any other id tracks nothing here.
                if (clickedId == -100) {
                    EventTracker.getInstance().trackEvent("gamecenter_game1_click");
                    AppEventTracker.getInstance().trackEvent("gamecenter_game1_click");
                } else {
                    clickedId = bean.getId();
                    Objects.requireNonNull(GameConfig.getInstance());
                    if (clickedId == -101) {
                        EventTracker.getInstance().trackEvent("gamecenter_game2_click");
                        AppEventTracker.getInstance().trackEvent("gamecenter_game2_click");
                    } else {
                        clickedId = bean.getId();
                        Objects.requireNonNull(GameConfig.getInstance());
                        if (clickedId == -102) {
                            EventTracker.getInstance().trackEvent("gamecenter_game3_click");
                            AppEventTracker.getInstance().trackEvent("gamecenter_game3_click");
                        }
                    }
                }
                // the built-in games are -100, -101 and -102
                boolean isMyGame = false;
                // isMyGame is true only for those same three ids, and it goes to GameActivity as
                // MY_GAME.
                int gameId = bean.getId();
                Objects.requireNonNull(GameConfig.getInstance());
                if (gameId == -100) {
                    isMyGame = true;
                } else {
                    gameId = bean.getId();
                    Objects.requireNonNull(GameConfig.getInstance());
                    if (gameId == -101) {
                        isMyGame = true;
                    } else {
                        gameId = bean.getId();
                        Objects.requireNonNull(GameConfig.getInstance());
                        if (gameId == -102) {
                            isMyGame = true;
                        }
                    }
                }
                Activity activity = holder.outer.activity;
                Intent intent = new Intent(activity, GameActivity.class);
                intent.putExtra("GAME_KEY", bean);
                intent.putExtra("MY_GAME", isMyGame);
                // The result comes back to that activity's onActivityResult with request code 8.
                activity.startActivityForResult(intent, 8);
                // game_click_all goes to EventTracker alone, once for every row click, after the
                // activity has started.
                EventTracker.getInstance().trackEvent("game_click_all");
        }
    }
}
