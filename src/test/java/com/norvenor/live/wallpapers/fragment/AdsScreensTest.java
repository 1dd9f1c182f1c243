/*
 * Checks native ads on the main screen's 3D feed, the settings page, the camera page and the
 * beauty feed. The ad switches stay on in both the ContentServer and GrayStatus for the whole
 * class. Fragments are either found in a running FourDActivity or added to a plain
 * FragmentActivity, and waitFor polls the main looper until an ad title appears. The noFill flags
 * on the two ad adapters force the empty case, and MbNativeAdView is driven directly for a failed
 * load and for ads without a banner. tearDown restores the noFill flags and the two GrayStatus
 * values saved when each test instance was made.
 */
package com.norvenor.live.wallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.norvenor.live.wallpapers.fragment.GameSetGameTabTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norvenor.live.wallpapers.adapter.BeautyWallpaperAdapter;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.entity.BeautyWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.pixel3d.livng.wallpapers.R;
import com.norvenor.live.wallpapers.adsmanager.AdViewConfigs;
import com.taldatec.ads.admob.AdmobAdapter;
import com.taldatec.ads.moboapps.MoboAppsAdapter;
import com.taldatec.mobo.MbNativeAdView;
import com.taldatec.mobo.MoboAdItem;
import com.taldatec.mobo.NativeAdInfo;

import ad.mobo.base.LogUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubserver.ContentServer;

/** Native ads on the screens: a feed's ad rows, the settings ad, the camera page's house ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsScreensTest {
    /**
     * Shared by the static hooks and by the test that stops and restarts the server.
     */
    static ContentServer server;
    /**
     * Read when JUnit builds the instance for each test, before setUp, so tearDown can put back
     * the values the beauty-feed loop changes.
     */
    boolean adType = GrayStatus.mobo_ad_type, adTimes = GrayStatus.mobo_ad_times_switch;

    /** The app asks for the switches when it is created, before @Before: the server has them on throughout. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start();
        ads(true);
    }

    @AfterClass
    public static void stopServer() {
        ads(false);
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        GameSetGameTabTest.resetSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FeedsTest.startSwitchesLanded();
        // The switches are set again after the app's own request has landed, so its answer cannot
        // turn them off.
        ads(true);
    }

    @After
    public void tearDown() {
        AdmobAdapter.noFill = MoboAppsAdapter.noFill = false;
        GrayStatus.mobo_ad_type = adType;
        GrayStatus.mobo_ad_times_switch = adTimes;
    }

    static void ads(boolean on) {
        // Server switches for the next request, GrayStatus for what the app has already read; both
        // must agree.
        for (String tag : new String[]{"ad_on", "ad_on_organic", "mobo_ad_on"}) server.setGray(tag, on);
        GrayStatus.ad_on = GrayStatus.ad_on_organic = GrayStatus.mobo_ad_on = on;
    }

    static String adTitle(View adView) {
        TextView title = adView.findViewById(R.id.ad_title);
        // Null while the view has no ad_title, so waitFor keeps polling instead of hitting a null
        // view.
        return title == null ? null : title.getText().toString();
    }

    /** The 3D feed on the main screen, with its first page and the ad rows bound. */
    ThreeDFragment threeDFeed(FourDActivity activity) throws InterruptedException {
        ThreeDFragment threeD = null;
        for (Fragment f : activity.mainFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ThreeDFragment) threeD = (ThreeDFragment) f;
        }
        // Copied into an effectively final local so the lambda below can read it.
        ThreeDFragment feed = threeD;
        // More than 20 items means extra rows have joined the first page of 20, and a laid-out
        // child means rows are bound.
        waitFor(() -> feed.adapter.getItemCount() > 20 && feed.recyclerView.getChildCount() > 0);
        return feed;
    }

    static View firstAdRow(ThreeDFragment feed) throws InterruptedException {
        int first = 0;
        while (feed.adapter.getItemViewType(first) != 1003) first++;
        int row = first;
        feed.recyclerView.scrollToPosition(row);
        waitFor(() -> feed.recyclerView.findViewHolderForAdapterPosition(row) != null);
        return feed.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout_native_ad_container);
    }

    @Test
    public void feedAdRowShowsTheFirstNetworksAd() throws Exception {
        FourDActivity activity = Robolectric.buildActivity(FourDActivity.class).setup().get();
        View adRow = firstAdRow(threeDFeed(activity));
        waitFor(() -> "Plain admob ad".equals(adTitle(adRow)));
    }

    @Test
    public void withNoFillTheAdRowsStayEmptyAndTheFeedWorks() throws Exception {
        AdmobAdapter.noFill = MoboAppsAdapter.noFill = true;
        FourDActivity activity = Robolectric.buildActivity(FourDActivity.class).setup().get();
        ThreeDFragment feed = threeDFeed(activity);
        ViewGroup adRow = (ViewGroup) firstAdRow(feed);
        // 200 ms of looper time lets any late ad binding run before the container is checked for
        // children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, adRow.getChildCount());
        // The first wallpaper is still in place, so no-fill left the feed itself working.
        assertEquals("3D 1", feed.adapter.getItem(0).getTitle());
    }

    /** Each mix of the switches lays the beauty feed's ad rows out its own way: every wallpaper still shows once, in order. */
    @Test
    public void beautyFeedShowsEachWallpaperOnceAmongItsAdRows() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<BeautyWallpaperItem.DataBean> beans = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            beans.add(new BeautyWallpaperItem.DataBean());
            beans.get(i).id = i;
            ids.add(i);
        }
        for (int mix = 0; mix < 16; mix++) {
            // The bits of mix pick the switches: bit 0 ads, bit 1 mobo_ad_on, bit 2 mobo_ad_type,
            // bit 3 mobo_ad_times_switch; mix 5 is binary 0101, so ads and mobo_ad_type are on and
            // the other two off.
            GrayStatus.ad_on = GrayStatus.ad_on_organic = (mix & 1) != 0;
            GrayStatus.mobo_ad_on = (mix & 2) != 0;
            GrayStatus.mobo_ad_type = (mix & 4) != 0;
            GrayStatus.mobo_ad_times_switch = (mix & 8) != 0;
            BeautyWallpaperAdapter adapter = new BeautyWallpaperAdapter(host, true);
            // Each adapter's timer is cancelled at once, so the sixteen adapters leave no timers
            // running through the loop.
            adapter.timer.cancel();
            adapter.setData(beans);
            List<Integer> shown = new ArrayList<>();
            for (int row = 0; row < adapter.getItemCount(); row++) {
                // The ids of view-type-0 rows, taken in row order, must be 0 to 39 with none
                // missing or repeated.
                if (adapter.getItemViewType(row) == 0) shown.add(adapter.getItem(row).getId());
            }
            assertEquals("switches " + mix, ids, shown);
        }
    }

    /** The beauty feed asks for its first native ad on its own, and stops asking once its view is gone. */
    @Test
    public void beautyFeedLoadsItsFirstAdAndItsTimerEndsWithItsView() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        BeautyFragment beauty = new BeautyFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_vip_user", true);
        beauty.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, beauty).commitNow();
        // The one new Timer thread since the snapshot, started by the fragment's adapter;
        // findFirst().get() throws if there is none.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        Thread.sleep(5000); // the adapter's first ad request is due 5 s after it is built
        // Exactly one ad must be preloaded after the first due request.
        waitFor(() -> beauty.beautyAdapter.preloadedAds.size() == 1);

        // Removing the fragment drops its view, and its timer thread must then end within two
        // seconds.
        host.getSupportFragmentManager().beginTransaction().remove(beauty).commitNow();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void settingsShowsItsNativeAd() throws Exception {
        FourDActivity activity = Robolectric.buildActivity(FourDActivity.class).setup().get();
        SettingsFragment settings = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) settings = (SettingsFragment) f;
        }
        View adView = settings.getView().findViewById(R.id.fl_native_ad_container);
        waitFor(() -> "Plain admob ad".equals(adTitle(adView)));
    }

    @Test
    public void cameraPageHouseAdComesFromTheAdServerAndATapOpensItsLink() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraFragment camera = new CameraFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, camera).commitNow();
        View adView = camera.getView().findViewById(R.id.fl_native_ad_container1);
        waitFor(() -> "House App".equals(adTitle(adView)));
        assertEquals("Install", ((TextView) adView.findViewById(R.id.ad_btn)).getText().toString());

        ((ViewGroup) adView).getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.houseapp", open.getDataString());
    }

    @Test
    public void houseAdFailureLeavesTheViewEmptyAndTellsTheListener() throws Exception {
        // With the server stopped the house-ad request must fail.
        server.stop();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MbNativeAdView adView = new MbNativeAdView(host, null);
        adView.setAdLayout(R.layout.item_mobo_nativead, AdViewConfigs.createAdViewConfig());
        boolean[] failed = {false};
        // Only onLoadFailed is overridden; the one-element array lets the anonymous class set a
        // flag the lambda can read.
        adView.setNativeListener(new LogUtil() {
            @Override
            public void onLoadFailed() {
                failed[0] = true;
            }
        });
        adView.loadNativeAd(host, "1001");
        waitFor(() -> failed[0]);
        assertEquals(0, adView.getChildCount());
        // Restarts the server and turns the switches back on for the tests that follow.
        startServer();
    }

    @Test
    public void aHouseAdWithNoBannerOrAVideoUrlWithoutAFileNameStillShows() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MbNativeAdView adView = new MbNativeAdView(host, null);
        adView.setAdLayout(R.layout.item_mobo_nativead, AdViewConfigs.createAdViewConfig());
        MoboAdItem ad = new MoboAdItem();
        ad.app_name = "No banner";
        // An ad with only a name and no banner_url must still bind its title.
        adView.setNativeResponseInfo(new NativeAdInfo(ad, "1001"));
        assertEquals("No banner", adTitle(adView));

        ad.app_name = "Video";
        // A banner URL that asks for mp4 but names no file must still let the title bind.
        ad.banner_url = "http://localhost/banner?format=mp4";
        adView.setNativeResponseInfo(new NativeAdInfo(ad, "1001"));
        assertEquals("Video", adTitle(adView));
    }
}
