package com.taldatec.mobo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import ad.mobo.base.LogUtil;
import ad.mobo.base.adapter.ApiCallback;

import retrofit2.Call;

public class MbNativeAdView extends NativeDisplayView {

    public MbNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests promotion material for placement_ID. The first item of the answer is shown, then
     * onLoadSuccess is called; a failure calls onLoadFailed. Both calls need a listener set.
     */
    public final void loadNativeAd(Activity context, final String placement_ID) {
        // create the ad API from the shared Retrofit instance
        AdApi adApi = AdServerClient.retrofit.create(AdApi.class);

        // resolve this app's package name
        PackageManager packageManager = context.getPackageManager();
        String packageName;
        try {
            packageName = packageManager.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            LogUtil.printErrorLog("BaseUtil", e.toString());
            // An empty package name is still sent, so the request goes out even when the lookup
            // fails.
            packageName = "";
        }
        Call<MoboAdInfo> call = adApi.fetchPromotion(placement_ID, packageName);
        call.enqueue(new ApiCallback() {
            @Override
            public final void onRequestSuccess(MoboAdInfo adInfo) {
                setNativeResponseInfo(new NativeAdInfo(adInfo.data.get(0), placement_ID));
                if (nativeListener != null) {
                    nativeListener.onLoadSuccess();
                }
            }

            @Override
            public final void onRequestFailed(Throwable throwable, boolean isNetError) {
                LogUtil.printLog("acme nativeAd load failed:id:" + placement_ID);
                if (nativeListener != null) {
                    nativeListener.onLoadFailed();
                }
            }
        });
    }
}
