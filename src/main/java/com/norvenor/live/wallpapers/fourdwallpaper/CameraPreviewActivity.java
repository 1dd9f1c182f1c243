/*
 * Previews a camera live wallpaper. A SurfaceView shows the camera through CameraController once
 * camera permission is held and the surface exists, while a three-page ViewPager overlays sample
 * screens. The facing mode from the intent picks the button label, the unlock preference key and
 * the reward dialog text. The set button either launches the system live-wallpaper picker at once
 * or, while ads are on and the mode is still locked, opens a reward dialog whose listener unlocks
 * the mode and then applies it. Back presses, the back view and the return from the picker all
 * leave through exitPage.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvenor.live.wallpapers.camerawallpaper.CameraController;
import com.norvenor.live.wallpapers.camerawallpaper.CameraLiveWallpaperService;
import com.norvenor.live.wallpapers.constants.InterstitialAdManager;
import com.norvenor.live.wallpapers.constants.SharedCounters;
import com.norvenor.live.wallpapers.dialog.RewardDialog;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.util.ArrayList;

public class CameraPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in onCreate from the holder and the facing; the surface callback starts it and stops
     * it as the surface comes and goes.
     */
    public CameraController cameraWallpaperHelper;

    public ImageView leftArrow;
    public ImageView rightArrow;
    public TextView setWallpaperText;
    public SurfaceView surfaceView;
    public ViewPager viewPager;
    public SurfaceHolder surfaceHolder;
    /**
     * This callback is added to the holder only after camera permission is held, so startCamera is
     * never reached without permission.
     */
    public SurfaceStateCallback surfaceCallback = new SurfaceStateCallback();
    /**
     * Raw list of drawable resource IDs, one per pager page in this order: lock screen, desktop
     * mask, secondary screen. It is filled in onCreate and unboxed in the adapter.
     */
    public ArrayList imageResIds = new ArrayList();

    public RewardDialog rewardDialog;
    //reward广告展示完成，左上角关闭按钮才触发真正应用的操作
    public boolean rewardEarned = false;
    public CameraRewardListener rewardListener = new CameraRewardListener();

    //mode 0透明  1镜像
    public int facing;
    /**
     * Default read for the stored close counter in showCloseAd, so the first close counts as 1.
     */
    public static final int DEFAULT_STATE = 0;

    //页面退出，统一使用这个方法
    public final void exitPage() {
        // Pre-increments a static counter shared by every instance, so the first exit sees 1. With
        // the gray control flag on, exits 1, 2, 3 show the ad, skip it, show it; with the flag
        // off, each exit shows the interstitial before finishing.
        int homeCount = ++SharedCounters.cameraExitCount;
        if (GrayStatus.camera_return_homepage_control) {
            if (homeCount % 2 == 0) {
                finish();
                return;
            }
        }
        InterstitialAdManager.getInstance().showAd(this);
        finish();
    }

    public boolean pendingSetWallpaper = false;//点击了立即设置壁纸，监测如果返回页面就finish

    public final void applyCameraWallpaper() {
        try {
            // The current facing is stored under wallpaper_camera_facing before the picker opens.
            // The intent names CameraLiveWallpaperService as the live wallpaper to change to.
            SPManager.getInstance().setInt("wallpaper_camera_facing", facing);
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, CameraLiveWallpaperService.class));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // This is set only after startActivity returns, so if the launch throws, the flag
            // stays false and coming back to this page does not exit it.
            pendingSetWallpaper = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before exitPage runs, so a later resume does not trigger the exit
        // again.
        if (pendingSetWallpaper) {
            pendingSetWallpaper = false;
            exitPage();
        }
    }

    @Override
    public final void onBackPressed() {
        exitPage();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);

        surfaceView = this.findViewById(R.id.surface_view);
        findViewById(R.id.iv_back).setOnClickListener(this);
        setWallpaperText = findViewById(R.id.tv_set_wallpaper);
        setWallpaperText.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();
        leftArrow = findViewById(R.id.ivLeft);
        rightArrow = findViewById(R.id.ivRight);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        viewPager = findViewById(R.id.viewPager);
        imageResIds.add(R.drawable.ic_bg_lock_screen);
        imageResIds.add(R.drawable.ic_bg_desktop_mask);
        imageResIds.add(R.drawable.ic_bg_secondary_screen);
        PreviewPagerAdapter adapter = new PreviewPagerAdapter();
        this.viewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps all three pages instantiated instead of
        // recreating them while paging.
        this.viewPager.setOffscreenPageLimit(this.imageResIds.size());
        // The pager starts on the middle page; the arrow handling in onClick assumes pages 0 to 2.
        this.viewPager.setCurrentItem(1);
        this.viewPager.addOnPageChangeListener(new CameraPreviewPageListener(this));

        //初始化和Reward有关的回调
        rewardDialog = new RewardDialog(this, "camera");
        rewardDialog.rewardListener = rewardListener;
        rewardDialog.cancelListener = new DialogActionListener(this);
        rewardDialog.backPressListener = new DialogActionListener(this);
        Intent intent = getIntent();
        // A missing extra falls back to 0. Facing 0 labels the button transparent and any other
        // value labels it mirror, but the set-wallpaper click acts only for 0 and 1.
        facing = intent.getIntExtra("wallpaper_activity_camera_facing", 0);
        cameraWallpaperHelper = new CameraController(this, surfaceHolder, facing, true);
        StringBuilder sb = new StringBuilder("Set ");
        if (facing == 0) {
            sb.append(getString(R.string.camera_item_transparent_wallpaper));
        } else {
            sb.append(getString(R.string.camera_item_mirror_wallpaper));
        }
        setWallpaperText.setText(sb.toString());
        // Without permission, the holder setup is deferred; onRequestPermissionsResult repeats it
        // when request 454 is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 454);
        } else {
            this.surfaceHolder.setKeepScreenOn(true);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            this.surfaceHolder.addCallback(this.surfaceCallback);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. On a grant, the same holder setup as in onCreate runs
        // here.
        if (requestCode != 454) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.surfaceHolder.setKeepScreenOn(true);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            this.surfaceHolder.addCallback(this.surfaceCallback);
            // The surface may already exist behind the permission prompt; then no surfaceCreated follows.
            if (this.surfaceHolder.getSurface().isValid()) this.surfaceCallback.surfaceCreated(this.surfaceHolder);
        } else {
            // On denial only a toast appears; no callback is added, so the camera preview never
            // starts on this page.
            Toast.makeText(this, "Please open permissions", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                // Arrows move one page and hide at the ends. From page 1, left goes to 0 and hides
                // the left arrow; from 2 it goes to 1 and shows the right arrow again. On page 0 a
                // left tap does nothing.
                if (this.viewPager.getCurrentItem() == 1) {
                    this.viewPager.setCurrentItem(0);
                    this.leftArrow.setVisibility(View.GONE);
                } else if (this.viewPager.getCurrentItem() == 2) {
                    this.viewPager.setCurrentItem(1);
                    this.rightArrow.setVisibility(View.VISIBLE);
                } else {
                    return;
                }
                return;
            case R.id.ivRight:
                // This mirrors the left arrow: from 1 it goes to 2 and hides the right arrow, from
                // 0 it goes to 1 and shows the left arrow again, and on page 2 nothing happens.
                if (this.viewPager.getCurrentItem() == 1) {
                    this.viewPager.setCurrentItem(2);
                    this.rightArrow.setVisibility(View.GONE);
                } else if (this.viewPager.getCurrentItem() == 0) {
                    this.viewPager.setCurrentItem(1);
                    this.leftArrow.setVisibility(View.VISIBLE);
                } else {
                    return;
                }
                return;
            case R.id.iv_back:
                exitPage();
                break;
            case R.id.tv_set_wallpaper:
                // Each mode applies at once when ads are off or its unlock flag is already stored.
                // Otherwise the reward dialog opens with that mode's text and item key, and the
                // page-show event goes to both trackers.
                if (facing == 0) {
                    if (!GrayStatus.isAdOn() || SPManager.getInstance().getBoolean("wallpaper_unlock_transparent", false)) {
                        applyCameraWallpaper();
                        return;
                    } else {
                        rewardDialog.showForItem(getString(R.string.item_camera_feed_txt_unlock), "item_transparent");
                        EventTracker.getInstance().logEvent("transparent_ads_page_show");
                        AppEventTracker.getInstance().logEvent("transparent_ads_page_show");
                    }
                } else if (facing == 1) {
                    if (!GrayStatus.isAdOn() || SPManager.getInstance().getBoolean("wallpaper_unlock_mirror", false)) {
                        applyCameraWallpaper();
                        return;
                    } else {
                        rewardDialog.showForItem(getString(R.string.item_camera_feed_txt_unlock_mirror), "item_mirror");
                        EventTracker.getInstance().logEvent("mirror_ads_page_show");
                        AppEventTracker.getInstance().logEvent("mirror_ads_page_show");
                    }
                }
        }
    }

    private class SurfaceStateCallback implements SurfaceHolder.Callback {

        /**
         * Besides the holder, onRequestPermissionsResult may call this directly when the surface
         * already exists.
         */
        public final void surfaceCreated(SurfaceHolder holder) {
            cameraWallpaperHelper.startCamera();
        }

        /**
         * Size changes need no action; the camera is neither restarted nor reconfigured here.
         */
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public final void surfaceDestroyed(SurfaceHolder holder) {
            // This pairs with startCamera above, so the camera runs only while the preview surface
            // exists.
            cameraWallpaperHelper.stopCamera();
        }
    }

    public final class PreviewPagerAdapter extends PagerAdapter {


        @Override
        public final int getCount() {
            // The page count follows imageResIds, which holds three entries after onCreate.
            return imageResIds.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh item layout and shows the drawable at its position; the
            // cast to Integer relies on the list holding only resource IDs.
            View inflate = View.inflate(CameraPreviewActivity.this, R.layout.item_desktop_mask, null);
            ((ImageView) inflate.findViewById(R.id.iv_image)).setImageResource((Integer) imageResIds.get(position));
            container.addView(inflate);
            return inflate;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the same view object that instantiateItem returned as the key.
            container.removeView((View) object);
        }
    }

    private class CameraRewardListener implements RewardDialog.RewardListener {
        @Override
        public void onRewardGranted() {
            Log.d("CameraPreviewActivity", "onUserEarnedReward");
            rewardEarned = true;
            if (facing == 0) {
                SPManager.getInstance().setBoolean("wallpaper_unlock_transparent", true);
            } else {
                SPManager.getInstance().setBoolean("wallpaper_unlock_mirror", true);
            }
        }

        @Override
        public void onRewardClosed() {
            Log.d("CameraPreviewActivity", "onRewardedVideoAdClosed");
            // The wallpaper is applied only when the reward was earned before the close, and the
            // flag is then cleared so a later close without a reward is not treated as earned. A
            // close without a reward goes to showCloseAd instead.
            if (rewardEarned) {
                applyCameraWallpaper();
                rewardEarned = false;
            } else {
                showCloseAd();
            }
        }
    }

    public final void showCloseAd() {
        // With the control flag on, a counter stored through SPManager under R_Cm is incremented:
        // count 1 shows the ad, 2 skips it, 3 shows it. With the flag off, each close shows the
        // interstitial.
        if (GrayStatus.camera_ads_page_close_control) {
            String key = "R_Cm";
            int count = SPManager.getInstance().getInt(key, DEFAULT_STATE) + 1;
            SPManager.getInstance().setInt(key, count);
            // only every other close shows the interstitial
            if (count % 2 == 0) {
                return;
            }
        }
        InterstitialAdManager.getInstance().showAd(this);
    }

}
