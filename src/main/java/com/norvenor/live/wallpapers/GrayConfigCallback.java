/*
 * Applies the response to the switch-config request enqueued in MyApp.onCreate. Each item's tag
 * selects a static GrayStatus flag, which is set to the item's status. The five banner click flags
 * are also copied into AdSwitchConfig, replacing the defaults MyApp seeded before enqueuing the
 * request. A true push_H5 flag triggers a further local push config request. On failure nothing
 * changes, so every flag keeps the value it already had.
 */
package com.norvenor.live.wallpapers;

import android.util.Log;

import com.norvenor.live.wallpapers.adsmanager.AdSwitchConfig;
import com.norvenor.live.wallpapers.network.CommonCallback;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GrayItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.push.LocalPushConfigCallback;

import java.util.HashMap;

public final class GrayConfigCallback extends CommonCallback {
    @Override
    public final void onFailure(Throwable throwable, boolean mayUseCache) {
        Log.d("MyApp", "onFailure");
    }

    @Override
    public final void onResponse(Object body) {
        // The body is cast to GrayItem, and any other type throws ClassCastException here. A
        // missing data list leaves all flags untouched.
        GrayItem grayItem = (GrayItem) body;
        if (grayItem.getData() == null) {
            return;
        }
        // Items are applied in list order, so if a tag appears twice the later item wins; for
        // example, ad_on true followed by ad_on false leaves ad_on false.
        for (GrayItem.DataBean dataBean : grayItem.getData()) {
            Log.d("MyApp", dataBean.getTag() + "：" + dataBean.isStatus());
            // Tags are matched exactly and case-sensitively, and an unknown tag falls to default
            // and is ignored. A null tag makes the String switch throw NullPointerException, which
            // skips the remaining items.
            switch (dataBean.getTag()) {
                case "camera_ads_page_close_control":
                    GrayStatus.camera_ads_page_close_control = dataBean.isStatus();
                    break;
                case "game_detail_return_ads_control":
                    GrayStatus.game_detail_return_ads_control = dataBean.isStatus();
                    break;
                case "camera_return_homepage_control":
                    GrayStatus.camera_return_homepage_control = dataBean.isStatus();
                    break;
                case "wallpaper_3d_list_return_ads":
                    GrayStatus.wallpaper_3d_list_return_ads = dataBean.isStatus();
                    break;
                case "wallpaper_lighting_list_return_ads":
                    GrayStatus.wallpaper_lighting_list_return_ads = dataBean.isStatus();
                    break;
                case "wallpaper_4k_list_return_ads":
                    GrayStatus.wallpaper_4k_list_return_ads = dataBean.isStatus();
                    break;
                case "wallpaper_detail_back":
                    GrayStatus.wallpaper_detail_back = dataBean.isStatus();
                    break;
                case "wallpaper_4k_detail_back":
                    GrayStatus.wallpaper_4k_detail_back = dataBean.isStatus();
                    break;
                case "ad_on":
                    GrayStatus.ad_on = dataBean.isStatus();
                    break;
                case "ad_on_organic":
                    GrayStatus.ad_on_organic = dataBean.isStatus();
                    break;
                case "mobo_ad_on":
                    GrayStatus.mobo_ad_on = dataBean.isStatus();
                    break;
                case "push_H5":
                    GrayStatus.push_H5 = dataBean.isStatus();
                    // The push config request is sent only when the flag is true, once per push_H5
                    // item, and its result goes to LocalPushConfigCallback. A false value does not
                    // undo a request already sent.
                    if (GrayStatus.push_H5) RetrofitNetwork.INSTANCE.getRequest().getLocalPushConfigRequest(new HashMap<String, String>()).enqueue(new LocalPushConfigCallback());
                    break;
                case "mobo_ad_type":
                    GrayStatus.mobo_ad_type = dataBean.isStatus();
                    break;
                case "mobo_ad_times_switch":
                    GrayStatus.mobo_ad_times_switch = dataBean.isStatus();
                    break;
                case "rate_us_page_show_control":
                    GrayStatus.rate_us_page_show_control = dataBean.isStatus();
                    break;
                case "tip_banner_show_control":
                    GrayStatus.tip_banner_show_control = dataBean.isStatus();
                    break;
                case "game_tab":
                    GrayStatus.game_tab = dataBean.isStatus();
                    break;
                case "wallpaper_detail_back_control":
                    GrayStatus.wallpaper_detail_back_control = dataBean.isStatus();
                    break;
                case "banner_camera_click_control": // banner点击开关
                    GrayStatus.banner_camera_click_control = dataBean.isStatus();
                    // Mirrors the flag into AdSwitchConfig under the same key, overwriting the
                    // local default that MyApp set at startup; the other four banner cases below
                    // follow the same pattern.
                    AdSwitchConfig.instance.setSwitch("banner_camera_click_control", GrayStatus.banner_camera_click_control);
                    break;
                case "banner_3d_click_control":
                    GrayStatus.banner_3d_click_control = dataBean.isStatus();
                    AdSwitchConfig.instance.setSwitch("banner_3d_click_control", GrayStatus.banner_3d_click_control);
                    break;
                case "banner_live_click_control":
                    GrayStatus.banner_live_click_control = dataBean.isStatus();
                    AdSwitchConfig.instance.setSwitch("banner_live_click_control", GrayStatus.banner_live_click_control);
                    break;
                case "banner_4k_click_control":
                    GrayStatus.banner_4k_click_control = dataBean.isStatus();
                    AdSwitchConfig.instance.setSwitch("banner_4k_click_control", GrayStatus.banner_4k_click_control);
                    break;
                case "banner_setting_click_control":
                    GrayStatus.banner_setting_click_control = dataBean.isStatus();
                    AdSwitchConfig.instance.setSwitch("banner_setting_click_control", GrayStatus.banner_setting_click_control);
                    break;
                case "incentive_ad_show_quit":
                    // The incentive ad flags, like most cases here, only update GrayStatus and
                    // trigger nothing else.
                    GrayStatus.incentive_ad_show_quit = dataBean.isStatus();
                    break;
                case "incentive_ad_watching_quit":
                    GrayStatus.incentive_ad_watching_quit = dataBean.isStatus();
                    break;
                case "incentive_ad_watching_quit_control":
                    GrayStatus.incentive_ad_watching_quit_control = dataBean.isStatus();
                    break;
                default:
                    break;
            }
        }
    }
}
