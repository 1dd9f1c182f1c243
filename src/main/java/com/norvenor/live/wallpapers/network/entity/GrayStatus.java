/*
 * Holds app-wide switches as mutable public static booleans that other classes read and write
 * directly. It also decides whether ads are enabled by choosing between two of those flags based
 * on the Adjust attribution network.
 */
package com.norvenor.live.wallpapers.network.entity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.norvenor.live.wallpapers.utils.SPManager;

public class GrayStatus {


  public static boolean mobo_ad_on = false;
  public static boolean mobo_ad_times_switch = true;
  public static boolean tip_banner_show_control = true;
  public static boolean wallpaper_detail_back_control = true;
  public static boolean camera_page_app_recommend_control = false;
  public static boolean wallpaper_3d_list_return_ads = false;
  public static boolean wallpaper_4k_list_return_ads = false;
  public static boolean wallpaper_lighting_list_return_ads = true;
  public static boolean camera_return_homepage_control = false;
  public static boolean rate_us_page_show_control = true;
  public static boolean camera_ads_page_close_control = false;
  public static boolean incentive_ad_show_quit = true;
  public static boolean incentive_ad_watching_quit_control = true;
  public static boolean wallpaper_detail_back = true;
  public static boolean mobo_ad_type = true;
  public static boolean incentive_ad_watching_quit = true;


  public static boolean game_tab = true;

  //banner控制
  public static boolean banner_live_click_control = false;
  public static boolean banner_3d_click_control = false;
  public static boolean banner_4k_click_control = false;
  public static boolean banner_camera_click_control = false;
  public static boolean banner_setting_click_control = false;
  public static boolean push_H5 = true;

  public static boolean game_detail_return_ads_control = true;

  public static boolean wallpaper_4k_detail_back = true;
  public static boolean ad_on = true;
  public static boolean ad_on_organic = true;

  /**
   * Returns true only for category 2. A null attribution becomes category 3 and, like organic,
   * yields false.
   */
  public static boolean isAdChannel() {
    // 默认为广告用户
    // 1: 自然用户, 2: 广告用户, 3: 归因未知
    int networkType = 2;

    // When the stored value is 1, the Adjust lookup is skipped and the default of 2 stands, so the
    // result is true.
    if (SPManager.getInstance().getAdjust() != 1) {
      AdjustAttribution adjustAttribution = Adjust.getAttribution();
      if (adjustAttribution == null) {
        networkType = 3;
      } else if ("Organic".equalsIgnoreCase(adjustAttribution.network)) {
        networkType = 1;
      } else {
        networkType = 2;
      }
    }

    return networkType == 2;
  }

  /**
   * Ad-channel users get ad_on; organic and unknown-attribution users get ad_on_organic. For
   * example, with ad_on true and ad_on_organic false, an organic user gets false.
   */
  public static boolean isAdOn() {
    return isAdChannel() ? ad_on : ad_on_organic;
  }

}
