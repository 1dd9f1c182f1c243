/*
 * Maps 51 color resource names to int identifiers. The values rise by exactly one per declaration,
 * from 2131099894 to 2131099944, so no two constants share a value. Each is a static final int
 * with a constant initializer, so Java copies the number into every class that reads it at compile
 * time, and it can serve as a switch case label. A changed value here reaches a caller only when
 * that caller is recompiled.
 */
package com.norvenor.live.wallpapers;

/**
 * Final, so it cannot be subclassed; it has only static constant members and keeps no mutable
 * state.
 */
public final class R$color {
    public static final int mbridge_black_alpha_50 = 2131099894;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 2131099895;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 2131099896;
    /**
     * The value is 2131099897, three above the first constant 2131099894; nothing in this class
     * ties the value to the digits in the name.
     */
    public static final int mbridge_color_999999 = 2131099897;
    public static final int mbridge_color_cc000000 = 2131099898;
    public static final int mbridge_common_white = 2131099899;
    public static final int mbridge_cpb_blue = 2131099900;
    public static final int mbridge_cpb_blue_dark = 2131099901;
    public static final int mbridge_cpb_green = 2131099902;
    public static final int mbridge_cpb_green_dark = 2131099903;
    public static final int mbridge_cpb_grey = 2131099904;
    public static final int mbridge_cpb_red = 2131099905;
    public static final int mbridge_cpb_red_dark = 2131099906;
    public static final int mbridge_cpb_white = 2131099907;
    public static final int mbridge_dd_grey = 2131099908;
    public static final int mbridge_ee_grey = 2131099909;
    public static final int mbridge_interstitial_black = 2131099910;
    public static final int mbridge_interstitial_white = 2131099911;
    public static final int mbridge_more_offer_list_bg = 2131099912;
    public static final int mbridge_nativex_cta_txt_nor = 2131099913;
    public static final int mbridge_nativex_cta_txt_pre = 2131099914;
    public static final int mbridge_nativex_land_cta_bg_nor = 2131099915;
    public static final int mbridge_nativex_por_cta_bg_nor = 2131099916;
    public static final int mbridge_nativex_por_cta_bg_pre = 2131099917;
    /**
     * A drawable constant has this same name but a different value, 2131231353 against 2131099918
     * here, so the enclosing class decides which id a reference means.
     */
    public static final int mbridge_nativex_sound_bg = 2131099918;
    public static final int mbridge_reward_black = 2131099919;
    public static final int mbridge_reward_cta_bg = 2131099920;
    public static final int mbridge_reward_desc_textcolor = 2131099921;
    public static final int mbridge_reward_endcard_hor_bg = 2131099922;
    public static final int mbridge_reward_endcard_land_bg = 2131099923;
    public static final int mbridge_reward_endcard_line_bg = 2131099924;
    public static final int mbridge_reward_endcard_vast_bg = 2131099925;
    public static final int mbridge_reward_kiloo_background = 2131099926;
    public static final int mbridge_reward_layer_text_bg = 2131099927;
    public static final int mbridge_reward_minicard_bg = 2131099928;
    /**
     * This and the next two constants differ in name only by a trailing 1 or 2, yet they are three
     * distinct ids: 2131099929, 2131099930 and 2131099931.
     */
    public static final int mbridge_reward_six_black_transparent = 2131099929;
    public static final int mbridge_reward_six_black_transparent1 = 2131099930;
    public static final int mbridge_reward_six_black_transparent2 = 2131099931;
    public static final int mbridge_reward_title_textcolor = 2131099932;
    public static final int mbridge_reward_white = 2131099933;
    public static final int mbridge_splash_count_time_skip_text_color = 2131099934;
    public static final int mbridge_video_common_alertview_bg = 2131099935;
    /**
     * The default and pressed entries for the cancel button sit next to each other, 2131099936 and
     * 2131099937; the confirm pair below follows the same layout at 2131099939 and 2131099940.
     */
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131099936;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131099937;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131099938;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131099939;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131099940;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131099941;
    public static final int mbridge_video_common_alertview_content_textcolor = 2131099942;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 2131099943;
    /**
     * Last of the run: 2131099944 minus 2131099894 is 50, which accounts for all 51 constants with
     * no gaps.
     */
    public static final int mbridge_video_common_alertview_title_textcolor = 2131099944;
}
