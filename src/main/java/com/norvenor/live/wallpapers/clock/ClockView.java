/*
 * Base view that holds the state every clock face shares: a white anti-aliased paint, the current
 * size, a Calendar reused on each frame, and the five bitmap slots that subclasses fill and draw.
 * scaleBitmap resizes an image by a factor and is used for all hand and center scaling.
 */
package com.norvenor.live.wallpapers.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

public class ClockView extends View {


    public Paint paint;
    /**
     * These are set by the subclass resize call, not by View layout.
     */
    public int width, height;

    public Calendar calendar = Calendar.getInstance();


    public Bitmap dialBitmap;
    public Bitmap centerBitmap;
    public Bitmap hourHand;
    public Bitmap minuteHand;
    public Bitmap secondHand;


    public ClockView(Context context) {
        super(context);


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);

    }



    /**
     * Sizes are truncated to whole pixels, with no filtering. For example, 101x50 at 1.5 gives
     * 151x75. A factor small enough to reach 0 px makes createScaledBitmap throw.
     */
    public static Bitmap scaleBitmap(Bitmap src, double scale){
        return  Bitmap.createScaledBitmap(src,
                (int)(src.getWidth() * scale),
                (int)(src.getHeight() * scale), false);

    }


}
