/*
 * Shows one 4K wallpaper and can set it as the device wallpaper. onCreate reads the item from the
 * intent and builds one local target path under the app's external files directory.
 * downloadPreview fetches the preview image to that path, and DownloadUtil's callbacks switch
 * between the loading, failure and image views. The set-wallpaper button reads the same file back
 * from index 0 of filePaths, scales or streams it into WallpaperManager and closes the screen.
 * Back navigation goes through exitWithAd, which can show an interstitial depending on GrayStatus
 * flags and a shared exit counter.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.norvenor.live.wallpapers.PostedTask;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.constants.RewardAdManager;
import com.norvenor.live.wallpapers.constants.SharedCounters;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.push.WallpaperSubscriber;
import com.norvenor.live.wallpapers.utils.BitmapLoader;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FourKPreViewActivity extends BaseActivity {

    public ImageView wallpaperView;
    public LinearLayout loadFailLayout;
    public LinearLayout setWallpaperLayout;
    public ProgressBar progressBar;
    public LinearLayout loadingLayout;

    /**
     * Holds at most one entry, the local file path at index 0, and every later read uses that
     * index. The list stays null when the external files directory is unavailable, and its entry
     * is null when the preview has no dot to take an extension from.
     */
    public ArrayList filePaths;

    /**
     * Parceled from the "wallpaper" extra. Its preview URL is both the download source and the
     * source of the file extension, and its id names the per-wallpaper folder.
     */
    public FourKWallpaperItem.DataBean wallpaperItem;
    public int position;
    public static final int DEFAULT_INDEX = 0;



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTranslucentNavigation();
        setContentView(R.layout.activity_4k_preview);

        wallpaperView = findViewById(R.id.iv_image);
        loadingLayout = findViewById(R.id.layout_loading);
        loadFailLayout = findViewById(R.id.layout_load_fail);
        setWallpaperLayout = findViewById(R.id.layout_set_wallpaper);
        progressBar = findViewById(R.id.progress_bar);

        findViewById(R.id.iv_back).setOnClickListener(new FourKPreviewClickListener(this,0));
        findViewById(R.id.tv_reload).setOnClickListener(new FourKPreviewClickListener(this,1));
        setWallpaperLayout.setOnClickListener(new FourKPreviewClickListener(this,2));


        Intent intent = getIntent();
        wallpaperItem = intent.getParcelableExtra("wallpaper");
        if (wallpaperItem != null) {
            EventTracker.getInstance().logEvent("show_wp_4k");
            EventTracker.getInstance().logEvent("show_wp_all");
            // The default 101 sits just above the 100 cutoff, so a caller that sends no position
            // never triggers the per-title events here or in onClick.
            position = intent.getIntExtra("position", 101);
            if (position <= 100) {
                EventTracker.getInstance().logEvent("wallpaper_4k_thumbnail_show_" + wallpaperItem.getTitle());
            }
            loadingLayout.setVisibility(View.VISIBLE);

            // target file: <external files>/wallpaper_4k/<id>/wallpaper<extension of the preview url>
            File externalFilesDir = getExternalFilesDir("wallpaper_4k");
            ArrayList paths = null;
            if (externalFilesDir != null) {
                paths = new ArrayList<>();
                String dirPath = externalFilesDir.getPath();
                int id = wallpaperItem.getId();
                String preview = wallpaperItem.getPreview();
                String filePath = null;
                // Example: id 42 and a preview ending in "pic.jpg" give the suffix ".jpg" and the
                // path <external files>/wallpaper_4k/42/wallpaper.jpg.
                if (!TextUtils.isEmpty(preview) && preview.contains(".")) {
                    String suffix = preview.substring(preview.lastIndexOf("."));
                    filePath = dirPath + File.separator + id + File.separator + "wallpaper" + suffix;
                }
                // A null path is still added, so the list can have size 1 with a null entry, which
                // the check below covers.
                paths.add(filePath);
            }
            filePaths = paths;

            // CollectionUtils.isEmpty is true for null as well as empty, so this gates on the
            // directory being available; a null path (no dot in the preview) downloads nothing.
            if (!CollectionUtils.isEmpty(filePaths) && filePaths.get(0) != null) {
                checkPermissionAndLoad();
            }
        }

        // When needsBottomOffset reports true, the set-wallpaper bar is lifted by an 80dp bottom
        // margin, written into its existing LayoutParams object.
        if(NetworkUtils.needsBottomOffset(this)){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, NetworkUtils.dp2px(this, 80f));
        }
        RewardAdManager.getInstance().loadIfIdle();
        InterstitialAdManager.getInstance().loadAd();
    }

    /**
     * When the app-specific directory exists, the download starts with no runtime permission
     * check. The storage-permission request, with code 8, is reached only when getExternalFilesDir
     * returns null.
     */
    public final void checkPermissionAndLoad() {
        if (getExternalFilesDir("wallpaper_4k") != null) {
            downloadPreview();
            return;
        }

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED &&
                permissionRead == PackageManager.PERMISSION_GRANTED) {
            downloadPreview();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
        }
    }

    /**
     * Expects wallpaperItem and filePaths to have been set by onCreate. Without a network it shows
     * the failure view and a toast at once; otherwise it hands the preview URL and the index-0
     * path to DownloadUtil.
     */
    public final void downloadPreview() {

        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);

            DownloadUtil.getInstance().downloadFile(wallpaperItem.getPreview(), (String) filePaths.get(0), new DownloadListener() {

                @Override
                public void onProgress(String url, int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void onSuccess(String url, File file) {
                    EventTracker.getInstance().logEvent("load_suc_4k");
                    EventTracker.getInstance().logEvent("download_success");
                    EventTracker.getInstance().logEvent("download_4k_" + wallpaperItem.getId());

                    // Guards the index-0 read below. Glide loads from the stored local path rather
                    // than from this callback's file argument.
                    if (filePaths.size() == 0) {
                        return;
                    }
                    // Any exception from the Glide request or the posted task ends the callback
                    // quietly, leaving the views in whatever state they already had.
                    try {
                        Glide.with(FourKPreViewActivity.this)
                                .load((String) filePaths.get(0)).into(wallpaperView);
                        runOnUiThread(new PostedTask(
                                FourKPreViewActivity.this, 7));
                    } catch (Exception e) {
                        return;
                    }
                }

                @Override
                public void onFailure(String url, String errorInfo) {
                    // The failure view's reload button calls checkPermissionAndLoad, which
                    // downloads to the same path again.
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                    EventTracker.getInstance().logEvent("load_fail_all");
                    EventTracker.getInstance().logEvent("load_fail_4k");
                }
            });
        } else {
            Toast.makeText(FourKPreViewActivity.this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(final View view) {
        final int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            EventTracker.getInstance().logEvent("back_wp_4k");
            exitWithAd();
            return;
        }
        if (viewId == R.id.layout_set_wallpaper) {
            if (position <= 100) {
                EventTracker.getInstance().logEvent("wallpaper_4k_detail_download_" + wallpaperItem.getTitle());
            }
            EventTracker.getInstance().logEvent("set_all");
            EventTracker.getInstance().logEvent("set_4k");

            // Applying needs the downloaded file on disk. If the download has not finished or has
            // failed, the click only logs a warning.
            final File wallpaperfile = new File((String) filePaths.get(0));
            if (!wallpaperfile.exists()) {
                Log.w("FourKPreViewActivity","getWallpaperFile: files == null");
                return;
            }
            Log.d("FourKPreViewActivity","file " + wallpaperfile.getPath());
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
                Log.d("FourKPreViewActivity","background set start");
                // When BitmapLoader returns null, the original file bytes are streamed to
                // WallpaperManager unchanged. Otherwise the bitmap is recompressed in memory as
                // JPEG at quality 100, and that byte array is set.
                final Bitmap decodeScaledBitmap = BitmapLoader.decodeScaledBitmap(this, wallpaperfile);
                if (decodeScaledBitmap == null) {
                    try (FileInputStream in = new FileInputStream(wallpaperfile)) {
                        Log.d("FourKPreViewActivity","toWallpaperPreview: " + in.available() / 1024);
                        wallpaperManager.setStream(in);
                    }
                } else {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    decodeScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    wallpaperManager.setStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
                }
                // The toast, apply event, finish and WallpaperSubscriber call run only when
                // decoding and setStream did not throw.
                Toast.makeText(this, "Desktop wallpaper is set successfully", Toast.LENGTH_SHORT).show();
                EventTracker.getInstance().logEvent("apply_4k_" + wallpaperItem.getId());
                finish();
                WallpaperSubscriber.subscribeWallpaper();
                Log.d("FourKPreViewActivity","background set end ");
            } catch (Exception ex) {
                ex.printStackTrace();
                SPManager.getInstance().getBoolean("has_push_wallpaper_error", false);
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            }
            super.onPause();
        }
        else if(viewId == R.id.tv_reload){
            checkPermissionAndLoad();
            return;
        }
    }

    /**
     * All ad logic depends on wallpaper_4k_detail_back. When it is on, each exit increments the
     * static counter, and if wallpaper_4k_list_return_ads is also on, even counts skip the ad.
     * Example with both flags on: exits 1 and 3 show the interstitial, while exits 2 and 4 just
     * finish. With only the first flag on, every exit shows it.
     */
    public final void exitWithAd() {
        if (GrayStatus.wallpaper_4k_detail_back) {
            SharedCounters.fourKExitCount++;
            if (GrayStatus.wallpaper_4k_list_return_ads && SharedCounters.fourKExitCount % 2 == 0) {
                finish();
                return;
            }
            InterstitialAdManager.getInstance().showAd(this);
            EventTracker.getInstance().logEvent("ins_back_show_4k");
        }
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 8) {
            return;
        }
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.d("FourKPreViewActivity","permission granted");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 9 with RESULT_OK stores the preview URL under "wallpaper", but the activity
        // finishes for any result.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edit.putString("wallpaper", wallpaperItem.getPreview());
            edit.apply();
        }
        finish();
    }

    @Override
    public final void onBackPressed() {
        exitWithAd();
        EventTracker.getInstance().logEvent("back_wp_4k");
    }

}
