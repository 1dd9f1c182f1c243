/*
 * Exercises the 3D, Lighting and 4K feeds inside FourDActivity's Wallpapers tab, against a
 * ContentServer started for each test and stopped after it. Each test resets the singletons and
 * waits for the app's own switch request. It then turns ads off, unless it needs item locks. feed
 * builds the activity on first use and finds the requested fragment among the Wallpapers
 * fragment's children. Stopping the server mid-test drives failure, the reload view and the
 * SPManager cache, which beans fills. Locks are lifted through the reward dialog, which ends with
 * ThreeDPreViewActivity being started.
 */
package com.norvenor.live.wallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.norvenor.live.wallpapers.fragment.GameSetGameTabTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvenor.live.wallpapers.constants.RewardAdManager;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.StartMainScreenTest;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.pixel3d.livng.wallpapers.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.ContentServer;

/** The 3D, Lighting and 4K feeds on the main screen: paging from the server, failure and cache, unlock. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    ContentServer server;
    FourDActivity activity;
    /**
     * Captured for each test instance and put back in tearDown, since ads() changes them.
     */
    boolean adOn = GrayStatus.ad_on, adOnOrganic = GrayStatus.ad_on_organic;

    /** Before the first application exists: its switch request goes to the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @Before
    public void setUp() throws Exception {
        GameSetGameTabTest.resetSingletons();
        // No RewardAdManager or preference singleton is carried over from an earlier test.
        RewardAdManager.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // MyApp's request must land before the server restarts and ads(false) runs, or its late
        // answer could undo the switches.
        startSwitchesLanded();
        server = ContentServer.start();
        ads(false);
    }

    @After
    public void tearDown() {
        server.stop();
        GrayStatus.ad_on = adOn;
        GrayStatus.ad_on_organic = adOnOrganic;
    }

    /** MyApp's own switch request (answered, or refused by a stopped server) lands before a test sets switches. */
    public static void startSwitchesLanded() throws InterruptedException {
        // Passes on either a logged onFailure or a log beginning with ad_on; waitFor fails the
        // test if neither appears within its limit.
        waitFor(() -> ShadowLog.getLogsForTag("MyApp").stream().anyMatch(l -> l.msg.equals("onFailure") || l.msg.startsWith("ad_on")));
    }

    /** Ads (and so item locks) on or off, both in the server's answer and in the switches already read. */
    void ads(boolean on) {
        for (String tag : new String[]{"ad_on", "ad_on_organic"}) server.setGray(tag, on);
        GrayStatus.ad_on = GrayStatus.ad_on_organic = on;
    }

    <F extends Fragment> F feed(Class<F> type) {
        // Built on the first call in a test; later calls search the same activity.
        if (activity == null) activity = Robolectric.buildActivity(FourDActivity.class).setup().get();
        for (Fragment f : activity.mainFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not on the main screen");
    }

    /**
     * Ids from to from+count-1, each titled "cached " plus its id: beans(1, 25) gives ids 1 to 25.
     */
    static List<ThreeDWallpaperItem.DataBean> beans(int from, int count) {
        List<ThreeDWallpaperItem.DataBean> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            ThreeDWallpaperItem.DataBean bean = new ThreeDWallpaperItem.DataBean();
            bean.id = i;
            bean.title = "cached " + i;
            list.add(bean);
        }
        return list;
    }

    @Test
    public void feedsShowTheirFirstPageAndTheNextOnScroll() throws Exception {
        ThreeDFragment threeD = feed(ThreeDFragment.class);
        LightingFragment lighting = feed(LightingFragment.class);
        FourKFragment fourK = feed(FourKFragment.class);
        // First pages of 20, 6 and 8 items.
        waitFor(() -> threeD.adapter.getItemCount() == 20 && lighting.adapter.getItemCount() == 6
                && fourK.adapter.getItemCount() == 8);
        assertEquals(View.GONE, threeD.loadingView.getVisibility());
        assertEquals("3D 1", threeD.adapter.getItem(0).getTitle());

        // a failed batch ends the wait, and the next scroll to the end asks again
        server.stop();
        // A scroll far past the end asks for the next page, and loading must be true at once.
        threeD.recyclerView.scrollBy(0, 100000);
        assertTrue(threeD.recyclerView.loading);
        // With the server stopped the request fails, and loading returns to false without adding
        // items.
        waitFor(() -> !threeD.recyclerView.loading);
        server = ContentServer.start();
        // Moving up first lets the next scroll reach the end again and make a fresh request.
        threeD.recyclerView.scrollBy(0, -500);
        threeD.recyclerView.scrollBy(0, 100000);
        // The second page adds two items: 20 + 2 = 22.
        waitFor(() -> threeD.adapter.getItemCount() == 22);
        assertEquals("3D 22", threeD.adapter.getItem(21).getTitle());
        // the next page is empty: the list is complete and asks no more
        threeD.recyclerView.scrollBy(0, 100000);
        waitFor(() -> threeD.recyclerView.hasLoadAll);
        // After the empty answer, page is still 2 and no items were added.
        assertEquals(2, threeD.page);
        assertEquals(22, threeD.adapter.getItemCount());
    }

    /** As a pager does with a page that leaves its window: the view goes and comes back. */
    @Test
    public void theWallpapersTabKeepsItsTabsAndFeedsWhenItsViewIsRecreated() throws Exception {
        feed(ThreeDFragment.class);
        WallpaperFragment main = activity.mainFragment;
        // Detach then attach destroys and rebuilds the fragment's view while the fragment itself
        // stays.
        activity.getSupportFragmentManager().beginTransaction().detach(main).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(main).commitNow();
        assertEquals(Arrays.asList("Camera", "3D", "Lighting", "4K"),
                StartMainScreenTest.titles(main.getView().findViewById(R.id.tabLayout)));
        // The viewPager field must point at the rebuilt view, not at one from the destroyed view.
        assertSame(main.getView().findViewById(R.id.viewpager), main.viewPager);
        ThreeDFragment threeD = feed(ThreeDFragment.class);
        waitFor(() -> threeD.adapter.getItemCount() > 0 && threeD.recyclerView.isShown());
    }

    @Test
    public void failureShowsReloadThenTheCachedListPageByPageUntilARefresh() throws Exception {
        server.stop();
        ThreeDFragment threeD = feed(ThreeDFragment.class);
        waitFor(() -> threeD.failView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, threeD.findChildView(R.id.tv_reload).getVisibility());

        // 25 cached items are in place before the reload, while the server is still down.
        SPManager.getInstance().put3DBean(beans(1, 25));
        threeD.findChildView(R.id.tv_reload).performClick();
        // The cache pages like the server: 20 items now, and the last 5 (25 − 20) after a scroll.
        waitFor(() -> threeD.adapter.getItemCount() == 20);
        assertEquals(View.GONE, threeD.failView.getVisibility());
        assertTrue(threeD.fromCache);
        threeD.recyclerView.scrollBy(0, 100000);
        waitFor(() -> threeD.adapter.getItemCount() == 25);
        assertEquals("cached 25", threeD.adapter.getItem(24).getTitle());

        // pull-to-refresh goes back to the server
        server = ContentServer.start();
        // With the server back, a refresh replaces the cached list with the server's first 20 and
        // clears fromCache.
        threeD.onRefresh();
        waitFor(() -> "3D 1".equals(threeD.adapter.getItem(0).getTitle()));
        assertFalse(threeD.fromCache);
        assertEquals(20, threeD.adapter.getItemCount());
    }

    @Test
    public void fetchedItemsReplaceCachedOnesWithTheSameIdAndNewOnesAreAppended() throws Exception {
        // The cache holds id 101, which the server's first page also has, and id 900, which it
        // lacks.
        List<ThreeDWallpaperItem.DataBean> cached = beans(101, 1);
        cached.addAll(beans(900, 1));
        SPManager.getInstance().put3DBean(cached);
        ThreeDFragment threeD = feed(ThreeDFragment.class);
        waitFor(() -> threeD.adapter.getItemCount() == 20);
        List<ThreeDWallpaperItem.DataBean> merged = SPManager.getInstance().get3DBean();
        // The fetched 20 merge into the 2 cached: 101 is replaced in place by "3D 1", 900 stays
        // second, and the other 19 fetched items, from 102 on, are appended, so 2 + 19 = 21.
        assertEquals(21, merged.size());
        assertEquals("3D 1", merged.get(0).getTitle());
        assertEquals(900, merged.get(1).getId());
        assertEquals(102, merged.get(2).getId());
    }

    @Test
    public void lockedItemUnlocksThroughTheRewardDialogAndOpensItsPreview() throws Exception {
        ads(true);
        // Id 101 is already unlocked, so row 0 has no lock and the search for a locked item starts
        // at row 1.
        SPManager.getInstance().setUnLockIds("3d_unlock_ids", Collections.singleton(101));
        ThreeDFragment threeD = feed(ThreeDFragment.class);
        waitFor(() -> threeD.adapter.getItemCount() > 2 && threeD.recyclerView.getChildCount() > 2);
        int row = 1;
        while (threeD.adapter.getItemViewType(row) != 1) row++;
        ThreeDWallpaperItem.DataBean item = threeD.adapter.getItem(row);
        assertFalse(threeD.adapter.getItem(0).hasLock());
        assertTrue(item.hasLock());
        View rowView = threeD.recyclerView.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.iv_lock).getVisibility());

        rowView.performClick();
        // Idling runs the click's posted work so the dialog can show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(threeD.unlockDialog.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming must both close the dialog and clear the item's lock; waitFor polls for the
        // two together.
        waitFor(() -> !threeD.unlockDialog.isShowing() && !item.hasLock());

        assertTrue(SPManager.getInstance().getUnLockIds("3d_unlock_ids").contains(item.getId()));
        assertEquals(View.GONE, threeD.recyclerView.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.iv_lock).getVisibility());
        // The reward flag is saved as well as the unlocked id.
        assertTrue(SPManager.getInstance().getBoolean("has_watched_reward", false));
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThreeDPreViewActivity.class.getName(), preview.getComponent().getClassName());
        ThreeDWallpaperItem.DataBean opened = preview.getParcelableExtra("wallpaper");
        assertEquals(item.getId(), opened.getId());
        // The position extra is the data position from getDataPosition, which can differ from the
        // adapter row.
        assertEquals(threeD.adapter.getDataPosition(row), preview.getIntExtra("position", -1));
    }
}
