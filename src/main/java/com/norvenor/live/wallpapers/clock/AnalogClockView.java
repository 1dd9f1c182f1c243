/*
 * Draws an analog clock face from five bitmaps named by a ClockWallpaperItem: a dial that covers
 * the whole view, a center cap, and three hands turned about one pivot point. loadItem loads the
 * bitmaps and derives the pivot as fractions of the dial's margins. resize then cover-crops the
 * dial to the view size and scales the center and the hands by one shared factor. onDraw reads the
 * current time on each frame and paints, in order, the dial, the center, the hands, the optional
 * digital time and finally drawDate for subclasses. resize reads item, so loadItem must have run
 * first, which the constructor ensures.
 */
package com.norvenor.live.wallpapers.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.RequiresApi;

import java.util.Calendar;
import java.util.Date;

public class AnalogClockView extends ClockView {
    /**
     * When true, onDraw writes the time as text below the pivot.
     */
    public boolean hasNumTime = false;
    public boolean withAmPm = false;
    /**
     * The value 2 selects the rounded outline drawn around the digital time.
     */
    public int itemId = 0;
    public ClockWallpaperItem item;

    /**
     * Pivot position as a fraction of the view height and width. The defaults put it at the center
     * until loadItem replaces them.
     */
    public float ratioY = 0.5f;
    public float ratioX = 0.5f;
    /**
     * Factor set by resize for the center and hands; subclasses multiply their text offsets by it.
     */
    public float scale = 1f;

    public AnalogClockView(Context context, ClockWallpaperItem item) {
        super(context);
        loadItem(item);
    }

    public final void resize(int width,int height){
        this.width = width;
        this.height = height;
        // With a zero size the dial is left alone, and with a zero width or no center the scale
        // step below is skipped too.
        if(width != 0 && height != 0 && dialBitmap != null && dialBitmap.getWidth() != 0)
        {
            // Both ratios are height over width. For example, a 1000x2000 dial (2.0) on a
            // 1080x1920 view (1.778) takes the first branch. It is scaled to 1080x2160, then the
            // middle 1920 rows are kept, starting at row 120.
            double oldAspectRatio = (double)dialBitmap.getHeight()/(double)dialBitmap.getWidth();
            double curAspectRatio = (double)this.height/(double)this.width;

            if(oldAspectRatio > curAspectRatio){
                int newHeight = (int)(width * oldAspectRatio);

                if(newHeight > 0 && width>0) {
                    dialBitmap =
                            Bitmap.createScaledBitmap(dialBitmap,
                                    width,
                                    newHeight,
                                    true);

                    dialBitmap =
                            Bitmap.createBitmap(dialBitmap,
                                    0,(newHeight- this.height)/2,
                                    this.width, this.height);
                }

            }else {
                // The dial is relatively wider here, so it is scaled to the view height and
                // cropped to centered columns. For example, a 1000x1000 dial on a 1080x1920 view
                // becomes 1920x1920, and the crop starts at column 420.
                int newWidth = (int)(height/oldAspectRatio);

                if(newWidth > 0 && height> 0) {
                    dialBitmap =
                            Bitmap.createScaledBitmap(dialBitmap,
                                    newWidth,height,
                                    true);

                    dialBitmap =
                            Bitmap.createBitmap(dialBitmap,
                                    (newWidth- this.width)/2,0,
                                    this.width, this.height);
                }
            }


        }

        if (width == 0 || centerBitmap == null) {
            return;
        }
        // Sizes the center cap so its width becomes width * clock_size / clock_dial_left. For
        // example, with width 1080, dial_left 540, clock_size 270 and a 180 px center, the scale
        // is 1080 / 2 / 180 = 3.0.
        scale =  width/((float)item.getClock_dial_left()/item.getClock_size())/centerBitmap.getWidth();

        // All four images use the same factor so the hands keep their size relative to the center.
        // A hand that failed to load stays null.
        centerBitmap = scaleBitmap(centerBitmap,scale);
        hourHand = hourHand == null ? null : scaleBitmap(hourHand,scale);
        minuteHand = minuteHand == null ? null : scaleBitmap(minuteHand,scale);
        secondHand = secondHand == null ? null : scaleBitmap(secondHand,scale);

    }

    /**
     * Replaces every bitmap and flag with those of the given item. Any image may come back null;
     * onDraw and resize check for that before use.
     */
    public final void loadItem(ClockWallpaperItem item){
        this.item = item;

        dialBitmap = ClockBitmapLoader.loadBitmap(item.getNativeClockPath().dialPath);
        centerBitmap = ClockBitmapLoader.loadBitmap(item.getNativeClockPath().centerPath);

        hourHand =ClockBitmapLoader.loadBitmap(item.getNativeClockPath().hourHandPath);
        minuteHand = ClockBitmapLoader.loadBitmap(item.getNativeClockPath().minuteHandPath);
        secondHand = ClockBitmapLoader.loadBitmap(item.getNativeClockPath().secondHandPath);
        hasNumTime = item.isHasNumTime();
        withAmPm = item.isWithAMPM();
        itemId = item.getId();



        // The pivot sits at top / (top + bottom) of the height. For example, top 300 and bottom
        // 900 give 0.25, which is y = 480 on a 1920 px view. The same rule gives ratioX from left
        // and right.
        float clockTop = (float)item.getClock_dial_top();
        float clockHeight =(float) (item.getClock_dial_top() + item.getClock_dial_bottom());
        ratioY = clockTop / clockHeight;

        float clockLeft = (float) item.getClock_dial_left();
        float clockWidth = (float) (item.getClock_dial_left() + item.getClock_dial_right());
        ratioX = clockLeft / clockWidth;

    }

    @RequiresApi(api = 21)
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing at all is drawn until the center and all three hands have loaded.
        if(centerBitmap == null || hourHand == null || minuteHand == null || secondHand == null) {
            return;
        }
        // The shared calendar is reset here on each frame, and drawDate in subclasses reads the
        // same instance, so the date shown matches the hands.
        calendar.setTime(new Date());
        float centerX = (float)width * ratioX;
        float centerY = (float)height * ratioY;
        // A dial that failed to load is left out; the hands are still drawn.
        if (dialBitmap != null) {
            canvas.drawBitmap(dialBitmap,0,0,null);
        }

        canvas.save();
        canvas.translate(centerX, centerY);
        // Offsetting by half the size puts the image's center on the pivot. The hands use the same
        // offset, so each hand image turns about its own center point.
        canvas.drawBitmap(centerBitmap,-centerBitmap.getWidth()/2,-centerBitmap.getHeight()/2,paint);
        canvas.restore();



        int second = calendar.get(Calendar.SECOND);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Angles are degrees clockwise, as canvas.rotate uses them. For example, at 14:30:45 the
        // minute angle is 180, the hour angle is 14/12*360 + 15 = 435 (the same as 75), the minute
        // hand with seconds is 184.5, and the second angle is 270. The hour angle takes in minutes
        // but not seconds, and the second hand moves in whole-second steps.
        float minuteDegree = ((float) minute) / 60 * 360;
        float hourDegree = ((float) hour ) / 12 * 360 + minuteDegree/12;
        float minuteDegreeWithSecond = minuteDegree + (((float) second) / 60 * 360) / 60;
        float secondDegree = ((float) second) / 60 * 360;


        float hourHandLeft = (float)width * ratioX ;
        float hourHandTop = (float)height * ratioY;
        canvas.save();
        canvas.translate(hourHandLeft, hourHandTop);
        canvas.rotate(hourDegree);
        canvas.drawBitmap(hourHand,-hourHand.getWidth()/2,-hourHand.getHeight()/2,paint);
        canvas.restore();

        float minuteHandLeft = (float)width * ratioX ;
        float minuteHandTop = (float)height * ratioY;
        canvas.save();
        canvas.translate(minuteHandLeft, minuteHandTop);
        canvas.rotate(minuteDegreeWithSecond);
        canvas.drawBitmap(minuteHand,-minuteHand.getWidth()/2,-minuteHand.getHeight()/2,paint);
        canvas.restore();

        float secondHandLeft = (float)width * ratioX ;
        float secondHandTop = (float)height * ratioY;
        canvas.save();
        canvas.translate(secondHandLeft, secondHandTop);
        canvas.rotate(secondDegree);
        canvas.drawBitmap(secondHand,-secondHand.getWidth()/2,-secondHand.getHeight()/2,paint);
        canvas.restore();


        if (hasNumTime){
            // 24-hour text with spaces around the colon. The AM/PM form switches to Calendar.HOUR,
            // which runs 0 to 11; its 0 is shown as 12.
            String timetext = String.format("%02d : %02d", hour, minute);
            if (withAmPm){
                int amPmHour = calendar.get(Calendar.HOUR);
                if (amPmHour == 0) {
                    amPmHour = 12;
                }
                String amPm = "am";
                if (hour >= 12){
                    amPm = "pm";
                }
                timetext = String.format("%02d:%02d %s", amPmHour, minute, amPm);
            }

            canvas.save();
            canvas.translate(width * ratioX , height * ratioY );
            // A fixed 60 px size is set on the shared paint, so drawDate must set its own size
            // before drawing text.
            paint.setTextSize(60);

            Rect bounds = new Rect();
            paint.getTextBounds(timetext, 0, timetext.length(), bounds );

            // The baseline is width*5/24 px below the pivot, computed in integers; with width 1080
            // that is 225. The outline pads the text by 24 px on each side and 16 px above and
            // below. Half the text height is added to the corner radii so the ends come out
            // rounded.
            if (itemId == 2) {
                float left = -bounds.width() / 2 - 24f;
                float top = width * 5 / 24 - bounds.height() - 16f;
                paint.setStrokeWidth(6);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(left, top,left + bounds.width()+48 , top + bounds.height()+32, 24f + bounds.height()/2,16f + bounds.height()/2, paint);

                // The style goes back to FILL after the stroked outline, so the text and anything
                // drawDate paints afterwards are filled.
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(10);
                canvas.drawText(timetext, -bounds.width() / 2, width * 5 / 24, paint);
            }else{
                paint.setStrokeWidth(6);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(timetext, -bounds.width() / 2, width * 5 / 24, paint);
            }

            canvas.restore();
        }

        // Runs after restore, so subclasses start from an untranslated canvas and set up their own
        // origin.
        drawDate(canvas);

    }

    // Subclasses draw the date below the dial center
    public void drawDate(Canvas canvas){

    }
}
