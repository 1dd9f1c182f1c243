/*
 * Holds the int identifiers for two animation resources, numbered one apart: 2130771999 and
 * 2130772000.
 */
package com.norvenor.live.wallpapers;

public final class R$anim {
    public static final int mbridge_reward_activity_open = 2130771999;
    public static final int mbridge_reward_activity_stay = 2130772000;
}
