/*
 * Analog clock that also writes the two-digit day of the month beside the pivot, offset by the
 * item's number_distance and font size.
 */
package com.norvenor.live.wallpapers.clock;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Calendar;

public final class DayClockView extends AnalogClockView {

    public DayClockView(Context context, ClockWallpaperItem item) {
        super(context, item);
    }

    @Override
    public final void drawDate(Canvas canvas) {
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        paint.setTextSize(item.getFont_size());
        canvas.save();
        // The origin is the horizontal center of the view, not ratioX, at the pivot's height.
        canvas.translate(width /2, height * ratioY );

        // Only the x and y offsets are multiplied by scale; the text size stays at the item's
        // font_size.
        canvas.drawText(String.format("%02d", dayOfMonth), item.getNumber_distance() * scale, item.getFont_size()/2 * scale, paint);
        canvas.restore();
    }
}
