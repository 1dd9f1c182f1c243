/*
 * Holds one shared table of on/off flags keyed by ad button click event names. The ten adm keys
 * start on, the ten fb keys start off, and setSwitch changes or adds a key.
 */
package com.norvenor.live.wallpapers.adsmanager;

import java.util.HashMap;

public final class AdSwitchConfig {

    /**
     * Shared instance. The constructor is public, so any other instance gets its own separate
     * table.
     */
    public static final AdSwitchConfig instance = new AdSwitchConfig();
    /**
     * Capacity 20 rounds up to 32 buckets with a resize threshold of 24, so the 20 default entries
     * fit without a resize.
     */
    public final HashMap<String, Boolean> switches = new HashMap<>(20);

    public AdSwitchConfig() {
        switches.put("setting_banner_adm_btn_click", true);
        switches.put("wallpaperfeed_banner_adm_btn_click", true);
        switches.put("themedetail_banner_adm_btn_click", true);
        switches.put("applywallpaper1_banner_adm_btn_click", true);
        switches.put("right_banner_adm_btn_click", true);
        switches.put("allappslist_icon_adm_btn_click", true);
        switches.put("weather_banner_adm_btn_click", true);
        switches.put("search_banner_adm_btn_click", true);
        switches.put("cleanup_banner_adm_btn_click", true);
        switches.put("desk_banner_adm_btn_click", true);

        switches.put("setting_banner_fb_btn_click", false);
        switches.put("wallpaperfeed_banner_fb_btn_click", false);
        switches.put("themedetail_banner_fb_btn_click", false);
        switches.put("right_banner_fb_btn_click", false);
        switches.put("allappslist_icon_fb_btn_click", false);
        switches.put("weather_banner_fb_btn_click", false);
        switches.put("search_banner_fb_btn_click", false);
        switches.put("cleanup_banner_fb_btn_click", false);
        switches.put("applywallpaper1_banner_fb_btn_click", false);
        switches.put("desk_banner_fb_btn_click", false);
    }

    public final void setSwitch(String key, boolean enabled) {
        // A key that is not in the table is added rather than rejected.
        switches.put(key, enabled);
    }
}
