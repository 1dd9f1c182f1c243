/*
 * Holds two ascending int arrays of attribute ids: five app values, then thirteen values that
 * begin with one much smaller entry followed by a consecutive run.
 */
package com.norvenor.live.wallpapers;

public final class R$styleable {
    public static final int[] appAttributeIds = {2130968670, 2130968672, 2130969073, 2130969257, 2130969258};
    public static final int[] frameworkAttributeIds = {16843037, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088,
            2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094};
}
