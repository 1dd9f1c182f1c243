/*
 * Downloads a lighting wallpaper's preview video, plays it full screen on a SurfaceView and lets
 * the user apply it as the live wallpaper. onCreate reads the item from the intent, builds a local
 * target path and goes through checkStoragePermission to startDownload. The download's onSuccess
 * creates the WallpaperPlayer and shows the surface and the set button. The surface callbacks
 * attach the player's MediaPlayer to the view, and the lifecycle callbacks pause, resume and
 * release it. Applying the wallpaper opens the system live-wallpaper chooser for
 * MPWallpaperService. The back button and back press leave through finishWithAd, which may show an
 * interstitial.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ad.mobo.base.StringUtil;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.constants.RewardAdManager;
import com.norvenor.live.wallpapers.constants.SharedCounters;
import com.norvenor.live.wallpapers.mpwallpaper.MPWallpaperService;
import com.norvenor.live.wallpapers.mpwallpaper.WallpaperPlayer;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.push.WallpaperSubscriber;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.io.File;

public class LightingPreViewActivity extends BaseActivity implements SurfaceHolder.Callback {

    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperLayout;
    public SurfaceView surfaceView;
    public WallpaperPlayer wallpaperPlayer;
    public ProgressBar progressBar;
    /**
     * Read from the "wallpaper" extra in onCreate; when the extra is absent, no path is built and
     * no download starts.
     */
    public LightingWallpaperItem.DataBean wallpaperItem;
    /**
     * Destination passed to DownloadUtil; null when the external files directory is unavailable or
     * the preview URL is empty or has no dot.
     */
    public String wallpaperPath;
    /**
     * Defaults to 101 when the extra is missing, so only positions of 100 or less log the
     * per-title detail events.
     */
    public int position;

    /**
     * When the app-specific external directory exists, the download starts at once. Otherwise both
     * storage permissions are checked: if either one is missing, both are requested with code 8,
     * and if both are granted the download starts.
     */
    public final void checkStoragePermission() {
        File file = getExternalFilesDir("wallpaper_lighting");
        boolean isAccess = file != null;
        if (isAccess) {
            startDownload();
        } else {
            boolean permissionMissing = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            if (permissionMissing) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 8);
            } else {
                startDownload();
            }
        }
    }

    /**
     * With a network, it swaps the failure view for the loading view and downloads the preview URL
     * to wallpaperPath. Without one, it shows a toast and the failure view; the reload control
     * retries through checkStoragePermission.
     */
    public final void startDownload() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            DownloadUtil.getInstance().downloadFile(wallpaperItem.getPreview(), wallpaperPath, new DownloadListener() {
                @Override
                public void onProgress(String url, int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void onSuccess(String url, File file) {
                    EventTracker.getInstance().logEvent("load_suc_live");
                    EventTracker.getInstance().logEvent("download_success");
                    // The item id is appended to the event name, so id 42 logs
                    // "download_lighting_42".
                    EventTracker.getInstance().logEvent(StringUtil.newBuilder("download_lighting_").append(wallpaperItem.getId()).toString());
                    // The player is created only after a successful download, and only while this
                    // screen is alive (onDestroy releases it). That is why every lifecycle and
                    // surface callback checks it for null first.
                    if (isDestroyed()) return;
                    wallpaperPlayer = new WallpaperPlayer(LightingPreViewActivity.this, true);
                    // Only a non-empty path is written, so an empty path leaves the stored preview
                    // value as it was.
                    if (!TextUtils.isEmpty(wallpaperPath)) {
                        SPManager.getInstance().setString("wallpaper_media_path_preview", wallpaperPath);
                    }
                    // A fresh MediaPlayer is assigned before prepare(); surfaceChanged attaches a
                    // display only when this player object exists.
                    wallpaperPlayer.player = new MediaPlayer();
                    wallpaperPlayer.prepare();
                    // Making the view visible lets its surface be created, and the surfaceChanged
                    // call that follows hands the holder to the player.
                    surfaceView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.GONE);
                    setWallpaperLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(String url, String error) {
                    // Failure hides the progress view and shows the failure view, from which the
                    // user can retry.
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                    EventTracker.getInstance().logEvent("load_fail_live");
                    EventTracker.getInstance().logEvent("load_fail_all");
                }
            });
        } else {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentNavigation();
        setContentView(R.layout.activity_lighting_preview);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(new LightingPreviewClickListener(this, 0));
        findViewById(R.id.tv_reload).setOnClickListener(new LightingPreviewClickListener(this, 1));
        setWallpaperLayout.setOnClickListener(new LightingPreviewClickListener(this, 2));
        surfaceView = findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
        Intent intent = getIntent();
        wallpaperItem = intent.getParcelableExtra("wallpaper");
        if (wallpaperItem != null) {
            EventTracker.getInstance().logEvent("show_wp_live");
            EventTracker.getInstance().logEvent("show_wp_all");
            // The default of 101 is just above the limit of 100 checked below, so a missing extra
            // suppresses the per-title event.
            position = intent.getIntExtra("position", 101);
            if (position <= 100) {
                EventTracker.getInstance().logEvent("lighting_wallpaper_detail_show_" + wallpaperItem.getTitle());
            }
            loadingLayout.setVisibility(View.VISIBLE);
            // Local target: <external files>/wallpaper_lighting/<id>/wallpaper<extension of the preview url>
            File externalFilesDir = getExternalFilesDir("wallpaper_lighting");
            String path = null;
            if (externalFilesDir != null) {
                String preview = wallpaperItem.getPreview();
                // The extension keeps its dot: a preview ending in "clip.mp4" for item 7 gives
                // ".../wallpaper_lighting/7/wallpaper.mp4".
                if (!TextUtils.isEmpty(preview) && preview.contains(".")) {
                    String extension = preview.substring(preview.lastIndexOf("."));
                    path = externalFilesDir.getPath() + File.separator + wallpaperItem.getId() + File.separator + "wallpaper" + extension;
                }
            }
            wallpaperPath = path;
            // The download runs only when a path could be built.
            if (!TextUtils.isEmpty(wallpaperPath)) {
                checkStoragePermission();
            }
        }
        // On devices with a navigation bar, an 80dp bottom margin keeps the set button above it.
        if (NetworkUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams();
            params.setMargins(0, 0, 0, NetworkUtils.dpToPx(this, 80f));
        }
        // Ads are requested when the screen opens, so the interstitial that finishWithAd shows on
        // exit has time to load.
        RewardAdManager.getInstance().loadIfIdle();
        InterstitialAdManager.getInstance().loadAd();
    }

    @Override
    public final void onPause() {
        if (this.wallpaperPlayer != null) {
            this.wallpaperPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (this.wallpaperPlayer != null) {
            this.wallpaperPlayer.resume();
        }
        super.onResume();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            int readResult = grantResults[1];
        }
    }

    @Override
    public final void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
    }

    @Override
    public final void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
        // A display is attached only after a successful download has created both the player and
        // its MediaPlayer. Exceptions are printed rather than rethrown, so a failed setDisplay
        // does not crash the surface callback.
        if (this.wallpaperPlayer != null && this.wallpaperPlayer.player != null) {
            try {
                this.wallpaperPlayer.player.setDisplay(surfaceHolder);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public final void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
    }

    @Override
    public final void onDestroy() {
        // Releases the player created in onSuccess; if the download never finished, there is
        // nothing to release.
        if (this.wallpaperPlayer != null) {
            this.wallpaperPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {
            Log.d("LightingPreViewActivity", "onActivityResult: ");
        }

        if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("wallpaper", wallpaperItem.getThumbnail());
                editor.apply();
            }
        }
        finish();
    }

    @Override
    public final void onBackPressed() {
        finishWithAd();
        EventTracker.getInstance().logEvent("back_wp_live");
    }

    /**
     * Dispatches on the clicked view id. Back logs an event and leaves through finishWithAd.
     * Reload retries the download through checkStoragePermission. The set-wallpaper layout records
     * the path and opens the system live-wallpaper chooser.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_back) {
            if (id != R.id.layout_set_wallpaper) {
                if (id == R.id.tv_reload) {
                    checkStoragePermission();
                    EventTracker.getInstance().logEvent("lighting_loading_fail_page_retry");
                }
            } else {
                if (position <= 100) {
                    EventTracker.getInstance().logEvent("lighting_wallpaper_detail_setting_" + wallpaperItem.getTitle());
                }
                EventTracker.getInstance().logEvent("set_all");
                EventTracker.getInstance().logEvent("set_live");
                // The applied path is stored only when a player exists, which happens only after a
                // successful download.
                if (wallpaperPlayer != null && !TextUtils.isEmpty(wallpaperPath)) {
                    SPManager.getInstance().setString("wallpaper_media_path_applied", wallpaperPath);
                }
                try {
                    // The chooser intent names MPWallpaperService as the live wallpaper to
                    // preview. NEW_TASK is added to the launch flags.
                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(LightingPreViewActivity.this, MPWallpaperService.class));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    FourDActivity fourDActivity = new FourDActivity();
                    // The counter starts from DEFAULT_VALUE, so the first apply stores 1 and the
                    // second stores 2.
                    int rating = SPManager.getInstance().getInt("RATING_KEY", DEFAULT_VALUE);
                    rating += 1;
                    SPManager.getInstance().setInt("RATING_KEY", rating);

                    // Result 101 tells the caller that the wallpaper was applied; the thumbnail is
                    // saved the same way as in onActivityResult.
                    setResult(101);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putString("wallpaper", wallpaperItem.getThumbnail());
                    editor.apply();
                    finish();
                    EventTracker.getInstance().logEvent("apply_lighting_" + wallpaperItem.getId());
                    WallpaperSubscriber.subscribeWallpaper();
                } catch (Exception e) {
                    Log.d("LightingPreViewActivity", StringUtil.newBuilder("toWallpaperPreview exception ").append(e.getMessage()).toString());
                }
            }
        } else {
            EventTracker.getInstance().logEvent("back_wp_live");
            finishWithAd();
        }
    }

    /**
     * Each exit increments the shared counter. While GrayStatus.wallpaper_lighting_list_return_ads
     * is true, count 1 shows an interstitial, count 2 finishes directly and count 3 shows one
     * again. While the flag is false, every exit goes to showAd before finishing.
     */
    public final void finishWithAd(){
        SharedCounters.lightingExitCount++;

        // With the gray switch on, every second return closes without an interstitial
        if(GrayStatus.wallpaper_lighting_list_return_ads && SharedCounters.lightingExitCount % 2 == 0){
            finish();
            return;
        }
        InterstitialAdManager.getInstance().showAd(this);
        EventTracker.getInstance().logEvent("ins_back_show_live");
        finish();
    }

    /**
     * Fallback used when RATING_KEY has not been stored yet.
     */
    public static final int DEFAULT_VALUE = 0;
}
