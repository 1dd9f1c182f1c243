/*
 * Tracks the foreground activity and reacts when the whole app moves to the background or
 * foreground. The constructor registers the instance for per-activity callbacks and as an observer
 * on ProcessLifecycleOwner. Activity callbacks keep currentActivity up to date and forward pause
 * and resume to Adjust. Process ON_PAUSE preloads a splash ad; process ON_START reloads the
 * interstitial and reward ads on a hot entry, then opens OpenAdActivity over the current activity.
 * All ad work is skipped when GrayStatus.isAdOn() is false.
 */
package com.norvenor.live.wallpapers.constants;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.anythink.splashad.api.ATSplashAd;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.fourdwallpaper.OpenAdActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;

import ad.mobo.base.LogUtil;

public class AppOpenManager implements  Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public final MyApp app;
    /**
     * Set when any activity starts or resumes, and cleared when any activity is destroyed, even
     * one that is not the current activity.
     */
    public Activity currentActivity;

    public AppOpenManager(MyApp app){
        this.app = app;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        Adjust.onResume();
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    /**
     * ProcessLifecycleOwner sends ON_PAUSE once for the whole app after its last activity pauses.
     * A new splash ad object is built and loaded under the open-ad id each time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Log.d(AppOpenManager.class.getSimpleName(), "LifecycleEven onPause");
        if (GrayStatus.isAdOn()) {
            ATSplashAd splashAd = new ATSplashAd(app, AdStrings.toponOpenId.text, new LogUtil(), 5000, OpenAdActivity.DEFAULT_CONFIG);
            ATSplashAd.entryAdScenario(AdStrings.toponOpenId.text, "");
            splashAd.loadAd();
        }
    }




    /**
     * ON_START comes once when the app returns to the foreground, and also on the first launch.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(AppOpenManager.class.getSimpleName(), "LifecycleEven onStart");

        if (!GrayStatus.isAdOn()) return;

        // Interstitial and reward ads are reloaded only when SPManager.isHotEnter is set.
        if (SPManager.isHotEnter){
            InterstitialAdManager.getInstance().loadAd();
            RewardAdManager.getInstance().loadIfIdle();
        }

        // Launches the open-ad screen unless there is no current activity or it is the start
        // screen or the open-ad screen itself, which keeps the ad screen from stacking on itself.
        // Classes are matched by simple name, so renaming either class changes this check.
        if (currentActivity != null && !currentActivity.getClass().getSimpleName().equals("StartActivity")
            && !(currentActivity == null ? null : currentActivity.getClass().getSimpleName()).equals("OpenAdActivity") && currentActivity != null) {
            Intent intent = new Intent(currentActivity, OpenAdActivity.class);
            currentActivity.startActivity(intent);
        }

    }
}
