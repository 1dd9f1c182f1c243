/*
 * Sets up the app's main screen: a ViewPager of fragments under a TabLayout, where the package
 * name and a game-tab flag decide the tab titles, icons and fragment list. Push intents arrive
 * through onCreate and onNewIntent. Each one either selects an inner page of the main
 * WallpaperFragment or stores that page for later, and it sets a flag that makes onResume return
 * the outer pager to page 0. For some package names, back navigation steps back through pages;
 * otherwise it sends the user to the home screen without finishing the activity. Two timers
 * started in onCreate reload interstitial and reward ads, and onDestroy cancels them.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.adapter.TabPagerAdapter;
import com.norvenor.live.wallpapers.constants.AdLoadTask;
import com.norvenor.live.wallpapers.constants.RewardAdLoadTask;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.constants.RewardAdManager;
import com.norvenor.live.wallpapers.dialog.RatingDialog;
import com.norvenor.live.wallpapers.fragment.CameraFragment;
import com.norvenor.live.wallpapers.fragment.GameFragment;
import com.norvenor.live.wallpapers.fragment.LightingFragment;
import com.norvenor.live.wallpapers.fragment.SettingsFragment;
import com.norvenor.live.wallpapers.fragment.ThreeDFragment;
import com.norvenor.live.wallpapers.fragment.WallpaperFragment;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.SensorUtils;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class FourDActivity
        extends BaseActivity {
    public static final int DEFAULT_TAB = 0;

    /**
     * Outer pager whose adapter holds the fragment list built in onCreate; tabs are created from
     * its pages.
     */
    public ViewPager viewPager;
    public ImageView settingBackButton;
    public ImageView itemSettingButton;
    /**
     * Set by handlePushIntent when a push carries a position; onResume reads it, shows page 0 and
     * clears it.
     */
    public boolean pushEntered = false;
    public RatingDialog ratingDialog;
    public TabLayout tabLayout;
    public FrameLayout itemContainer;
    public TextView itemTitle;
    /**
     * True only when GrayStatus.game_tab is set and the package name is one of the listed names;
     * it picks the title and icon arrays and, outside the five-page layout, whether a GameFragment
     * page is added.
     */
    public boolean isGameTab;
    /**
     * Created in onCreate with is_vip_user true; handlePushIntent and onBackPressed both reach
     * into its viewPager and pendingTab.
     */
    public WallpaperFragment mainFragment;
    /**
     * Both timers are assigned in onCreate and cancelled in onDestroy.
     */
    public Timer interstitialTimer;
    public Timer rewardTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set true here and reset to false in onDestroy.
        MyApp.initialized = true;
        isGameTab = GrayStatus.game_tab && ("com.wallpaper.parallax.live3d".equals(getPackageName())
                || "com.pixel3d.livng.wallpapers".equals(getPackageName())
                || "livewallpaper.hd.parallax.lucky.background.wallpaper3d".equals(getPackageName())
                || "com.funny.technology.dimensional".equals(getPackageName())
                || "com.living3d.effect.wallpapers".equals(getPackageName())
                || "com.live.norvenor.wallpaper".equals(getPackageName())
                || "com.norvenor.live.wallpaper".equals(getPackageName())
                || "livewallpaper.amazing.video.wallpaper.parallax.background.live".equals(getPackageName())
                || "com.opengl.gyroscope.sensor".equals(getPackageName())
                || "com.opengl.gyroscope.sensor".equals(getPackageName())
                || "com.parallax.live3d.wallpapers.hd.game.android".equals(getPackageName())
                || "com.hotwallpaper3d.hd.light".equals(getPackageName())
                || "com.pixabay.live.wallpapers.background".equals(getPackageName())
                || "com.wallhub.background.theme.live.wallpapers".equals(getPackageName()));
        tabLayout = findViewById(R.id.tabLayout);
        ratingDialog = new RatingDialog(this);
        viewPager = findViewById(R.id.wallpaper_viewPager);
         itemContainer = findViewById(R.id.fl_item);
         itemTitle = findViewById(R.id.tv_item_title);
        itemTitle.setText(getString(R.string.all));
         itemSettingButton = findViewById(R.id.iv_item_setting);
         settingBackButton = findViewById(R.id.iv_setting_back);
        // The camera entry button is shown and wired only for this one package name.
        if (getPackageName().equals("com.legend.sience.pictures"))
        {
            findViewById(R.id.fb_camera_enter).setVisibility(View.VISIBLE);
            findViewById(R.id.fb_camera_enter).setOnClickListener(view -> {
                Intent intent = new Intent(FourDActivity.this, CameraMainActivity.class);
                FourDActivity.this.startActivity(intent);
            });
        }
        // Swaps the header into settings mode: the setting button hides and the back button
        // appears; onBackPressed reverses all three changes.
        itemSettingButton.setOnClickListener(view -> {
            itemSettingButton.setVisibility(View.GONE);
            itemTitle.setText(getString(R.string.setting_title));
            settingBackButton.setVisibility(View.VISIBLE);
            // The settings page is the last page of the pager; back returns to page 0.
            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1, false);

        });
        // Page order here must match the order of the title and icon arrays, because tabs are
        // customized by index further down.
        List<Fragment> mFragmentList = new ArrayList<>();
        mainFragment = new WallpaperFragment();
        // The main page gets is_vip_user true, while every GameFragment below gets false.
        Bundle options = new Bundle();
        options.putBoolean("is_vip_user", true);
        mainFragment.setArguments(options);
        // Handled once the main fragment exists so that a pending tab can be stored on it.
        handlePushIntent(getIntent());
        String[] tabTitles;
        TypedArray tabIcons;
        // This package always gets five pages (3D, lighting, main, game, settings), whatever
        // isGameTab is; isGameTab only switches which title and icon arrays are used.
        if ("com.hotwallpaper3d.hd.light".equals(getPackageName())) {
            tabTitles = getResources().getStringArray(isGameTab ? R.array.tab_x_game_titles : R.array.tab_x_main_titles);
            tabIcons = getResources().obtainTypedArray(isGameTab ? R.array.tab_x_game_drawable : R.array.tab_x_main_drawable);
            mFragmentList.add(ThreeDFragment.newInstance(true));
            mFragmentList.add(LightingFragment.newInstance(true));
            mFragmentList.add(mainFragment);
            Fragment gameFragment = new GameFragment();
            Bundle args = new Bundle();
            args.putBoolean("is_vip_user", false);
            gameFragment.setArguments(args);
            mFragmentList.add(gameFragment);
            mFragmentList.add(SettingsFragment.newInstance(true));
        } else {
            // Other packages get the main page, an optional game page, then a settings or camera
            // page, so 2 pages when isGameTab is false and 3 when it is true.
            tabTitles = getResources().getStringArray(isGameTab ? R.array.tab_m_game_titles : R.array.tab_main_titles);
            tabIcons = getResources().obtainTypedArray(isGameTab ? R.array.tab_m_game_drawable : R.array.tab_main_drawable);
            if ("com.parallax.live3d.wallpapers.hd.game.android".equals(getPackageName())) {
                mFragmentList.add(mainFragment);
            } else {
                mFragmentList.add(mainFragment);
            }
            if (isGameTab) {
                Fragment gameFragment = new GameFragment();
                Bundle args = new Bundle();
                args.putBoolean("is_vip_user", false);
                gameFragment.setArguments(args);
                mFragmentList.add(gameFragment);
            }
            Fragment settingsFragment = "com.parallax.live3d.wallpapers.hd.game.android".equals(getPackageName())
                    ? new CameraFragment() : SettingsFragment.newInstance(true);
            mFragmentList.add(settingsFragment);
        }
        TabPagerAdapter viewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragmentList);
        // A limit equal to the page count keeps every page alive, so mainFragment's inner pager
        // survives switching tabs.
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        // Creates one tab per adapter page; the loop below replaces each tab's content with a
        // custom view.
        tabLayout.setupWithViewPager(viewPager);

        // Resource ids are copied out before recycle(), which releases the TypedArray; an entry
        // that is not a resource yields 0.
        int[] tabIconsArray = new int[tabIcons.length()];
        for (int i = 0; i < tabIcons.length(); i++) {
            tabIconsArray[i] = tabIcons.getResourceId(i, 0);
        }
        tabIcons.recycle();

        // Iterates over the titles; getTabAt returns null for an index past the pager's page
        // count, and those titles are skipped.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Inflated with a null parent because setCustomView attaches the view to the tab
                // afterwards.
                View customView = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
                TextView title = customView.findViewById(R.id.tv_title);
                title.setText(tabTitles[i]);
                ImageView icon = customView.findViewById(R.id.iv_icon);
                icon.setImageResource(tabIconsArray[i]);
                // Matching is by the displayed title text, so it depends on the localized string.
                // The custom view takes the tab's click, so a match selects its own tab.
                if (tabTitles[i].equalsIgnoreCase("setting")) {
                    customView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The settings tab also swaps its icon to the selected drawable before
                            // selecting; nothing in this class swaps it back.
                            tab.setIcon(R.drawable.mc_tab_settings_select);
                            tab.select();
                        }
                    });
                } else if (tabTitles[i].equalsIgnoreCase("game")) {
                    customView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tab.select();
                        }
                    });
                }
                tab.setCustomView(customView);
            }
        }
        // For these two packages the header bar replaces the tab strip, so navigation relies on
        // the setting button and onBackPressed.
        if (getPackageName().equals("com.wallpapers.free.fictions") || getPackageName().equals("com.marvels.heroes.background"))
        {
            itemContainer.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            itemContainer.setVisibility(View.GONE);
        }

            // Only onPageSelected does work, and only for the five-page package.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int pos) {
                    if ("com.hotwallpaper3d.hd.light".equals(getPackageName())) {
                        // A rating prompt needs three things: the user has not rated (RATING_VALUE
                        // false), the device has a rotation vector sensor, and RATING_KEY is 2, 5
                        // or 8. For example, a count of 3 shows nothing. This class never changes
                        // the count.
                        if (!SPManager.getInstance().getBoolean("RATING_VALUE", false) && SensorUtils.hasRotationVectorSensor()) {
                            int rateCount = SPManager.getInstance().getInt("RATING_KEY", 0);
                            if (rateCount == 2 || rateCount == 5 || rateCount == 8) {
                                showRatingDialog(false);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        // Logged on each creation while SPManager marks the user as new.
        if (SPManager.sIsNewUser) {
            Analytics.log("new_homepage_view");
        }

        if (!SensorUtils.hasRotationVectorSensor()) {
            if (!SPManager.getInstance().getBoolean("has_push_sensor_error", false)) {

            }
        }
        EventTracker.getInstance().track("main_create");

        // The manager is given this activity before loadAd runs, and that first load happens
        // immediately rather than waiting for the timer.
        InterstitialAdManager.getInstance();
        InterstitialAdManager.getInstance().activity = this;
        InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
        interstitialAdManager.loadAd();
        // The first reload comes after 300000 ms (5 min) and repeats every 1800000 ms (30 min).
        // Each onCreate starts a new Timer; onDestroy cancels it.
        (interstitialTimer = new Timer()).scheduleAtFixedRate(new AdLoadTask(interstitialAdManager), 300000L, 1800000L);

        // Reward ads follow the same sequence and the same delay and period as the interstitial
        // ones.
        RewardAdManager.getInstance();
        RewardAdManager.getInstance().currentActivity = this;
        RewardAdManager rewardAdManager = RewardAdManager.getInstance();
        rewardAdManager.loadAd();
        (rewardTimer = new Timer()).scheduleAtFixedRate(new RewardAdLoadTask(rewardAdManager), 300000L, 1800000L);
    }

    /**
     * Acts only when the intent has remote_fcm_push_enter true and a non-null position string. It
     * then sets pushEntered, cancels the notification tagged "fcm" with id 1025 and tracks an
     * event named after the position. Only the three known positions change a page; any other
     * position is just tracked.
     */
    public final void handlePushIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("remote_fcm_push_enter", false)) {
                String itemPos = intent.getStringExtra("remote_fcm_push_item_postion");
                if (itemPos != null) {
                    pushEntered = true;
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                            .cancel("fcm", 1025);
                    EventTracker.getInstance().track(itemPos);
                    if ("push_3d_click".equals(itemPos)) {
                        // Inner tab indexes follow the default tab order (Camera, 3D, Lighting,
                        // 4K): 1 for push_3d_click, 2 for push_live_click and 3 for push_4k_click.
                        // If mainFragment has no viewPager yet, the index is kept in pendingTab.
                        if (mainFragment.viewPager != null) {
                            mainFragment.viewPager.setCurrentItem(1, false);
                        } else {
                            // Stored for mainFragment to use once its inner pager exists, as
                            // during onCreate, where this runs before the fragment is attached.
                            mainFragment.pendingTab = 1;
                        }
                    } else if ("push_live_click".equals(itemPos)) {

                        if (mainFragment.viewPager != null) {
                            mainFragment.viewPager.setCurrentItem(2, false);
                        } else {
                            mainFragment.pendingTab = 2;
                        }

                    } else if ("push_4k_click".equals(itemPos)) {

                        if (mainFragment.viewPager != null) {
                            mainFragment.viewPager.setCurrentItem(3, false);
                        } else {
                            mainFragment.pendingTab = 3;
                        }

                    }
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Marks that the next return to the app is a warm one; nothing in this class resets the
        // flag.
        SPManager.isHotEnter = Boolean.TRUE;
    }

    @Override
    public final void onNewIntent(Intent intent) {

        // Runs before super.onNewIntent, and setIntent is not called, so getIntent() still returns
        // the intent that created the activity.
        handlePushIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Page 0 holds mainFragment in every layout except the five-page one, where mainFragment
        // is page 2 and page 0 is the 3D page.
        if (pushEntered) {
            viewPager.setCurrentItem(0, false);
            pushEntered = false;
        }
        // Logs an init event each time SPManager's count check returns true.
        if (SPManager.getInstance().shouldInitTenjinSDKCount()) {
            Analytics.log("tenjin_init");
        }
        // Logged on every resume, including after a push.
        Analytics.log("main_page_resume");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 from a launched activity applies the same rating gate as page selection,
        // plus the GrayStatus.rate_us_page_show_control switch; the count is logged whenever the
        // gate passes.
        if (resultCode == 101) {
            if (!SPManager.getInstance().getBoolean("RATING_VALUE", false)
                    && GrayStatus.rate_us_page_show_control
                    && SensorUtils.hasRotationVectorSensor()) {
                final int rateCount = SPManager.getInstance().getInt("RATING_KEY", 0);
                if (rateCount == 2 || rateCount == 5 || rateCount == 8) {
                    showRatingDialog(false);
                }
                Log.d("FourDActivity", "onActivityResult: " + rateCount);
            }
        }
    }


    public final void showRatingDialog(boolean fromSettings) {
        // Shows the dialog only if it is not already visible; when fromSettings is true,
        // updatePage(0.0f) runs right after show().
        if (!this.ratingDialog.isShowing() && this.ratingDialog != null) {
            this.ratingDialog.show();
            if (fromSettings) {
                this.ratingDialog.updatePage(0.0f);
            }
        }
    }

    /** Contact us: the rating dialog opened on its feedback page (email and suggestion). */
    public final void showContactUs(boolean feedback) {
        // Passes its flag straight through as fromSettings, so true means the dialog is also given
        // updatePage(0.0f).
        showRatingDialog(feedback);
    }

    @Override
    public final void onBackPressed() {
        // For the two header-bar packages, back on any page other than 0 restores the header
        // (setting button visible, "all" title, back button hidden), returns to page 0 and
        // consumes the press.
        if ((getPackageName().equals("com.wallpapers.free.fictions") ||
                (getPackageName().equals("com.marvels.heroes.background")))
                && viewPager.getCurrentItem() != 0) {
            itemSettingButton.setVisibility(View.VISIBLE);
            itemTitle.setText(getString(R.string.all));
            settingBackButton.setVisibility(View.GONE);
            if (viewPager != null) {
                viewPager.setCurrentItem(0, false);
            }
            return;
        }
        // For the five-page package, back while mainFragment's inner pager is on index 1 moves it
        // to index 0 and consumes the press. getContext() is null while the fragment is detached,
        // and the resulting exception is caught and treated as false.
        if ("com.hotwallpaper3d.hd.light".equals(getPackageName())) {
            if (mainFragment != null) {
                boolean onSecondTab;
                try {
                    onSecondTab = mainFragment.getContext().getPackageName().equals("com.hotwallpaper3d.hd.light")
                            && mainFragment.viewPager != null && mainFragment.viewPager.getCurrentItem() == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    onSecondTab = false;
                }
                if (onSecondTab) {
                    // Go back to the first tab of the main fragment instead of leaving.
                    try {
                        if (mainFragment.getContext().getPackageName().equals("com.hotwallpaper3d.hd.light")
                                && mainFragment.viewPager != null && mainFragment.viewPager.getCurrentItem() == 1) {
                            // Unlike the other page changes in this class, this call omits the
                            // smooth-scroll argument, so the switch is animated.
                            mainFragment.viewPager.setCurrentItem(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }

        }


        // Return to the home screen instead of finishing the activity.
        try {
            // Used when no page-level back step applies; the activity stays alive instead of
            // finishing.
            Intent startMain = new Intent("android.intent.action.MAIN");
            startMain.addCategory("android.intent.category.HOME");
            // The activity is not finished, so it stays in its task behind the home screen.
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startMain);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onDestroy() {
        // The flag is cleared and both ad timers are cancelled before super.onDestroy(), so their
        // tasks stop running once this activity is destroyed.
        MyApp.initialized = false;
        interstitialTimer.cancel();
        rewardTimer.cancel();
        super.onDestroy();
    }


}
