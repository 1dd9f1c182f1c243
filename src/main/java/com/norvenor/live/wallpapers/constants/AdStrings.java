/*
 * Resolves ad unit ids and placement names from string resources once, when the class is first
 * used, into static fields that the ad managers read through text. Static blocks and field
 * initializers run top to bottom in the order written. All of them go through MyApp.instance, so
 * the class must not be used before that is assigned. Otherwise class initialization fails with a
 * NullPointerException, and later uses throw NoClassDefFoundError.
 */
package com.norvenor.live.wallpapers.constants;

import com.norvenor.live.wallpapers.MyApp;
import com.pixel3d.livng.wallpapers.R;

public final class AdStrings {

    /**
     * The text is looked up once at construction and stays fixed for the life of the process.
     */
    public static final class StringResource {
        public String text;

        public StringResource(int resId) {
            this.text = MyApp.instance.getResources().getString(resId);
        }
    }


    public static final StringResource toponOpenId =
            new StringResource(R.string.topon_openid);

    /**
     * A plain String, unlike the wrapped fields around it.
     */
    public static final String defaultOpenAdText =
            MyApp.instance.getResources().getString(R.string.openad_defaut);

    public static final StringResource nativeSetting =
            new StringResource(R.string.native_setting);

    // These strings are resolved but their values are not kept
    static {
        MyApp.instance.getResources().getString(R.string.native_live);
        MyApp.instance.getResources().getString(R.string.native_3d);
    }

    public static final StringResource native4k =
            new StringResource(R.string.native_4k);

    static {
        // The native clock string is also looked up here and its value dropped.
        MyApp.instance.getResources().getString(R.string.native_clock);
    }

    public static final StringResource insBack3dPreview =
            new StringResource(R.string.ins_3d_back_preview);

    public static final StringResource reward3d =
            new StringResource(R.string.reward_3d);


    public static final StringResource nativeMoboSetting =
            new StringResource(R.string.native_mobo_setting);

    /**
     * The _H and _V fields hold one resource per wallpaper category for each of the two variants.
     */
    public static final StringResource _NATIVE_MOBO_LIVE_H =
            new StringResource(R.string.native_mobo_live_H);

    public static final StringResource _NATIVE_MOBO_3D_H =
            new StringResource(R.string.native_mobo_3d_H);

    public static final StringResource _NATIVE_MOBO_4K_H =
            new StringResource(R.string.native_mobo_4k_H);

    public static final StringResource _NATIVE_MOBO_LIVE_V =
            new StringResource(R.string.native_mobo_live_V);

    public static final StringResource _NATIVE_MOBO_3D_V =
            new StringResource(R.string.native_mobo_3d_V);

    public static final StringResource _NATIVE_MOBO_4K_V =
            new StringResource(R.string.native_mobo_4k_V);

}
