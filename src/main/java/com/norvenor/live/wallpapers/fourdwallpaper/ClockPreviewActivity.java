/*
 * Previews a clock wallpaper item passed in the intent and lets the user set it. onCreate builds
 * local file paths for the item's layers, then downloads the five layer images, either directly or
 * after storage permission is granted. downloadedMask and failedMask hold one bit per layer.
 * onDownloadsComplete waits until every layer has a bit, then either renders the clock through
 * WallpaperClockManager or shows the failure layout. The manager is created by whichever of the
 * posted loader and the completion check runs first, and the set case in onClick hands the item to
 * it.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvenor.live.wallpapers.PostedTask;
import com.norvenor.live.wallpapers.clock.AnalogClockView;
import com.norvenor.live.wallpapers.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.clock.NativeClockPath;
import com.norvenor.live.wallpapers.clock.WallpaperClockManager;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.constants.RewardAdManager;
import com.norvenor.live.wallpapers.constants.SharedCounters;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.WallpaperPathUtils;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.io.File;

public class ClockPreviewActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperButton;
    public ProgressBar progressBar;
    public SurfaceView surfaceView;
    /**
     * Null until the posted loader or a finished download creates it; onClick and onDestroy both
     * check for null before using it.
     */
    public WallpaperClockManager clockManager;

    /**
     * Read from the intent's wallpaper extra; when it is missing, onCreate skips all loading and
     * downloading.
     */
    public ClockWallpaperItem wallpaperItem;
    public SparseIntArray downloadProgress = new SparseIntArray(5);
    /**
     * Bit n stands for fileId n, from 0 to 4. An empty URL sets its bit directly in
     * downloadResource.
     */
    public int downloadedMask = 0;
    public int failedMask = 0;//下载失败记录
    /**
     * Destination paths for the layer files; the same object is also handed to wallpaperItem
     * through setNativeClockPath.
     */
    public NativeClockPath nativeClockPaths;

    public static void onDownloadsComplete(ClockPreviewActivity activity) {
        // Nothing happens until every fileId has a bit in either mask. For example, downloaded
        // 0b10111 with failed 0b01000 combine to 0x1f and take the failure branch, while
        // downloaded 0b10111 alone keeps waiting.
        if ((activity.downloadedMask | activity.failedMask) == 0x1f) {
            // Success requires all five files, or their skipped empty URLs. A single failed file
            // shows the load failure layout instead.
            if (activity.downloadedMask == 0x1f) {
                activity.progressBar.setProgress(activity.progressBar.getMax());
                Log.d("ClockPreviewActivity", "download all success");
                // Clearing both masks means this check passes again only after all five bits are
                // set anew.
                activity.downloadedMask = 0;
                activity.failedMask = 0;
                EventTracker.getInstance().logEvent("download_success");
                EventTracker.getInstance().logEvent("clock_download_success");
                // The posted loader may not have run yet, so the manager is created here if
                // needed; both paths then assign the same surface holder.
                if (activity.clockManager == null) {
                    activity.clockManager = new WallpaperClockManager(activity);
                }
                WallpaperClockManager clockManager = activity.clockManager;
                SurfaceView surfaceView = activity.surfaceView;
                clockManager.surfaceHolder = surfaceView.getHolder();
                // The size is read from the surface view, which reports 0 before layout, copied
                // into the manager, and applied to the clock view if one exists.
                int width = surfaceView.getWidth();
                int height = surfaceView.getHeight();
                clockManager.width = width;
                clockManager.height = height;
                AnalogClockView clockView = clockManager.clockView;
                if (clockView != null) {
                    clockView.resize(width, height);
                }
                activity.surfaceView.setVisibility(View.VISIBLE);
                activity.clockManager.applyItem(activity.wallpaperItem);
                activity.runOnUiThread(new PostedTask(activity, 6));
            } else {
                Log.d("ClockPreviewActivity", "download all fail");
                activity.downloadedMask = 0;
                activity.failedMask = 0;
                EventTracker.getInstance().logEvent("load_fail_clock");
                EventTracker.getInstance().logEvent("load_fail_all");
                // On failure the loading layout is hidden and the failure layout is shown in its
                // place.
                activity.loadingLayout.setVisibility(View.GONE);
                activity.loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void downloadResource(int fileId, String downloadURL, String path) {
        // An empty URL is skipped and no download is started; the layer counts as done, and the
        // clock is drawn without it.
        if (TextUtils.isEmpty(downloadURL)) {
            downloadedMask = downloadedMask | (1 << fileId);
            // The completion check runs here as well, so an item whose layer URLs are all empty
            // finishes synchronously inside downloadAllResources.
            onDownloadsComplete(this);
            return;
        }
        // When offline, the toast and failure layout are shown and no bit is set for this fileId.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            DownloadUtil.getInstance().downloadFile(downloadURL, path, new ClockLayerDownloadListener(this, fileId));
        } else {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void downloadAllResources() {
        // fileIds 0 to 4 must stay unique and within the 0x1f mask checked in onDownloadsComplete.
        // Without a clock directory there are no paths to download to.
        if (nativeClockPaths == null) return;
        // The item's clock dial is saved to centerPath and its background to dialPath, matching
        // how onCreate filled these paths.
        downloadResource(0, wallpaperItem.getClockDial(), nativeClockPaths.centerPath);
        downloadResource(1, wallpaperItem.getHourImg(), nativeClockPaths.hourHandPath);
        downloadResource(2, wallpaperItem.getMinImg(), nativeClockPaths.minuteHandPath);
        downloadResource(3, wallpaperItem.getSecImg(), nativeClockPaths.secondHandPath);
        downloadResource(4, wallpaperItem.getBg(), nativeClockPaths.dialPath);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_preview);
        setWallpaperButton = findViewById(R.id.tv_set_wallpaper);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        findViewById(R.id.iv_back).setOnClickListener(new ClockItemClickListener(this, 0));
        setWallpaperButton.setOnClickListener(new ClockItemClickListener(this, 1));
        progressBar = findViewById(R.id.progress_bar);
        surfaceView = findViewById(R.id.surface_view);

        wallpaperItem = getIntent().getParcelableExtra("wallpaper");
        if (wallpaperItem != null) {
            EventTracker.getInstance().logEvent("show_wp_clock");
            EventTracker.getInstance().logEvent("show_wp_all");

            loadingLayout.setVisibility(View.VISIBLE);
            // Layer files live under the external files directory wallpaper_clock; each path is
            // built from the item id, the layer's URL and a suffix such as bg or hour.
            File externalFilesDir = getExternalFilesDir("wallpaper_clock");
            NativeClockPath clockPath;
            if (externalFilesDir == null) {
                clockPath = null;
            } else {
                String path = externalFilesDir.getPath();
                clockPath = new NativeClockPath();
                clockPath.dialPath = WallpaperPathUtils.buildWallpaperPath(wallpaperItem.getId(), wallpaperItem.getBg(), path, "bg");
                WallpaperPathUtils.buildWallpaperPath(wallpaperItem.getId(), wallpaperItem.getPreview(), path, "preview");
                clockPath.centerPath = WallpaperPathUtils.buildWallpaperPath(wallpaperItem.getId(), wallpaperItem.getClockDial(), path, "clockdial");
                clockPath.hourHandPath = WallpaperPathUtils.buildWallpaperPath(wallpaperItem.getId(), wallpaperItem.getHourImg(), path, "hour");
                clockPath.minuteHandPath = WallpaperPathUtils.buildWallpaperPath(wallpaperItem.getId(), wallpaperItem.getMinImg(), path, "min");
                clockPath.secondHandPath = WallpaperPathUtils.buildWallpaperPath(wallpaperItem.getId(), wallpaperItem.getSecImg(), path, "sec");
            }
            nativeClockPaths = clockPath;
            wallpaperItem.setNativeClockPath(clockPath);
            // Posted to the surface view's queue, so the loader runs on the UI thread after
            // onCreate returns.
            surfaceView.post(new ClockPreviewLoader());

            // If the wallpaper_4k external directory is available, downloads start without a
            // permission check. Otherwise both storage permissions must already be held, or
            // request 8 asks for them.
            if (getExternalFilesDir("wallpaper_4k") != null) {
                downloadAllResources();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadAllResources();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
            }
        }

        // These ad loads run whether or not an item was passed in.
        RewardAdManager.getInstance().loadIfIdle();
        InterstitialAdManager.getInstance().loadAd();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // A static counter shared by every instance: exits 1, 3, 5 show the interstitial before
        // finishing, while 2 and 4 just finish. The back events are logged either way.
        if (++SharedCounters.clockExitCount % 2 == 0) {
            this.finish();
        } else {
            InterstitialAdManager.getInstance().showAd(this);
            this.finish();
        }
        EventTracker.getInstance().logEvent("back_wp_clock_all");
        EventTracker.getInstance().logEvent("back_wp_all");

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial leaves the loading layout showing, and no download starts.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both write and read must be granted, otherwise nothing is downloaded.
        if (requestCode == 8 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("ClockPreviewActivity", "permission granted");
            downloadAllResources();
        }
    }

    @Override
    public final void onDestroy() {
        // The manager is released before BaseActivity's onDestroy unregisters any receiver.
        if (clockManager != null) clockManager.release();
        super.onDestroy();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                EventTracker.getInstance().logEvent("back_wp_clock");
                EventTracker.getInstance().logEvent("back_wp");
                // The back view goes through onBackPressed, so its exit counter and events apply
                // to it too.
                onBackPressed();
                break;
            case R.id.tv_set_wallpaper:
                // Without a manager the tap only logs the set events. On success the result is
                // RESULT_OK and the page finishes; if saveAndApply throws, the page stays open.
                if (clockManager != null) {
                    try {
                        clockManager.saveAndApply(wallpaperItem);
                        this.setResult(Activity.RESULT_OK);
                        this.finish();
                    } catch (Exception e) {
                        Log.d("ClockPreviewActivity", "setSystemWallpaper exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                EventTracker.getInstance().logEvent("set_all");
                EventTracker.getInstance().logEvent("clock_set");
                break;
        }
    }

    /**
     * Runs once the surface view is laid out: creates the manager on its holder, which the
     * download completion then reuses.
     */
    public final class ClockPreviewLoader implements Runnable {
        @Override
        public final void run() {
            // If the download check already created the manager, it is reused here, so one
            // instance exists whichever runs first.
            if (clockManager == null) {
                clockManager = new WallpaperClockManager(ClockPreviewActivity.this);
            }
            clockManager.surfaceHolder = surfaceView.getHolder();
        }
    }
}
