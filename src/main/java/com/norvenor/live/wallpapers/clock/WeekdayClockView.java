/*
 * Analog clock that writes a three-letter weekday and, under it, the two-digit day of the month
 * below the pivot, each centered on the pivot horizontally. It reads the calendar that onDraw has
 * just set to the current time.
 */
package com.norvenor.live.wallpapers.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Calendar;

public final class WeekdayClockView extends AnalogClockView {
    public WeekdayClockView(Context context, ClockWallpaperItem item) {
        super(context, item);
    }

    @Override
    public final void drawDate(Canvas canvas) {
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String dayOfWeek = "";
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Any other value leaves the
        // empty string, which draws nothing.
        switch (week){
            case 1:
                dayOfWeek = "SUN";
                break;
            case 2:
                dayOfWeek = "MON";
                break;
            case 3:
                dayOfWeek = "TUE";
                break;
            case 4:
                dayOfWeek = "WED";
                break;
            case 5:
                dayOfWeek = "THU";
                break;
            case 6:
                dayOfWeek = "FRI";
                break;
            case 7:
                dayOfWeek = "SAT";
                break;
            default:
        }
        paint.setTextSize(item.getFont_size());
        canvas.save();
        canvas.translate(width * ratioX , height * ratioY );
        Rect weekdayBounds = new Rect();
        paint.getTextBounds(dayOfWeek, 0, dayOfWeek.length(), weekdayBounds );
        // The weekday baseline lies number_distance*scale below the pivot, plus the text's own
        // height and 7 px.
        float dayTop = item.getNumber_distance() * scale + weekdayBounds.height() + 7f;
        // The left edge is half the measured width (integer halved), times scale, to the left of
        // the pivot.
        canvas.drawText(dayOfWeek, -weekdayBounds.width()/2 * scale, dayTop, paint);

        Rect dateBounds = new Rect();
        // The day number is drawn 10 px larger than the weekday.
        paint.setTextSize(item.getFont_size() + 10);
        String date = String.format("%02d", dayOfMonth);
        paint.getTextBounds(date, 0, date.length(), dateBounds );
        // Its baseline is 14 px plus its own height below the weekday baseline.
        canvas.drawText(date, -dateBounds.width()/2 * scale, dayTop + dateBounds.height() + 14f, paint);
        canvas.restore();
    }
}
