/*
 * Builds a new NativeViewIds on each call. It tells the ad library which view ids in the ad layout
 * hold the icon, choice badge, title, content container, description and call-to-action button.
 */
package com.norvenor.live.wallpapers.adsmanager;

import com.taldatec.mobo.NativeViewIds;
import com.pixel3d.livng.wallpapers.R;

public final class AdViewConfigs {

    public static NativeViewIds createAdViewConfig()
    {
        NativeViewIds nativeViewIds = new NativeViewIds();
        nativeViewIds.iconId = R.id.ad_icon;
        nativeViewIds.choiceId = R.id.ad_choice_container;
        nativeViewIds.titleId = R.id.ad_title;
        nativeViewIds.contentId = R.id.ad_banner_container;
        nativeViewIds.descId = R.id.ad_desc;
        nativeViewIds.ctaId = R.id.ad_btn;
        return nativeViewIds;
    }

}
