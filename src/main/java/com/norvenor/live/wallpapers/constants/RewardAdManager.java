/*
 * Wraps one rewarded-video ad as a lazily created singleton. It loads the ad on demand and passes
 * its reward, close, loaded and failed callbacks to whatever rewardListener is set at that moment.
 * currentActivity must be set before any load, because it is passed to the ad's load call. When a
 * video starts playing, the next reward ad and an interstitial are requested right away.
 */
package com.norvenor.live.wallpapers.constants;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;

public final class RewardAdManager {

    /**
     * Filled by getInstance on first use and shared from then on.
     */
    public static RewardAdManager instance;
    public static Activity currentActivity;
    public ATRewardVideoAd rewardAd;

    /**
     * Receives only the four forwarded events. It is replaced each time a reward dialog is shown,
     * and while it is null those events are dropped.
     */
    public ATRewardVideoListener rewardListener;

    public RewardAdManager() {
        rewardAd = new ATRewardVideoAd(MyApp.instance, AdStrings.reward3d.text);
        rewardAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                if (rewardListener != null) {
                    rewardListener.onReward(atAdInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Requesting the next ad while the current one plays lets a new one load before
                // this one closes.
                loadAd();
                InterstitialAdManager.getInstance().loadAd();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdClosed(atAdInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("ad-request", "onRewardedAdLoaded " + AdStrings.reward3d.text);
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.d("ad-request", "onRewardedAdFailedToLoad:" + AdStrings.reward3d.text + ": code" + adError.getCode() + " " + adError.getDesc());
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdFailed(adError);
                }
            }
        });
    }

    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    public void loadIfIdle() {
        // Returns early when an ad is already ready or a request is in flight, so repeated calls
        // don't stack load requests.
        if (rewardAd == null || rewardAd.isAdReady() || rewardAd.checkAdStatus().isLoading()) {
            return;
        }
        Log.d("ad-request", "run:task,loadReward ");
        loadAd();
    }

    public void loadAd() {
        // Nothing is requested while GrayStatus reports ads as off, or before the ad object
        // exists.
        if (rewardAd == null || !GrayStatus.isAdOn()) {
            return;
        }
        Analytics.log("rv_load");
        rewardAd.load(currentActivity);
    }
}
