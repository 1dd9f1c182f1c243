/*
 * Lazily created singleton that owns one interstitial ad for the ins_3d_back_preview unit. loadAd
 * starts a request only when ads are on and no ad is ready or loading. showAd shows a ready ad, or
 * else starts a load and returns false. The listener starts a new load as soon as an ad is shown,
 * so a fresh ad can be pending for the next showAd. All loads pass the static activity field,
 * which this class never assigns.
 */
package com.norvenor.live.wallpapers.constants;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

import ad.mobo.base.StringUtil;

public final class InterstitialAdManager {
    public static InterstitialAdManager instance;
    /**
     * This shared value is passed to every load call; it stays null unless code outside this class
     * sets it.
     */
    public static Activity activity;
    public ATInterstitial interstitialAd = null;

    /**
     * The first call builds the instance inside the class lock; every later call returns the same
     * object.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }

        return instance;
    }

    public InterstitialAdManager(){
        interstitialAd = new ATInterstitial(MyApp.instance, AdStrings.insBack3dPreview.text);
        // Captured so the listener's log lines name the unit they belong to.
        AdStrings.StringResource placement = AdStrings.insBack3dPreview;

        interstitialAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdLoaded() {
                Log.d("ad-request", StringUtil.newBuilder("onInterstitialAdLoaded: success! placementID:")
                        .append(placement.text).toString());
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d("ad-request", StringUtil.newBuilder("InterstitialAd LoadFail")
                        .append(placement.text).append(" errCode ").append(adError.getCode()).append(" ")
                        .append(adError.getDesc()).toString());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // The reload starts when the ad is shown, not when it is closed. It checks only
                // isAdOn, not the ready or loading state that loadAd checks.
                if (interstitialAd != null) {
                    if (GrayStatus.isAdOn()) {
                        Analytics.log("ins_load");
                        interstitialAd.load(activity);
                    }
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }
        });
    }

    public void loadAd() {
        if (interstitialAd != null) {
            // All three conditions must hold, so a ready ad or one already in flight is never
            // requested again.
            if (GrayStatus.isAdOn() && !interstitialAd.isAdReady() && !interstitialAd.checkAdStatus().isLoading()) {
                EventTracker.logEvent("ins_load");
                Log.d("ad-request", "run:task,loadInterstitial ");
                interstitialAd.load(activity);
            }
        }
    }
    /**
     * Returns true only when an ad was actually shown. The parameter is used to show the ad, while
     * the load below still uses the static activity field.
     */
    public boolean showAd(Activity activity) {
        if (interstitialAd != null) {
            if (interstitialAd.isAdReady()) {
                interstitialAd.show(activity);
                return true;
            } else {
                if (interstitialAd != null) {
                    if (GrayStatus.isAdOn()) {
                        Analytics.log("ins_load");
                        interstitialAd.load(InterstitialAdManager.activity);
                    }
                }
                return false;
            }
        }
        return false;
    }
}
