/*
 * Maps 21 string resource names to int identifiers, consecutive from 2131886360 to 2131886380. As
 * compile-time constants, their numbers are fixed into each caller when it is compiled. Each
 * name's id is independent of the text it refers to.
 */
package com.norvenor.live.wallpapers;

public final class R$string {
    /**
     * The eight cm_feedback entries run from 2131886360 to 2131886367; each dialog content option
     * has its own id, so choosing a different option means choosing a different constant.
     */
    public static final int mbridge_cm_feedback_btn_text = 2131886360;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131886361;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886362;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131886363;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 2131886364;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131886365;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 2131886366;
    public static final int mbridge_cm_feedback_dialog_title = 2131886367;
    public static final int mbridge_reward_appdesc = 2131886368;
    public static final int mbridge_reward_apptitle = 2131886369;
    public static final int mbridge_reward_clickable_cta_btntext = 2131886370;
    public static final int mbridge_reward_endcard_ad = 2131886371;
    public static final int mbridge_reward_endcard_vast_notice = 2131886372;
    public static final int mbridge_reward_heat_count_unit = 2131886373;
    public static final int mbridge_reward_install = 2131886374;
    /**
     * The complete and left entries for the reward time are adjacent, at 2131886375 and
     * 2131886376.
     */
    public static final int mbridge_reward_video_view_reward_time_complete = 2131886375;
    public static final int mbridge_reward_video_view_reward_time_left = 2131886376;
    public static final int mbridge_reward_viewed_text_str = 2131886377;
    /**
     * The three splash skip entries are 2131886378, 2131886379 and 2131886380; the _not and _s
     * variants are distinct from the base entry.
     */
    public static final int mbridge_splash_count_time_can_skip = 2131886378;
    public static final int mbridge_splash_count_time_can_skip_not = 2131886379;
    public static final int mbridge_splash_count_time_can_skip_s = 2131886380;
}
