/*
 * Static native ad slot settings, each pairing a label string resource with a numeric placement
 * id. The clock slot uses the no-argument constructor, so it has no custom id and its placementId
 * stays 0.
 */
package com.norvenor.live.wallpapers.constants;

import com.pixel3d.livng.wallpapers.R;

public final class AdSlots {

    public static final class AdSlotConfig {
        public int labelResId;     // ex: R.string.Admob_native_3d
        public int placementId;    // ex: 1002
        /**
         * True only for configs built with the two-argument constructor.
         */
        public boolean hasCustomId;

        public AdSlotConfig(int labelResId, int placementId) {
            this.labelResId = labelResId;
            this.placementId = placementId;
            this.hasCustomId = true;
        }

        /**
         * Always labels the slot as the clock slot and leaves placementId at its default of 0.
         */
        public AdSlotConfig() {
            this.hasCustomId = false;
            this.labelResId = R.string.Admob_native_clock;
        }
    }

    public static final AdSlotConfig native3dSlot =
            new AdSlotConfig(R.string.Admob_native_3d, 1002);

    public static final AdSlotConfig native4kSlot =
            new AdSlotConfig(R.string.Admob_native_4k, 1003);

    public static final AdSlotConfig nativeLiveSlot =
            new AdSlotConfig(R.string.Admob_native_live, 1004);

    // Clock: không có placementId cụ thể
    public static final AdSlotConfig nativeClockSlot =
            new AdSlotConfig();

}
