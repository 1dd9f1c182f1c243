/*
 * Bundles several unrelated deferred actions in one Runnable. kind selects a case, and target is
 * cast to the class that case expects, so a mismatched pair throws ClassCastException when the
 * task runs. A kind outside 4 to 9 runs nothing. Cases 6 to 9 touch views or start activities, so
 * the task must run on the main thread.
 */
package com.norvenor.live.wallpapers;

import android.content.Intent;
import android.view.View;

import com.norvenor.live.wallpapers.camerawallpaper.CameraController;
import com.norvenor.live.wallpapers.fourdwallpaper.ClockPreviewActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.FourKPreViewActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.StartActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity;

import java.util.Timer;

/**
 * Small posted tasks; kind picks the body, target is what it acts on:
 * 4 MyApp: poll Adjust attribution every 5 s (AdjustCheckTask on its own Timer),
 * 5 CameraController: try startCamera again,
 * 6 ClockPreviewActivity, 7 FourKPreViewActivity, 9 ThreeDPreViewActivity: the preview is ready,
 * the loading layout goes and the set-wallpaper button shows,
 * 8 StartActivity: open the main screen and close the splash.
 */
public final class PostedTask implements Runnable {
    public final Object target;
    public final int kind;

    public PostedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                Timer timer = new Timer();
                // Each run creates a new Timer, so running kind 4 twice starts two polling
                // threads. The first check runs with no delay, and the Timer itself is handed to
                // the task.
                timer.schedule(new AdjustCheckTask(timer), 0L, 5000L);
                break;
            case 5:
                ((CameraController) target).startCamera();
                break;
            case 6:
                ClockPreviewActivity clock = (ClockPreviewActivity) target;
                clock.loadingLayout.setVisibility(View.GONE);
                clock.setWallpaperButton.setVisibility(View.VISIBLE);
                break;
            case 7:
                FourKPreViewActivity fourK = (FourKPreViewActivity) target;
                fourK.loadingLayout.setVisibility(View.GONE);
                fourK.setWallpaperLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                StartActivity start = (StartActivity) target;
                // The next screen is started before finish, so the splash closes only after the
                // main screen has been requested.
                start.startActivity(new Intent(start, FourDActivity.class));
                start.finish();
                break;
            case 9:
                ThreeDPreViewActivity threeD = (ThreeDPreViewActivity) target;
                threeD.loadingLayout.setVisibility(View.GONE);
                threeD.setWallpaperLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
