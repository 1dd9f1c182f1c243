/*
 * Keeps one clock view and paints it onto a wallpaper surface from a Handler loop on the main
 * thread, redrawing every 100 ms. applyItem picks or updates the view for an item and restarts the
 * loop. saveAndApply stores the item as JSON in the default preferences and opens the system live
 * wallpaper chooser for WallpaperClockService. A change to that preference reaches
 * onSharedPreferenceChanged, which applies the static currentItem again. Nothing is drawn until
 * surfaceHolder is set, and release stops the loop and frees the view's bitmaps.
 */
package com.norvenor.live.wallpapers.clock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.List;

public class WallpaperClockManager extends BaseWallpaperManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Static, so it is shared by every manager in the process, and the preference listener
     * reapplies whatever it holds.
     */
    public static ClockWallpaperItem currentItem;
    public SharedPreferences preferences;
    public AnalogClockView clockView;
    public SurfaceHolder surfaceHolder;
    /**
     * 0 means the surface size is not known yet. The draw loop fills width and height once and
     * then keeps them.
     */
    public int width = 0;
    public int height;
    /**
     * Bound to the main looper, so each draw runs on the main thread. release sets it to null,
     * which ends the loop.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    // Redraws the clock on the wallpaper surface every 100 ms
    public final Runnable drawRunnable = new Runnable() {
        @Override
        public  void run() {
            // Holds the manager's monitor for the whole draw and reschedule.
            synchronized (WallpaperClockManager.this){
                if (surfaceHolder != null) {
                    Canvas canvas = null;
                    try {
                        // The size is read once a clock view exists to take it.
                        if (width == 0 && clockView != null) {
                            width = surfaceHolder.getSurfaceFrame().width();
                            height = surfaceHolder.getSurfaceFrame().height();
                            clockView.resize(width, height);
                        }
                        // lockCanvas can return null when the surface is not ready, so drawing and
                        // unlocking both check for it.
                        canvas = surfaceHolder.lockCanvas();
                        if (canvas != null && clockView != null && width != 0) {
                            clockView.draw(canvas);
                        }
                    } finally {
                        if (canvas != null) {
                            try {
                                // The post is skipped if the surface became invalid while drawing,
                                // and any exception from it is only printed.
                                if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
                                    surfaceHolder.unlockCanvasAndPost(canvas);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Removing before posting keeps at most one pending draw. The loop goes on every
                // 100 ms even while surfaceHolder is null.
                if (handler != null) {
                    handler.removeCallbacks(drawRunnable);
                    handler.postDelayed(drawRunnable, 100L);
                }
            }

        }
    };

    public WallpaperClockManager(@NonNull Context context) {
        super(context);
        // The default preferences hold the applied item's JSON. The listener stays registered
        // until release or onDestroy.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public final void applyItem(ClockWallpaperItem item) {
        // A null item, or one whose type is null or empty, is ignored and does not restart the
        // loop.
        if (item != null && !TextUtils.isEmpty(item.getType())) {
            // The current view loads the item first, so a native item, or a type other than the
            // three below, leaves that view showing the new item.
            if (clockView != null) {
                clockView.loadItem(item);
            }

            // Example: type down_date builds a WeekdayClockView, which replaces the view that just
            // loaded the item.
            if (!item.getType().equals("native")) {
                if (item.getType().equals("common")) {
                    clockView = new AnalogClockView(context, item);

                } else if (item.getType().equals("right_date")) {
                    clockView = new DayClockView(context, item);
                } else if (item.getType().equals("down_date")) {
                    clockView = new WeekdayClockView(context, item);
                }
            }
            // When the size is still unknown, the first draw performs the resize. A native item
            // with no current view leaves nothing to resize.
            if (width != 0 && clockView != null) {
                // When width is still 0, the first draw performs the resize instead.
                clockView.resize(width, height);
            }
            if (handler != null) {
                handler.removeCallbacks(drawRunnable);
                handler.postDelayed(drawRunnable, 100L);
            }
        }
    }

    /**
     * After release the handler is null, so a later applyItem sets the view but no longer
     * schedules drawing.
     */
    public final void release() {
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        if (handler != null) {
            handler.removeCallbacks(drawRunnable);
            handler = null;
        }
        surfaceHolder = null;

        if (clockView != null) {
            // Each of the five bitmaps is checked separately because any of them may be null.
            if (clockView.dialBitmap != null) {
                clockView.dialBitmap.recycle();
            }
            if (clockView.centerBitmap != null) {
                clockView.centerBitmap.recycle();
            }
            if (clockView.secondHand != null) {
                clockView.secondHand.recycle();
            }
            if (clockView.minuteHand != null) {
                clockView.minuteHand.recycle();
            }
            if (clockView.hourHand != null) {
                clockView.hourHand.recycle();
            }
        }
        clockView = null;
    }

    public final void saveAndApply(ClockWallpaperItem item) {
        // currentItem is set before the preference write, so the listener reapplies this item when
        // it sees the change.
        currentItem = item;
        Gson gson = new Gson();
        // Gson writes every non-transient field, including nativeClockPath, which the Parcel form
        // leaves out.
        String json = gson.toJson(item);
        preferences.edit().putString("wallpaper_image_clock_applied", json).apply();

        try {
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            // When more than one activity answers the intent, it is pinned to the live wallpaper
            // picker class.
            List<ResolveInfo> wallpapers = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
            if (wallpapers.size() > 1) {
                intent.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperChange");
            }
            intent
                    .putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(context, WallpaperClockService.class))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Any Throwable, such as no activity matching the intent, ends in a short toast
            // instead of a crash.
            Toast.makeText(context, "Your device doesn't support this feature!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public final void onResume() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onDestroy() {
        // Only unregisters the listener. The draw loop and bitmaps remain until release is called.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the applied-item key is handled. The case has no break, but no other case follows
        // it.
        switch (key) {
            case "wallpaper_image_clock_applied":
                if (currentItem != null) {
                    applyItem(currentItem);
                }
        }
    }
}
