/*
 * Drives the app's launch and main screen against a ContentServer started once for the class. With
 * the ad switches off, the splash gives way to FourDActivity, whose outer and inner tab strips are
 * then checked. With the switches on in both the server and GrayStatus, a cold-start open ad is
 * logged and the open-ad activity starts again on a warm return. A push intent picks the inner tab
 * both at creation and through onNewIntent, and a recreated main screen must leave no new Timer
 * threads. innerTab and titles read tab labels and are also used by the other test classes.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.LaunchScreen;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.fragment.FeedsTest;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.pixel3d.livng.wallpapers.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import stubserver.ContentServer;

/** The start with ads off and on: splash, open ad, main screen and its tabs; a push picking the inner tab. */
@RunWith(RobolectricTestRunner.class)
public class StartMainScreenTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @Before
    public void adsOff() {
        // Every test starts with ads off, the game tab on and MyApp marked uninitialized; the ads
        // test turns its own switches on after this runs.
        MyApp.initialized = false;
        GrayStatus.ad_on = false;
        GrayStatus.ad_on_organic = false;
        GrayStatus.game_tab = true;
    }

    @Test
    public void splashWaitsSixSecondsThenMainScreenShowsItsTabs() throws Exception {
        List<ActivityController<? extends Activity>> stack = LaunchScreen.boot();
        // After 5800 the splash is still the live activity; one more run of 400 brings the total
        // to 6200, by which point it must be destroyed and replaced.
        LaunchScreen.run(stack, 5800);
        Activity start = stack.get(0).get();
        assertEquals(StartActivity.class, start.getClass());
        assertEquals("3D Live Wallpapers V 1.0.0", ((TextView) start.findViewById(R.id.tv_version)).getText().toString());
        LaunchScreen.run(stack, 400);
        assertTrue(start.isDestroyed());
        assertEquals(1, stack.size());
        FourDActivity main = (FourDActivity) stack.get(0).get();
        assertEquals(Arrays.asList("Wallpapers", "Game", "Setting"), titles(main.tabLayout));
        assertEquals(Arrays.asList("Camera", "3D", "Lighting", "4K"),
                titles(main.mainFragment.getView().findViewById(R.id.tabLayout)));
        // The inner pager opens on item 1, the "3D" page, not on Camera at item 0.
        assertEquals(1, main.mainFragment.viewPager.getCurrentItem());
    }

    @Test
    public void withAdsOnTheSplashAdShowsFirstAndItsDismissalOpensTheMainScreen() throws Exception {
        // Waits for MyApp's own switch request to land, so its answer cannot overwrite the values
        // set below.
        FeedsTest.startSwitchesLanded();
        ContentServer server = ContentServer.start();
        server.setGray("ad_on", true);
        server.setGray("ad_on_organic", true);
        // The server values only reach a later request, so the switches GrayStatus already holds
        // are set directly as well.
        GrayStatus.ad_on = GrayStatus.ad_on_organic = true;
        try {
            List<ActivityController<? extends Activity>> stack = LaunchScreen.boot();
            LaunchScreen.run(stack, 1000);
            // the cold-start open ad was shown, and its dismissal opened the main screen long before 6 s
            assertTrue(ShadowLog.getLogsForTag("EventTracker").stream().anyMatch(l -> l.msg.equals("cold_open_ad_show")));
            assertEquals(FourDActivity.class, stack.get(stack.size() - 1).get().getClass());

            // warm start: the app goes to the background and comes back, the open ad shows again
            ActivityController<? extends Activity> main = stack.get(stack.size() - 1);
            // Pause and stop, a second of main-looper time, then restart and resume: the
            // background-and-return cycle that must start the ad again.
            main.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.restart().resume();
            Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(OpenAdActivity.class.getName(), ad.getComponent().getClassName());
        } finally {
            // The server switches are put back even when an assertion fails; GrayStatus is reset
            // by adsOff before the next test.
            server.setGray("ad_on", false);
            server.setGray("ad_on_organic", false);
        }
    }

    @Test
    public void pushOpensItsInnerTabAtStartAndWhenOpen() {
        // The push flag marks the start as a push, and the item key names the inner page;
        // push_live_click must land on "Lighting".
        Intent push = new Intent(RuntimeEnvironment.getApplication(), FourDActivity.class)
                .putExtra("remote_fcm_push_enter", true).putExtra("remote_fcm_push_item_postion", "push_live_click");
        ActivityController<FourDActivity> main = Robolectric.buildActivity(FourDActivity.class, push).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lighting", innerTab(main.get()));
        // Moving the outer pager off page 0 means the second push has to bring it back as well as
        // pick the inner tab.
        main.get().viewPager.setCurrentItem(2, false);
        // The second push reaches the running activity through onNewIntent, between pause and
        // resume, as it would for a screen that is already open.
        main.pause().newIntent(new Intent(push).putExtra("remote_fcm_push_item_postion", "push_4k_click")).resume();
        assertEquals("4K", innerTab(main.get()));
        assertEquals(0, main.get().viewPager.getCurrentItem());
    }

    @Test
    public void aRecreatedMainScreenLeavesNoAdReloadTimersBehind() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<FourDActivity> main = Robolectric.buildActivity(FourDActivity.class).setup();
        main.recreate();
        main.pause().stop().destroy();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only Timer threads made after the snapshot count; each gets up to a second to end,
            // and one still alive fails with its name as the message.
            if (!t.getName().startsWith("Timer-") || before.contains(t)) continue;
            t.join(1000);
            assertFalse(t.getName(), t.isAlive());
        }
    }

    static String innerTab(FourDActivity main) {
        // Reads the title from the inner pager's adapter for its current item, not from the tab
        // strip.
        return String.valueOf(main.mainFragment.pagerAdapter.getPageTitle(main.mainFragment.viewPager.getCurrentItem()));
    }

    /** The tab texts shown: the custom view's title where there is one. */
    public static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // Custom-view tabs hold their label in tv_title; plain tabs use getText, and
            // String.valueOf turns a null text into "null" instead of throwing.
            titles.add(tab.getCustomView() != null
                    ? ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).getText().toString()
                    : String.valueOf(tab.getText()));
        }
        return titles;
    }
}
