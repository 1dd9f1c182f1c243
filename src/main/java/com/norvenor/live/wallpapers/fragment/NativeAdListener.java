/*
 * Puts the first ad from a finished native-ad load into SettingsFragment's native ad view; a
 * failed load changes nothing.
 */
package com.norvenor.live.wallpapers.fragment;

import com.taldatec.mobo.NativeAdInfo;
import ad.mobo.base.request.AdLoader;

import java.util.ArrayList;

public final class NativeAdListener extends AdLoader.LoadListener {
    public final SettingsFragment settingsFragment;

    public NativeAdListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onSuccess(ArrayList<NativeAdInfo> arrayList) {
        // The request built in SettingsFragment asks for a count of 1, so the first entry is the
        // one to show.
        settingsFragment.nativeAdView.setNativeResponseInfo(arrayList.get(0));
    }

    @Override
    public void onFail() {

    }
}
