/*
 * Tests the Game tab of FourDActivity against the ContentServer. It covers server categories, the
 * pushed game picked from games_today, and games opened through GameListActivity and GameActivity
 * being kept under My Game. It also covers the "more" link and the bundled preset shown when the
 * server is down. resetSingletons and waitFor live here and are imported by the other test
 * classes. Each test builds its own activity, and tearDown stops the server only if the test
 * started one.
 */
package com.norvenor.live.wallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.GameActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.GameListActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.StartMainScreenTest;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.BasePreference;
import com.norvenor.live.wallpapers.utils.GamePresetLoader;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.pixel3d.livng.wallpapers.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

/** Game tab: server categories, a game opened and kept under My Game, "more", the bundled preset. */
@RunWith(RobolectricTestRunner.class)
public class GameSetGameTabTest {
    FourDActivity activity;
    ContentServer server;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GrayStatus.game_tab = true;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    static void resetSingletons() throws Exception {
        // Sets the private static sInstance of BasePreference and SPManager to null through
        // reflection, so no test reuses an earlier test's instance.
        for (Class<?> c : new Class<?>[]{BasePreference.class, SPManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // GamePresetLoader's prefs is cleared for the same reason.
        GamePresetLoader.prefs = null;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 20 ms of looper time plus 10 ms of real sleep: at most 6 s of looper
        // time and about 3 s of wall time, ending early once done is true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more, so a condition that is never met fails here instead of letting the
        // test go on.
        assertTrue(done.getAsBoolean());
    }

    GameFragment launchGameTab() throws InterruptedException {
        activity = Robolectric.buildActivity(FourDActivity.class).setup().get();
        GameFragment game = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameFragment) game = (GameFragment) f;
        }
        // Copied into a final local so the lambda can read it.
        GameFragment g = game;
        waitFor(() -> g.recyclerView.getChildCount() > 0);
        return g;
    }

    static String rowName(GameFragment g, int row) {
        // Reads the on-screen child at that index, which matches the adapter position only while
        // the list sits at its top.
        return ((TextView) g.recyclerView.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void serverCategoriesShowAndAnOpenedGameJoinsMyGame() throws Exception {
        server = ContentServer.start();
        GameFragment g = launchGameTab();
        assertEquals("Puzzle", rowName(g, 0));
        RecyclerView strip = g.recyclerView.getChildAt(0).findViewById(R.id.recycler_view);
        // The first server category's strip holds six games.
        assertEquals(6, strip.getAdapter().getItemCount());

        // games_today [611, 621, 612] against the stored push ids [611, 612]: only 621 is pushed.
        BasePreference.getInstance().putGamePush(new ArrayList<>(Arrays.asList(611, 612)));
        // Showing the Game page, index 1, is what picks the pushed game.
        activity.viewPager.setCurrentItem(1);
        waitFor(() -> g.selectedGame != null);
        assertEquals(621, g.selectedGame.getId());
        assertEquals(Arrays.asList(611, 612, 621), BasePreference.getInstance().getGamePush());

        // three games opened in turn: My Game keeps the latest first, the earlier ones in their order
        List<GameListBean> opened = new ArrayList<>();
        // Each turn taps the next game and follows GameListActivity's start of GameActivity, then
        // checks that the WebView loaded the game's link.
        for (int i = 0; i < 3; i++) {
            strip.getChildAt(i).findViewById(R.id.iv_image).performClick();
            Intent list = nextStarted();
            assertEquals(GameListActivity.class.getName(), list.getComponent().getClassName());
            GameListActivity listActivity = Robolectric.buildActivity(GameListActivity.class, list).setup().get();
            Intent play = shadowOf(listActivity).getNextStartedActivity();
            GameListBean bean = play.getParcelableExtra("GAME_KEY");
            GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
            assertEquals(bean.getLink(), shadowOf(game.webView).getLastLoadedUrl());
            // Inserting at index 0 reverses the order, so the list ends up latest first, like My
            // Game.
            opened.add(0, bean);
        }

        // The refresh rebuilds the rows, which are now led by My Game.
        g.onRefresh();
        waitFor(() -> "My Game".equals(rowName(g, 0)));
        assertEquals(opened, BasePreference.getInstance().getGameBean());
    }

    /** The fragment whose page the outer pager settles on (its smooth scroll runs on draws, which the host skips). */
    Fragment shownPage() {
        // The pager lays its pages side by side, so item 2 at width 1080 has its left edge at
        // 2160; the page whose view sits there is the one shown.
        int left = activity.viewPager.getCurrentItem() * activity.viewPager.getWidth();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (v != null && v.getParent() == activity.viewPager && v.getLeft() == left) return f;
        }
        return null;
    }

    void tap(View tab) {
        tab.performClick();
        // A second of looper time lets the click's page change and layout settle before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tappedTabsShowTheirPagesAndKeepTheBar() throws Exception {
        server = ContentServer.start();
        launchGameTab();
        List<String> titles = Arrays.asList("Wallpapers", "Game", "Setting");

        tap(activity.tabLayout.getTabAt(2).getCustomView());
        assertTrue(shownPage().getView().findViewById(R.id.sb_range).isShown());
        assertTrue(shownPage().getView().findViewById(R.id.sb_speed).isShown());
        assertEquals(titles, StartMainScreenTest.titles(activity.tabLayout));

        tap(activity.tabLayout.getTabAt(1).getCustomView());
        assertEquals("Puzzle", rowName((GameFragment) shownPage(), 0));
        assertEquals(titles, StartMainScreenTest.titles(activity.tabLayout));

        // Tab 0 is tapped through its TabView rather than a custom view.
        tap(activity.tabLayout.getTabAt(0).view);
        assertEquals(activity.mainFragment, shownPage());
        assertTrue(activity.mainFragment.viewPager.isShown());

        // the header's setting button (the header-only layouts show it) goes to the Setting page of the same pager
        tap(activity.itemSettingButton);
        assertTrue(shownPage() instanceof SettingsFragment);
        assertEquals(titles, StartMainScreenTest.titles(activity.tabLayout));
    }

    @Test
    public void aBuiltInGameOpenedFromItsCategoryIsNotKeptUnderMyGame() {
        GameListBean builtIn = new GameListBean();
        // A game with id -100 and an asset link, the built-in case the test name describes.
        builtIn.id = -100;
        builtIn.link = "file:///android_asset/game.html";
        Intent list = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class).putExtra("isGame", true)
                .putExtra("game_item", new GameBean("Puzzle", "game", 1, " ", new ArrayList<>(Arrays.asList(builtIn))));
        GameListActivity listActivity = Robolectric.buildActivity(GameListActivity.class, list).setup().get();
        Intent play = shadowOf(listActivity).getNextStartedActivity();
        Robolectric.buildActivity(GameActivity.class, play).setup();
        // Nothing is stored under My Game after the game screen starts.
        assertNull(BasePreference.getInstance().getGameBean());
    }

    @Test
    public void aCategoryWithoutGamesShowsAnEmptyStripInARecycledRow() throws Exception {
        server = ContentServer.start();
        GameFragment g = launchGameTab();
        // A category whose game list is null must still bind, with an empty strip.
        g.showGames(Arrays.asList(new GameBean("New", "game", 9, " ", null)));
        waitFor(() -> "New".equals(rowName(g, 0)));
        RecyclerView strip = g.recyclerView.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals(0, strip.getAdapter().getItemCount());
    }

    @Test
    public void moreOpensTheCategoryList() throws Exception {
        server = ContentServer.start();
        GameFragment g = launchGameTab();
        g.recyclerView.getChildAt(0).findViewById(R.id.tv_more).performClick();
        Intent more = nextStarted();
        assertEquals(GameListActivity.class.getName(), more.getComponent().getClassName());
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, more).setup().get();
        assertEquals("Puzzle", ((TextView) list.findViewById(R.id.iv_title)).getText().toString());
        waitFor(() -> list.recyclerView.getChildCount() > 0 && list.loadingLayout.getVisibility() == View.GONE);
    }

    @Test
    public void presetShowsWithTheServerStopped() throws Exception {
        // Started and then stopped at once, so no server answers whatever earlier tests left
        // running.
        ContentServer.start().stop();
        GameFragment g = launchGameTab();
        assertEquals("Puzzle", rowName(g, 0));
        assertEquals("Arcade", rowName(g, 1));
        // The preset fills the list, so the fail layout stays hidden.
        assertEquals(View.GONE, g.failLayout.getVisibility());
    }
}
