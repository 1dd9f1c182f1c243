/*
 * Decodes a whole image file with default options, so memory use grows with the image's full pixel
 * count.
 */
package com.norvenor.live.wallpapers.clock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ClockBitmapLoader {
    /**
     * Decodes one downloaded clock image at its own size; null when the file is missing or not an
     * image.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
