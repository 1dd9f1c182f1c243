/*
 * Downloads the three image layers of the wallpaper passed in the "wallpaper" extra into
 * app-specific external storage, shows them through a WallpaperController on the GLSurfaceView,
 * and on request hands LiveWallpaperService to the system picker. Control runs from onCreate
 * through applyLayerPaths, checkStoragePermissions and startDownloads to downloadLayer once per
 * layer. onAllLayersDone waits until every layer counts in downloadedMask or failedMask, then
 * opens the preview or the fail layout. Leaving by back or the back icon goes through exitWithAd,
 * which may show an interstitial first. The lifecycle callbacks pause and resume the controller,
 * renderer task, tilt sensor and GL view.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.constants.SharedCounters;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.constants.RewardAdManager;
import com.norvenor.live.wallpapers.glwallpaper.LiveWallpaperService;
import com.norvenor.live.wallpapers.glwallpaper.ModeOrdinals;
import com.norvenor.live.wallpapers.glwallpaper.ParallaxRenderer;
import com.norvenor.live.wallpapers.glwallpaper.PreviewHost;
import com.norvenor.live.wallpapers.glwallpaper.TiltSensorController;
import com.norvenor.live.wallpapers.glwallpaper.WallpaperController;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.push.WallpaperSubscriber;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.WallpaperPathUtils;
import com.norvenor.live.wallpapers.utils.tracker.Analytics;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import ad.mobo.base.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Previews a 3D live wallpaper and sets it as the live wallpaper.
 */
public class ThreeDPreViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both masks are reset to this value after each finished round, so a reload round starts
     * counting from no layers.
     */
    private static final int INITIAL_FLAG = 0;

    public LinearLayout setWallpaperLayout;
    public ProgressBar progressBar;

    public ThreeDWallpaperItem.DataBean wallpaperItem;
    /**
     * One target file path per layer, with index 0 to 2 standing for layer1 to layer3; it is null
     * when there is no external files dir or the item has no pictures.
     */
    public ArrayList layerPaths;

    /**
     * Per-layer progress keyed by layer index; it is cleared at the start of each download round.
     */
    public SparseIntArray downloadProgress = new SparseIntArray(3);
    /**
     * onAllLayersDone treats 7 in the OR of this mask and failedMask as every layer finished, and
     * 7 in this mask alone as every layer succeeded.
     */
    public int downloadedMask = 0;
    public int failedMask = 0;

    public WallpaperController controller;
    public LinearLayout loadingLayout;
    public LinearLayout loadFailLayout;
    /**
     * previewMode and setMode both start at 1; ModeOrdinals.ordinal turns them into the names used
     * in event names and in the saved live mode.
     */
    public int previewMode = 1;
    /**
     * Defaults to 101 when the extra is missing; only values of 100 or below log the detail-show
     * and detail-download events.
     */
    public int position;
    public int setMode = 1;
    public GLSurfaceView glSurfaceView;
    /**
     * Once set, a download round that finishes later no longer starts the preview or shows the
     * fail layout.
     */
    public boolean backPressed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentNavigation();
        setContentView(R.layout.activity_preview);

        // preload during onCreate
        RewardAdManager.getInstance().loadIfIdle();
        InterstitialAdManager.getInstance().loadAd();

        try {
            Analytics.attributionStates();
            // the mode lookup always fails here; the failure is only logged
            throw null;
        } catch (Throwable e) {
            Log.w("liveMode", StringUtil.newBuilder("set mode ex ").append(e.getMessage()).toString());
        }

        glSurfaceView = findViewById(R.id.surface_view);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);

        setWallpaperLayout.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_reload).setOnClickListener(this);
        // With a navigation bar present, the set-wallpaper button gets an 80 dp bottom margin to
        // keep it clear of the bar.
        if (NetworkUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams();
            layoutParams.setMargins(0, 0,
                    0, NetworkUtils.dpToPx(this, 80.0F));
        }

        // preload during onCreate
        RewardAdManager.getInstance().loadIfIdle();
        InterstitialAdManager.getInstance().loadAd();

        final Intent intent = getIntent();
        // Without a "wallpaper" extra, no controller, paths or downloads are set up. The controller
        // then stays null, which onResume, onPause and onDestroy check for.
        wallpaperItem = intent.getParcelableExtra("wallpaper");

        if (wallpaperItem != null) {

            EventTracker.logEvent("show_wp_3d");
            EventTracker.logEvent("show_wp_all");
            position = intent.getIntExtra("position", 101);
            if (position <= 100) {
                EventTracker.logEvent("wallpaper_detail_show_" + wallpaperItem.getTitle());
            }

            // The controller is built before any download starts, so it exists when a finished
            // round reaches startPreview and reads controller.renderer.
            controller = new WallpaperController(this, glSurfaceView,
                    new PreviewHost(this));

            // 应用路径
            applyLayerPaths();

            // CollectionUtils.isEmpty covers both null and empty, so without paths no download
            // starts here.
            if (!CollectionUtils.isEmpty(layerPaths)) {
                checkStoragePermissions();
            }
        }
    }

    /**
     * Builds one target path per layer under the wallpaper_3d external files dir from the item id,
     * the layer URL and a layer name. The three adds keep index i matching layer i+1, which
     * downloadLayer relies on when pairing an index with its path. With no dir or no pictures the
     * list stays null.
     */
    private void applyLayerPaths() {
        ArrayList list = null;
        ThreeDWallpaperItem.DataBean bean = wallpaperItem;
        File externalFilesDir = getExternalFilesDir("wallpaper_3d");
        if (externalFilesDir != null) {
            ThreeDWallpaperItem.DataBean.PicturesBean pictures = bean.getPictures();
            if (pictures != null) {
                String path = externalFilesDir.getPath();
                list = new ArrayList<>(3);
                list.add(WallpaperPathUtils.buildWallpaperPath(bean.getId(), pictures.getLayer1(), path, "layer1"));
                list.add(WallpaperPathUtils.buildWallpaperPath(bean.getId(), pictures.getLayer2(), path, "layer2"));
                list.add(WallpaperPathUtils.buildWallpaperPath(bean.getId(), pictures.getLayer3(), path, "layer3"));
            }
        }
        layerPaths = list;
    }

    /**
     * A non-null app-specific dir is enough to start downloads at once, since Android needs no
     * storage permission for that dir; the permission request runs only when the dir is
     * unavailable.
     */
    public final void checkStoragePermissions() {
        File externalDir = getExternalFilesDir("wallpaper_3d");
        boolean hasPermissions = externalDir != null;

        if (hasPermissions) {
            startDownloads();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 8 is matched in onRequestPermissionsResult, which only logs the grant
            // and starts no download, so after granting the user has to tap reload.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
        } else {
            startDownloads();
        }
    }

    public final void startDownloads() {
        // With no network, the loading view is swapped for the fail layout, whose reload button
        // calls checkStoragePermissions again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            // show error text
            loadFailLayout.setVisibility(View.VISIBLE);
            return;
        }
        loadFailLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // prepare the layers
        downloadProgress.clear();
        // Each layer URL goes out with its index 0, 1 or 2, so its result can be tied to the
        // matching path in layerPaths.
        downloadLayer(0, wallpaperItem.getPictures().getLayer1());
        downloadLayer(1, wallpaperItem.getPictures().getLayer2());
        downloadLayer(2, wallpaperItem.getPictures().getLayer3());
    }

    public final void downloadLayer(int index, String url) {
        // An index without a path is skipped, so a shorter list is never read past its end.
        if (layerPaths.size() <= index) {
            return;
        }
        DownloadUtil.getInstance().downloadFile(url, (String) layerPaths.get(index),
                new LayerDownloadListener(this, index));
    }


    /**
     * Does nothing until every layer has either succeeded or failed. For example, downloadedMask 5
     * with failedMask 2 gives 7, so the round is over, and since 5 is not 7 the fail branch runs.
     * Both masks are reset in either branch, so the next round starts clean.
     */
    public static void onAllLayersDone(ThreeDPreViewActivity threeDPreViewActivity) {
        if ((threeDPreViewActivity.downloadedMask | threeDPreViewActivity.failedMask) == 7) { // 代表下载完成
            if (threeDPreViewActivity.downloadedMask == 7) {
                // 下载成功
                threeDPreViewActivity.progressBar.setProgress(threeDPreViewActivity.progressBar.getMax());
                // 初始化成功标识
                Log.d("ThreeDPreViewActivity", "download all success");
                threeDPreViewActivity.downloadedMask = INITIAL_FLAG;
                threeDPreViewActivity.failedMask = INITIAL_FLAG;

                EventTracker.logEvent("download_success");

                EventTracker.logEvent("load_suc_3d");

                EventTracker.logEvent("download_3d_" + threeDPreViewActivity.wallpaperItem.getId());

                // backPressed means exitWithAd has already called finish, so the preview is not
                // started on a closing activity.
                if (!threeDPreViewActivity.backPressed) {
                    // 跳转预览
                    Log.d("ThreeDPreViewActivity", "toWallpaperPreview");
                    threeDPreViewActivity.toWallpaperPreview();
                }
            } else {
                // 下载失败
                Log.d("ThreeDPreViewActivity", "download all fail");
                // 初始化失败标识
                threeDPreViewActivity.downloadedMask = INITIAL_FLAG;
                threeDPreViewActivity.failedMask = INITIAL_FLAG;

                EventTracker.logEvent("load_fail_3d");

                EventTracker.logEvent("load_fail_all");
                if (!threeDPreViewActivity.backPressed) {
                    // 显示失败页面
                    threeDPreViewActivity.loadingLayout.setVisibility(View.GONE);
                    threeDPreViewActivity.loadFailLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Makes the GL view visible before startPreview resumes the controller; with no item, nothing
     * happens.
     */
    private void toWallpaperPreview() {
        if (wallpaperItem != null) {
            glSurfaceView.setVisibility(View.VISIBLE);

            startPreview();
        }
    }

    /**
     * Hands the layer paths to the renderer and switches it to previewMode. When the renderer is
     * null, only controller.resume and the event run.
     */
    private void startPreview() {
        ParallaxRenderer parallaxRenderer = controller.renderer;
        if (parallaxRenderer != null) {
            parallaxRenderer.imagePaths = layerPaths;
            // a new mode starts from a neutral position
            if (parallaxRenderer.liveMode != previewMode) {
                parallaxRenderer.swayY = 0.0F;
                parallaxRenderer.swayX = 0.0F;
                parallaxRenderer.frameIndex = 0;
            }
            parallaxRenderer.liveMode = previewMode;
        }
        controller.resume();
        // With both modes at 1, both placeholders get ModeOrdinals.ordinal(1).
        EventTracker.logEvent(String.format("preview_action_pre_%s_set_%s",
                ModeOrdinals.ordinal(previewMode), ModeOrdinals.ordinal(setMode)));
    }

    /**
     * With incentive_ad_show_quit on, each exit increments threeDExitCount. If
     * wallpaper_3d_list_return_ads is also on, even counts finish without an ad, so count 1 shows
     * the interstitial and count 2 does not.
     */
    public final void exitWithAd() {
        if (GrayStatus.incentive_ad_show_quit) {
            SharedCounters.threeDExitCount++;
            if (GrayStatus.wallpaper_3d_list_return_ads && SharedCounters.threeDExitCount % 2 == 0) {
                finish();
                return;
            } else {
                // Reached for odd counts, or for every exit when wallpaper_3d_list_return_ads is
                // off.
                InterstitialAdManager.getInstance().showAd(this);

                EventTracker.logEvent("ins_back_show_3d");
            }
        }
        // When incentive_ad_show_quit is off, the counter is left alone, no ad is shown and the
        // activity just finishes.
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9 with RESULT_OK records the thumbnail. The activity finishes on any
        // result.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edit.putString("wallpaper", wallpaperItem.getThumbnail());
            edit.apply();
        }
        finish();
    }


    @Override
    public final void onBackPressed() {
        // Set before exitWithAd, so a download round that completes afterwards leaves the UI
        // alone.
        backPressed = true;
        exitWithAd();

        EventTracker.logEvent("back_wp_3d");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                backPressed = true;
                EventTracker.logEvent("back_wp_3d");

                exitWithAd();
                return;

            case R.id.tv_reload:
                // Reload starts a fresh round on the same path onCreate uses, including the
                // network check.
                checkStoragePermissions();
                break;

            case R.id.layout_set_wallpaper:
                if (position <= 100) {
                    EventTracker.logEvent("wallpaper_detail_download_" + wallpaperItem.getTitle());
                }

                EventTracker.logEvent("set_all");

                EventTracker.logEvent("set_3d");

                EventTracker.logEvent(String.format("set_action_pre_%s_set_%s",
                        ModeOrdinals.ordinal(previewMode), ModeOrdinals.ordinal(setMode)));


                // The chosen layers and mode are stored before the picker is launched, so they are
                // in place however the picker ends.
                SPManager.getInstance().setList("wallpaper_image_path", layerPaths);
                // 保存设置
                SPManager.getInstance().setInt("wallpaper_threed_live_mode", ModeOrdinals.ordinal(setMode));


                try {
                    // Asks the system picker for this app's LiveWallpaperService;
                    // FLAG_ACTIVITY_NEW_TASK starts the picker in a new task.
                    Intent wallpaperIntent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    wallpaperIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                            new ComponentName(this, LiveWallpaperService.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(wallpaperIntent);
                    EventTracker.logEvent("apply_3d_" + wallpaperItem.getId());

                    new FourDActivity();
                    // RATING_KEY counts picker launches, starting from 0 when unset.
                    int rateCount = SPManager.getInstance().getInt("RATING_KEY", 0) + 1;
                    SPManager.getInstance().setInt("RATING_KEY", rateCount);
                    // Result code 101 is returned to the caller only when the picker intent was
                    // started without an exception.
                    setResult(101);

                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    edit.putString("wallpaper", wallpaperItem.getThumbnail());
                    edit.apply();
                    finish();
                    WallpaperSubscriber.subscribeWallpaper();

                } catch (Exception e) {
                    // If the picker cannot be started, the exception is only logged, and the
                    // activity stays open without saving the thumbnail.
                    Log.d("ThreeDPreViewActivity", StringUtil.newBuilder("toWallpaperPreview exception ").append(e.getMessage()).toString());
                }

                break;

            default:
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both results must be PERMISSION_GRANTED for the grant to be logged.
        if (requestCode == 8 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("ThreeDPreViewActivity", "permission granted");
        }
    }

    @Override
    public final void onResume() {

        // The controller and the GL view are resumed before super.onResume; an exception from the
        // GL view is printed and otherwise ignored.
        if (controller != null) {
            controller.resume();
        }
        if (glSurfaceView != null) {
            try {
                glSurfaceView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    @Override
    public final void onPause() {
        // The tilt sensor is unregistered only if it is registered, and its listener is cleared.
        // Any pending frame task is cancelled with interruption before the GL view pauses.
        if (controller != null) {
            TiltSensorController tiltSensor = controller.tiltSensor;
            if (tiltSensor.registered) {
                tiltSensor.sensorManager.unregisterListener(tiltSensor);
                tiltSensor.registered = false;
                tiltSensor.listener = null;
            }
            Future future = controller.renderer.frameFuture;
            if (future != null) {
                future.cancel(true);
            }
        }
        if (glSurfaceView != null) {
            try {
                glSurfaceView.onPause();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (controller != null) {
            // The controller is released only if it was created, which needs a "wallpaper" extra.
            controller.release();
        }
        super.onDestroy();
    }

}
