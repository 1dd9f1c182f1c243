package com.taldatec.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import ad.mobo.base.bean.AdItem;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.init.AdAdapter;
import ad.mobo.base.request.NativeRequest;

import com.taldatec.mobo.MoboAdItem;
import com.taldatec.mobo.NativeAdInfo;

/**
 * Stand-in for the "admob" ad network's adapter (the network is an ad service): registered by the
 * manifest meta-data com.taldatec.ads.register.admob, its loader delivers one plain native ad on the
 * main looper, or fails (no fill) while noFill is set.
 */
public class AdmobAdapter extends NativeRequest implements AdAdapter {
    public static boolean noFill;

    protected String family() {
        return "admob";
    }

    protected boolean failing() {
        return noFill;
    }

    @Override
    public void addTestId() {
    }

    @Override
    public void initAd(Context context) {
    }

    @Override
    public void registerComponent() {
        PullFactory.instance.register(family(), "native", getClass());
    }

    @Override
    public void doLoad(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failing()) {
                fail(3, "no fill");
                return;
            }
            MoboAdItem ad = new MoboAdItem();
            ad.app_name = "Plain " + family() + " ad";
            ad.app_detail_desc = "A plain ad of the " + family() + " stand-in";
            ad.action = "Open";
            ad.icon_url = "";
            ad.banner_url = "";
            ad.download_url = "market://details?id=com.example." + family();
            ArrayList<AdItem> ads = new ArrayList<>();
            ads.add(new NativeAdInfo(ad, adId));
            onSuccess(ads);
        });
    }

    @Override
    public void cancel() {
    }
}
