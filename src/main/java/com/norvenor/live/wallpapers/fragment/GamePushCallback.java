/*
 * Handles the response to GameFragment's push-category request. It compares the returned games
 * with the push ids stored in BasePreference and, through postPushUpdate, asks the fragment to
 * select a game.
 */
package com.norvenor.live.wallpapers.fragment;

import android.util.Log;

import com.norvenor.live.wallpapers.network.ListCallback;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.BasePreference;

import java.util.ArrayList;
import java.util.List;

public final class GamePushCallback extends ListCallback<GameListBean> {
    public final GameFragment fragment;

    public GamePushCallback(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(List<GameListBean> data) {
        // A null response is ignored.
        if (data == null) return;
        List<Integer> gamePush = BasePreference.getInstance().getGamePush();
        // With no stored id list, the first game is posted along with a new, empty id list.
        if (gamePush == null) {
            List<Integer> ids = new ArrayList<>();
            GameFragment.postPushUpdate(0, fragment, data, ids);
        } else {
            // The check doesn't depend on j, so an empty stored list posts nothing here. For
            // example, stored [3] with returned ids [3, 4] posts index 1 only.
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < gamePush.size(); j++) {
                    // One update per item whose id is not stored yet, so each game is pushed
                    // once; the break stops further updates for that item.
                    if (!gamePush.contains(data.get(i).getId())) {
                        GameFragment.postPushUpdate(i, fragment, data, gamePush);
                        break;
                    }
                }
            }
            // While nothing is selected, the stored ids are cleared and the first game is posted
            // again.
            if (fragment.selectedGame == null && gamePush.size() != 0) {
                gamePush.clear();
                GameFragment.postPushUpdate(0, fragment, data, gamePush);
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Log.d("GameFragment", "fetchData onFailure");
    }
}
