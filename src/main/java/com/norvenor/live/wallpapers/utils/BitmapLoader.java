/*
 * Decodes an image file to a Bitmap, choosing density scaling from the image width and the screen
 * density. A first pass reads only the bounds to get the width. The file is then reopened and
 * decoded for real with the chosen options, and file-open failures propagate to the caller.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

public final class BitmapLoader {
    /**
     * Decodes the file with a density chosen from its width; returns null
     * on screens of 320 dpi and above.
     */
    @SuppressWarnings("SameParameterValue")
    public static Bitmap decodeScaledBitmap(final Context context, final File file) throws Exception {
        Bitmap bitmap = null;

        int sysDensity = context.getResources().getDisplayMetrics().densityDpi;
        if (sysDensity >= 320) {
            return null;
        } else{
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            int width = options.outWidth;
            options.inJustDecodeBounds = false;
            // Files wider than 1000 pixels are treated as 320 dpi sources and all others as 240
            // dpi. The decoder scales by the target density over the source density.
            if (width > 1000) {
                options.inDensity = 320;
            }else{
                options.inDensity = 240;
            }

            options.inTargetDensity = sysDensity;
            if(options.inDensity == 320){
                // For example, a 1200-pixel-wide file on a 240 dpi screen decodes from 320 to 213,
                // so its width becomes about 1200*213/320 ≈ 799.
                if(sysDensity == 240){
                    options.inTargetDensity = 213;
                }else if(sysDensity == 160){
                    options.inTargetDensity = 142;
                }
            }else if(options.inDensity == 240){
                if(sysDensity == 160){
                    // With null options the decode uses default settings, so a narrow image on a
                    // 160 dpi screen gets no density scaling from these fields.
                    options = null;
                }
            }
            fis = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            } catch (Error error) {
                error.printStackTrace();
            } finally {
                fis.close();
            }
        }
        return bitmap;
    }
}
