/*
 * Builds and fills feed-row native ad views for the mediation SDK's renderer interface: createView
 * inflates one shared layout at a set width, and renderAdView copies the ad's three text fields
 * into it.
 */
package com.norvenor.live.wallpapers.constants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.pixel3d.livng.wallpapers.R;

/**
 * Renders TopOn native ads of the feed rows: mediation_native_ad_base_layout, adWidth wide, with
 * the ad's title, text and button word.
 */
public final class NativeAdRender implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * The constructor never sets this. At its default of 0 the view gets zero width, so callers
     * must assign it before createView runs.
     */
    public int adWidth;

    /**
     * The context argument is ignored.
     */
    public NativeAdRender(Context context) {
    }

    @Override
    public final View createView(Context context, int networkFirmId) {
        // Inflated with no parent, so the layout's root parameters are dropped and the next line
        // supplies them. networkFirmId is ignored, so every network gets the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.mediation_native_ad_base_layout, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Expects a view from createView, where the three ids must be TextViews; otherwise the casts
     * fail.
     */
    @Override
    public final void renderAdView(View view, CustomNativeAd ad) {
        ((TextView) view.findViewById(R.id.ad_title)).setText(ad.getTitle());
        ((TextView) view.findViewById(R.id.ad_desc)).setText(ad.getDescriptionText());
        ((TextView) view.findViewById(R.id.ad_btn)).setText(ad.getCallToActionText());
    }
}
