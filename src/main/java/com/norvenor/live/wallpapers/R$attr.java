/*
 * Declares six int identifiers for attributes, numbered 2130969028 through 2130969033 in
 * declaration order, one apart.
 */
package com.norvenor.live.wallpapers;

public final class R$attr {
    public static final int mbridge_click = 2130969028;
    public static final int mbridge_data = 2130969029;
    public static final int mbridge_effect = 2130969030;
    public static final int mbridge_effect_strategy = 2130969031;
    public static final int mbridge_report = 2130969032;
    public static final int mbridge_strategy = 2130969033;
}
