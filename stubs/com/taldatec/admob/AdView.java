package com.taldatec.admob;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the ad network's banner view that BannerLoader hands out (an ad service's view). */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
