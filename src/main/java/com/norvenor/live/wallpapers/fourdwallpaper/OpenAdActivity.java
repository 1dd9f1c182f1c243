/*
 * Shows a splash ad inside a container sized to the screen, then closes. onCreate fixes the
 * orientation, sizes the container, builds the splash ad for the placement and either shows an ad
 * that is already ready or requests a load and finishes at once. Each of the three load callbacks,
 * on a cold start (the "from_start_activity" extra is true), points the interstitial and reward
 * managers at this activity, loads both and schedules repeated loads. On dismissal, a cold start
 * continues to FourDActivity; onDestroy detaches the ad's listeners.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.norvenor.live.wallpapers.constants.AdLoadTask;
import com.norvenor.live.wallpapers.constants.RewardAdLoadTask;
import com.norvenor.live.wallpapers.constants.AdStrings;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.constants.RewardAdManager;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class OpenAdActivity extends AppCompatActivity implements ATSplashAdListener {
    public FrameLayout adContainer;
    public ATSplashAd splashAd;
    public String adPlacementId = "";
    /**
     * Defaults to false when the extra is missing, which is treated as a warm start.
     */
    public boolean fromStartActivity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad_show);
        adContainer = findViewById(R.id.splash_ad_container);

        fromStartActivity = getIntent().getBooleanExtra("from_start_activity", false);

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        int currentOrientation = getResources().getConfiguration().orientation;
        // Landscape uses 90% of the width and the full height, so 2400x1080 becomes 2160x1080.
        // Portrait uses the full width and 85% of the height, so 1080x2400 becomes 1080x2040.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels*0.9);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels*0.85);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels*0.85);
        }


        adPlacementId = getString(R.string.topon_openid);
        splashAd = new ATSplashAd(this, adPlacementId, this, 5000, getString(R.string.openad_defaut));

        // The container size computed above is handed to the ad as local extras, together with the
        // click-confirm flag.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", layoutParams.width);
        localMap.put("key_height", layoutParams.height);
        localMap.put("ad_click_confirm_status", true);

        splashAd.setLocalExtra(localMap);
        ATSplashAd.entryAdScenario(adPlacementId, "");
        // A ready ad is shown 10 ms later on the main thread. The shared show event is logged,
        // plus a cold or hot event chosen by fromStartActivity.
        if (splashAd.isAdReady()) {
            Log.i("ad-request", "SplashAd is ready to show.");

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Analytics.log("all_open_ad_show");
                    if(fromStartActivity) Analytics.log("cold_open_ad_show");
                    else Analytics.log("hot_open_ad_show");
                    splashAd.show(OpenAdActivity.this, adContainer);
                }
            },10L);


        } else {
            // When no ad is ready, a load is requested and the screen closes without showing
            // anything this time.
            Log.i("ad-request", "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
            EventTracker.getInstance().logEvent("openad_load");
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onAdLoaded(boolean isTimeout) {
        Log.d("ad-request", "splash onAdLoaded: success! :"+adPlacementId);
        InterstitialAdManager.getInstance();
        if (fromStartActivity) {
            InterstitialAdManager.getInstance();
            InterstitialAdManager.activity = this;
            InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
            interstitialAdManager.loadAd();
            AdLoadTask interstitialTask = new AdLoadTask(interstitialAdManager);
            new Timer().scheduleAtFixedRate(interstitialTask, 300000L, 1800000L);
        }
        RewardAdManager.getInstance();
        if (fromStartActivity) {
            RewardAdManager.getInstance();
            RewardAdManager.currentActivity = this;
            RewardAdManager rewardAdManager = RewardAdManager.getInstance();
            rewardAdManager.loadAd();
            RewardAdLoadTask rewardTask = new RewardAdLoadTask(rewardAdManager);
            new Timer().scheduleAtFixedRate(rewardTask, 300000L, 1800000L);
        }
    }

    @Override
    public final void onAdLoadTimeout() {
        Log.d("ad-request", "splash onAdLoadTimeout! :"+adPlacementId);
        InterstitialAdManager.getInstance();
        if (fromStartActivity) {
            InterstitialAdManager.getInstance();
            InterstitialAdManager.activity = this;
            InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
            interstitialAdManager.loadAd();
            AdLoadTask interstitialTask = new AdLoadTask(interstitialAdManager);
            new Timer().scheduleAtFixedRate(interstitialTask, 300000L, 1800000L);
        }
        RewardAdManager.getInstance();
        if (fromStartActivity) {
            RewardAdManager.getInstance();
            RewardAdManager.currentActivity = this;
            RewardAdManager rewardAdManager = RewardAdManager.getInstance();
            rewardAdManager.loadAd();
            RewardAdLoadTask rewardTask = new RewardAdLoadTask(rewardAdManager);
            new Timer().scheduleAtFixedRate(rewardTask, 300000L, 1800000L);
        }
    }

    @Override
    public final void onNoAdError(AdError adError) {
        Log.d("ad-request", "splash onNoAdError! :"+adPlacementId);
        InterstitialAdManager.getInstance();
        if (fromStartActivity) {
            InterstitialAdManager.getInstance();
            InterstitialAdManager.activity = this;
            InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance();
            interstitialAdManager.loadAd();
            AdLoadTask interstitialTask = new AdLoadTask(interstitialAdManager);
            new Timer().scheduleAtFixedRate(interstitialTask, 300000L, 1800000L);
        }
        RewardAdManager.getInstance();
        if (fromStartActivity) {
            RewardAdManager.getInstance();
            RewardAdManager.currentActivity = this;
            RewardAdManager rewardAdManager = RewardAdManager.getInstance();
            rewardAdManager.loadAd();
            RewardAdLoadTask rewardTask = new RewardAdLoadTask(rewardAdManager);
            new Timer().scheduleAtFixedRate(rewardTask, 300000L, 1800000L);
        }
    }

    @Override
    public final void onAdShow(ATAdInfo entity) { }

    @Override
    public final void onAdClick(ATAdInfo entity) { }

    @Override
    public final void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
        // On a cold start, dismissal continues to FourDActivity and the ad screen closes. Otherwise
        // the activity just finishes and returns to the screen underneath.
        if(fromStartActivity){
            startActivity(new Intent(OpenAdActivity.this, FourDActivity.class));
            finish();
        }else {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(splashAd!=null){
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    public static final String DEFAULT_CONFIG = AdStrings.defaultOpenAdText;

}
