/*
 * Camera entry page: it shows back and front camera tiles, two app-recommendation links and an
 * optional native ad. Every click logs the same event to both trackers before acting. A camera
 * tile goes through openCameraPreview, which checks that such a camera exists and that permission
 * is granted before starting CameraPreviewActivity. The facing field carries the requested camera
 * across the asynchronous permission request to onRequestPermissionsResult, which finishes the
 * launch when request code 454 is granted.
 */
package com.norvenor.live.wallpapers.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taldatec.mobo.MbNativeAdView;
import com.norvenor.live.wallpapers.adsmanager.AdViewConfigs;
import com.norvenor.live.wallpapers.constants.AdStrings;
import com.norvenor.live.wallpapers.fourdwallpaper.CameraPreviewActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import ad.mobo.base.LogUtil;

/**
 * CameraFragment
 * - 3D相机入口页面
 * - 提供前/后置摄像头选择、新emoji、keyboard入口、mobo广告
 */
public class CameraFragment extends BaseFeedFragment implements View.OnClickListener {

    // 当前摄像头类型，0=后置，1=前置
    public int facing;
    // 原生广告View
    public MbNativeAdView nativeAdView;

    /**
     * 打开相机预览Activity
     * @param facingIn 0=后置,1=前置
     */
    public final void openCameraPreview(final int facingIn) {
        // Stored before anything else so that onRequestPermissionsResult can launch the same
        // camera after the permission dialog.
        facing = facingIn;
        final int numCams = Camera.getNumberOfCameras();
        boolean hasCam = false;
        // One CameraInfo object is reused for every camera id, and each getCameraInfo call fills
        // it in place.
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Scans the camera ids and stops at the first one whose facing matches. The
        // Camera.CameraInfo constants are 0 for back and 1 for front, so openCameraPreview(1)
        // needs a front camera. With no cameras at all, the loop does not run and hasCam stays
        // false.
        for (int id = 0; id < numCams; id++) {
            Camera.getCameraInfo(id, info);
            if (facingIn == info.facing) {
                hasCam = true;
                break;
            }
        }
        // When no camera matches, only a toast is shown and nothing is launched.
        if (hasCam) {
            // 检查权限
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 454 must match the check in onRequestPermissionsResult. The launch
                // then happens there, not here.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 454);
            } else {
                Intent outIntent = new Intent(getContext(), CameraPreviewActivity.class);
                outIntent.putExtra("wallpaper_activity_camera_facing", facingIn);
                // Request code 8 is passed on, but onActivityResult only calls the superclass and
                // never reads it.
                startActivityForResult(outIntent, 8);
            }
        } else {
            Toast.makeText(getContext(),
                    "This function is not supported because your phone has no front facing camera.", Toast.LENGTH_SHORT).show();
        }
    }

    // ==================== 生命周期 ====================

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // findChildView returns null when an id is missing from fragment_camera, so each call
        // below depends on its id existing in that layout.
        super.onActivityCreated(savedInstanceState);

        // 相机入口
        findChildView(R.id.fl_camera_back_wallpaper).setOnClickListener(this);
        findChildView(R.id.fl_camera_front_wallpaper).setOnClickListener(this);

        // 推荐应用
        findChildView(R.id.iv_item_new_emoji).setOnClickListener(this);
        findChildView(R.id.iv_item_emoji_keyboard).setOnClickListener(this);

        // 功能灰度控制
        findChildView(R.id.ll_recommend).setVisibility(
                GrayStatus.camera_page_app_recommend_control ? View.VISIBLE : View.GONE);
        // 包名定制标题
        if (getContext().getPackageName().equals("com.parallax.live3d.wallpapers.hd.game.android")) {
            // The title is shown only under the one package name checked above. For any other
            // package it keeps the visibility set in the layout.
            findChildView(R.id.ll_camera_title).setVisibility(View.VISIBLE);
        }

        // 广告相关
        GrayStatus.isAdOn();
        boolean isAdOn = GrayStatus.mobo_ad_on;
        // When mobo_ad_on is false, nothing is loaded and nativeAdView stays null.
        if (isAdOn) {
            nativeAdView = findChildView(R.id.fl_native_ad_container1);
            // The ad layout and its config are set before loadNativeAd, so the loaded ad is
            // rendered into that layout.
            nativeAdView.setAdLayout(R.layout.mediation_native_ad_base_layout, AdViewConfigs.createAdViewConfig());
            nativeAdView.loadNativeAd(
                    getActivity(),
                    AdStrings.nativeMoboSetting.text
            );
            nativeAdView.setNativeListener(new LogUtil());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ==================== 事件与处理 ====================

    @Override
    public void onClick(View v) {
        // Each branch logs the same event name to AppEventTracker and then to EventTracker before
        // acting. Views without a matching id fall through to default and do nothing.
        switch (v.getId()) {
            // 相机入口
            case R.id.fl_camera_back_wallpaper:
                AppEventTracker.getInstance().logEvent("camera_page_transparent_click");
                EventTracker.getInstance().logEvent("camera_page_transparent_click");
                // 0 asks for the back camera.
                openCameraPreview(0);
                break;
            case R.id.fl_camera_front_wallpaper:
                AppEventTracker.getInstance().logEvent("camera_page_mirror_click");
                EventTracker.getInstance().logEvent("camera_page_mirror_click");
                // 1 asks for the front camera.
                openCameraPreview(1);
                break;
            // 推荐emoji/keyboard
            case R.id.iv_item_new_emoji: {
                AppEventTracker.getInstance().logEvent("camera_page_emoji_click");
                EventTracker.getInstance().logEvent("camera_page_emoji_click");
                Context context = getContext();
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.newfunny.emojis&referrer=channel_id%3Dp3dhw_camera%26utm_source%3Dp3dhw_camera%26utm_medium%3Dp3dhw_camera%26utm_campaign%3Dp3dhw_camera"));
                    // If no installed app can open the store link, ActivityNotFoundException is
                    // caught and the tap only prints a stack trace.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.iv_item_emoji_keyboard: {
                AppEventTracker.getInstance().logEvent("camera_page_keyboard_click");
                EventTracker.getInstance().logEvent("camera_page_keyboard_click");
                Context context = getContext();
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.efficient.emojis.keyboards&referrer=channel_id%3Dp3dhw_camera%26utm_source%3Dp3dhw_camera%26utm_medium%3Dp3dhw_camera%26utm_campaign%3Dp3dhw_camera"));
                    // Handled the same way as the emoji link: with no app to open the link, only a
                    // stack trace is printed.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_camera, viewGroup, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 454 from openCameraPreview is handled, and only the first grant result
        // is checked.
        if (requestCode == 454) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent outIntent = new Intent(getContext(), CameraPreviewActivity.class);
                // The callback does not say which camera was asked for, so the facing stored by
                // openCameraPreview is used.
                outIntent.putExtra("wallpaper_activity_camera_facing", facing);
                startActivityForResult(outIntent, 8);
            } else {
                // Also reached when grantResults is empty, which happens when the permission
                // request is interrupted.
                Toast.makeText(getContext(), "Please open permissions", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // camera_page_show is logged every time the fragment becomes visible to the user, not only
        // the first time.
        if (isVisibleToUser) {
            AppEventTracker.getInstance().logEvent("camera_page_show");
            EventTracker.getInstance().logEvent("camera_page_show");
        }
    }

}
