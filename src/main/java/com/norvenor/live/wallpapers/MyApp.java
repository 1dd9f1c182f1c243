/*
 * Sets up the app process. An AppOpenManager is created as the base context attaches. onCreate
 * then starts TopOn, Adjust attribution with its listener and delayed check, the ad adapters
 * listed in manifest meta-data, event trackers, Facebook, banner switch defaults and SecurityMgr.
 * It also builds a device and app parameter map and enqueues the gray-switch request; its
 * GrayConfigCallback later overwrites the GrayStatus flags and AdSwitchConfig defaults set here.
 */
package com.norvenor.live.wallpapers;

import ad.mobo.base.LogUtil;
import ad.mobo.base.adconfig.PushConfigRouter;
import ad.mobo.base.init.AdAdapter;
import ad.mobo.base.init.InitAdapter;
import ad.mobo.base.init.InitConfig;
import ad.mobo.base.manager.AdManager;
import ad.mobo.log.AdLogBroadcast;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.anythink.core.api.ATSDK;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.norvenor.live.wallpapers.adsmanager.AdSwitchConfig;
import com.norvenor.live.wallpapers.constants.AppOpenManager;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.utils.NetworkUtils;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;
import com.pixel3d.livng.wallpapers.R;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;

import security.mobo.security.SecurityMgr;

public class MyApp extends Application {
    public static MyApp instance;
    public static boolean initialized;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MyApp.instance has not been assigned yet when this runs, since that assignment happens
        // in onCreate.
        new AppOpenManager(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // From Android P, WebView forbids sharing one data directory between processes. Every
        // process whose name differs from the package name therefore gets its own process name as
        // a suffix.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);

        ATSDK.setNetworkLogDebug(false);
        Log.i("MyApp", "TopOn SDK version: " + ATSDK.getSDKVersionName());
        ATSDK.integrationChecking(getApplicationContext());
        ATSDK.setChannel("googleplay");
        //1、初始化TopOn
        ATSDK.init(getApplicationContext(), getString(R.string.topon_appid), getString(R.string.topon_appkey));

        //adjust
        String appToken = getString(R.string.adjust_token);
        String environment = "production";
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        // set log level to verbose
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnAttributionChangedListener(new AttributionListener(this));

        Adjust.onCreate(config);
        // When GrayStatus.isAdChannel() is true, the stored attribution is set to 1 without
        // waiting for Adjust. Otherwise a PostedTask with code 4 runs on this thread's looper
        // after 5000 ms.
        if (GrayStatus.isAdChannel()) {
            LogUtil.e("非首次登陆，根据缓存确定为非自然量");
            SPManager.getInstance().setAdjust(1);
        } else {
            // 五秒后检测Adjust归因
            new Handler(Looper.myLooper()).postDelayed(new PostedTask(this, 4), 5000L);
        }

        AdManager adManager = AdManager.instance;
        // The adapter registry is built only while AdManager has no initConfig; once it exists,
        // meta-data is not rescanned and the existing adapters are used as they are.
        if (adManager.initConfig == null) {
            InitConfig newConfig = adManager.initConfig = new InitConfig();
            PackageManager pm = getPackageManager();
            BaseBundle bundle = null;
            try {
                // If the package lookup fails or there is no meta-data, bundle stays null and no
                // adapters are registered, so the initialization loop below has nothing to run.
                bundle = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException exc) {
            }

            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // The adapter class name is the meta-data value. The prefix is 22 characters,
                    // so "com.taldatec.ads.register.X" registers under "X". Classes that fail to load
                    // or instantiate are skipped without a trace.
                    if (key.startsWith("com.taldatec.ads.register.")) {
                        String classPath = bundle.getString(key);
                        try {
                            Class clazz = Class.forName(classPath);
                            AdAdapter adapter = (AdAdapter) clazz.newInstance();
                            // A later key that yields the same substring replaces the adapter
                            // stored earlier under it.
                            newConfig.adapters.put(key.substring(22), adapter);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
            // adConfig is assigned only inside this first-time block, wrapping the manager's
            // defaultConfig in a PushConfigRouter.
            adManager.adConfig = new PushConfigRouter(adManager.defaultConfig);
        }
        InitConfig initConfig = adManager.initConfig;
        boolean testMode = adManager.testMode;
        // 初始化各广告平台
        for (InitAdapter adapter : initConfig.adapters.values()) {
            // Order for each adapter: test IDs first (test mode only), then initAd, then
            // registerComponent.
            if (testMode) {
                adapter.addTestId();
            }
            adapter.initAd(this);
            adapter.registerComponent();
        }
        AdLogBroadcast.logMode = 2;
        EventTracker.getInstance();
        EventTracker.context = this;
        AppEventTracker.getInstance();
        //Facebook
        FacebookSdk.sdkInitialize(this);
        AppEventTracker.logger = AppEventsLogger.newLogger(this);
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        // 用本地默认值初始化远程开关
        AdSwitchConfig adSwitchConfig = AdSwitchConfig.instance;
        // These defaults must be written before the gray-switch response arrives. The request is
        // enqueued later in this method, so the callback's values replace these.
        adSwitchConfig.setSwitch("banner_camera_click_control", GrayStatus.banner_camera_click_control);
        adSwitchConfig.setSwitch("banner_3d_click_control", GrayStatus.banner_3d_click_control);
        adSwitchConfig.setSwitch("banner_live_click_control", GrayStatus.banner_live_click_control);
        adSwitchConfig.setSwitch("banner_4k_click_control", GrayStatus.banner_4k_click_control);
        adSwitchConfig.setSwitch("banner_setting_click_control", GrayStatus.banner_setting_click_control);

        // 查灰度开关
        HashMap<String, String> hashMap = new HashMap<>();

        // The string "null" is used when the lookup throws or returns null or empty, so getBytes
        // below never sees a null reference.
        String deviceId = "null"; //device_id
        try {
            deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
        } catch (Exception ignored) {
        }
        if (deviceId == null || "".equals(deviceId)) {
            deviceId = "null";
        }
        byte[] hash = null;
        String androidId = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(deviceId.getBytes());
            hash = digest.digest();
        } catch (Exception ignored) {
        }
        // Hex-encodes the 16-byte MD5 digest into 32 lowercase characters, high nibble first; for
        // example, byte 0xA3 gives "a3". If MD5 was unavailable, did is sent as null.
        if (hash != null) {
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append("0123456789abcdef".charAt((b & 0xF0) >>> 4));
                hex.append("0123456789abcdef".charAt((b & 0x0F)));
            }
            androidId = hex.toString();
        }
        hashMap.put("did", androidId);

        // Locale.toString() appends "_#" and the script for a locale that has one, so Simplified
        // Chinese in China is reduced to "zh_CN". Other locales, such as "en_US", are sent
        // unchanged.
        if (Locale.getDefault().toString().equals("zh_CN_#Hans")) {
            hashMap.put("lc", "zh_CN");
        } else {
            hashMap.put("lc", Locale.getDefault().toString());
        }

        hashMap.put("pn", getPackageName());
        hashMap.put("appvc", NetworkUtils.getVersionCode(this));
        hashMap.put("appvn", NetworkUtils.getVersionName(this));
        hashMap.put("os", "android");
        hashMap.put("chn", "ofw");

        hashMap.put("avn", String.valueOf(android.os.Build.VERSION.SDK_INT));

        // 查询灰度开关
        RetrofitNetwork.INSTANCE.getRequest().getSwitchConfig(hashMap).enqueue(new GrayConfigCallback());
        if ("com.wallpaper.parallax.live3d".equals(getPackageName())) {
        }

        SecurityMgr.init(this);

        LogUtil.showLog = 1;
    }
}
