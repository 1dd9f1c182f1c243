package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Google Mobile Ads (AdMob): the view that shows a native ad's image or video. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
