/*
 * Runs the launch screen, where onCreate follows one of two paths. If MyApp is already
 * initialized, it opens FourDActivity and finishes. Otherwise it loads a splash ad when GrayStatus
 * has ads on, logs launch events, shows the version label and schedules a delayed task. When the
 * ad loads while this activity is in the foreground, OpenAdActivity is started. isResumed, set in
 * onResume and cleared in onPause, keeps a late ad load from opening that screen in the
 * background. onDestroy detaches the splash ad's listeners.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.PostedTask;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import ad.mobo.base.StringUtil;

public class StartActivity extends BaseActivity implements ATSplashAdListener {
    public ATSplashAd splashAd;
    public FrameLayout adContainer;
    /**
     * True only between onResume and onPause; onAdLoaded checks it so the open-ad screen starts
     * only while this activity is visible.
     */
    public boolean isResumed = false;
    /**
     * Stays empty when ads are off, so log lines then show a blank id.
     */
    public String placementId = "";

    @Override
    public final void onAdClick(ATAdInfo adInfo) {
    }

    @Override
    public final void onAdDismiss(ATAdInfo adInfo, ATSplashAdExtraInfo splashAdExtraInfo) {
    }

    @Override
    public final void onAdLoadTimeout() {
        Log.d("ad-request", StringUtil.newBuilder("splash onAdLoadTimeout ").append(placementId).toString());
    }

    @Override
    public final void onAdLoaded(boolean isTimeout) {
        Log.d("ad-request", StringUtil.newBuilder("splash onAdLoaded: success! :").append(placementId).toString());
        EventTracker.logEvent("open_ad_ready");
        // All three must hold: the activity is in the foreground, the ad is ready and ads are
        // still switched on; otherwise nothing is shown from here.
        if (isResumed && splashAd.isAdReady() && GrayStatus.isAdOn()) {
            Intent it = new Intent(this, OpenAdActivity.class);
            it.putExtra("from_start_activity", true);
            startActivity(it);
        }
    }

    @Override
    public final void onAdShow(ATAdInfo adInfo) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When set, the splash and its ad are skipped, and the return keeps the rest of onCreate
        // from running on a finishing activity.
        if (MyApp.initialized) {
            startActivity(new Intent(this, FourDActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        EventTracker.logEvent("app_open");
        adContainer = findViewById(R.id.ad_container);
        if (GrayStatus.isAdOn()) {
            placementId = getString(R.string.topon_openid);
            String defaultKey = getString(R.string.openad_defaut);
            // This activity is the listener, so load results arrive in onAdLoaded, onNoAdError or
            // onAdLoadTimeout.
            splashAd = new ATSplashAd(this, placementId, this, 5000, defaultKey);
            ATSplashAd.entryAdScenario(placementId, "");
            splashAd.loadAd();
            EventTracker.logEvent("openad_load");
        }
        // Starts as the text "null", so the log shows that text if the lookup throws; a null or
        // empty id from Settings is logged the same way.
        String androidId = "null";
        try {
            androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        } catch (Exception ignored) {
        }
        Log.d("getAndroidId", StringUtil.newBuilder("AndroidId: ")
                .append(androidId != null && !"".equals(androidId) ? androidId : "null").toString());
        SPManager.isHotEnter = Boolean.FALSE;
        SPManager.getInstance();
        if (SPManager.sIsNewUser) {
            Analytics.log("new_launch");
        }
        // For this one package name the label is only " V " plus the version; any other package
        // puts the app name in front.
        if ("com.parallax.live3d.wallpapers.hd.game.android".equals(getPackageName())) {
            ((TextView) findViewById(R.id.tv_version)).setText(StringUtil.newBuilder(" V ").append(NetworkUtils.getVersionName(this)).toString());
        } else {
            ((TextView) findViewById(R.id.tv_version)).setText(getResources().getText(R.string.app_name) + (" V " + NetworkUtils.getVersionName(this)));
        }
        // After 6000 ms the decor view runs a PostedTask built with this activity and 8; it is
        // posted whether or not a splash ad was requested.
        getWindow().getDecorView().postDelayed(
                new PostedTask(this, 8), 6000L);
    }


    @Override
    public final void onDestroy() {
        // splashAd is null when ads were off or onCreate returned early; otherwise clearing its
        // listeners stops callbacks from reaching a destroyed activity.
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
        super.onDestroy();
    }

    @Override
    public final void onNoAdError(AdError adError) {
        Log.d("ad-request", StringUtil.newBuilder("splash onNoAdError ").append(placementId).append(" error code :").append(adError.getCode()).append(" ").append(adError.getDesc()).toString());
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        Analytics.log("splash_page_resume");
    }
}
