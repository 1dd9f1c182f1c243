/*
 * Declares four style identifiers, consecutive from 2131952408 to 2131952411, including plain and
 * transparent variants.
 */
package com.norvenor.live.wallpapers;

public final class R$style {
    public static final int mbridge_common_activity_style = 2131952408;
    public static final int mbridge_reward_theme = 2131952409;
    public static final int mbridge_transparent_common_activity_style = 2131952410;
    public static final int mbridge_transparent_theme = 2131952411;
}
