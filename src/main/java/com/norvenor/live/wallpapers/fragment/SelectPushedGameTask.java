/*
 * Deferred update of a GameFragment: it picks a game from the given list, records its id in the
 * push id list, and saves that list to preferences. The lists are the caller's own objects, so the
 * caller sees the added id too.
 */
package com.norvenor.live.wallpapers.fragment;

import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.BasePreference;

import java.util.List;

/**
 * GameFragment.postPushUpdate's task: the pushed game at index becomes the fragment's selected
 * game and its id joins the stored push ids.
 */
public final class SelectPushedGameTask implements Runnable {
    public final GameFragment fragment;
    public final List<GameListBean> games;
    public final int index;
    public final List<Integer> pushIds;

    public SelectPushedGameTask(GameFragment fragment, List<GameListBean> games, int index, List<Integer> pushIds) {
        this.fragment = fragment;
        this.games = games;
        this.index = index;
        this.pushIds = pushIds;
    }

    @Override
    public final void run() {
        // index must be within games, or get throws.
        fragment.selectedGame = games.get(index);
        // Keeps the stored ids unique: an id already present is not added again, but the list is
        // still saved below.
        if (!pushIds.contains(fragment.selectedGame.getId())) {
            pushIds.add(fragment.selectedGame.getId());
        }
        BasePreference.getInstance().putGamePush(pushIds);
    }
}
