package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.utils.BasePreference;

import java.util.List;

/**
 * GameFragment.postPushUpdate's task: the pushed game at index becomes the fragment's selected
 * game and its id joins the stored push ids.
 */
public final class c implements Runnable {
    public final GameFragment a;
    public final List<GameListBean> b;
    public final int c;
    public final List<Integer> d;

    public c(GameFragment a, List<GameListBean> b, int c, List<Integer> d, int e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final void run() {
        a.selectedGame = b.get(c);
        if (!d.contains(a.selectedGame.getId())) {
            d.add(a.selectedGame.getId());
        }
        BasePreference.getInstance().putGamePush(d);
    }
}
