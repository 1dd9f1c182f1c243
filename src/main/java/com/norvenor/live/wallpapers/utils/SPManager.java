/*
 * Singleton store for app settings and cached lists, kept in the same package-named preferences
 * file as BasePreference. Each wallpaper category, the local push messages and intervals, the
 * string lists and the unlock-id sets are each saved as one Gson JSON string under a key and read
 * back through a matching type token. Plain values go through typed setters and getters, and every
 * write uses apply, so it is queued rather than finished when the setter returns. Building the
 * singleton also records the first launch: the constructor reads a new-user flag, clears it in
 * storage, and keeps the first reading in sIsNewUser.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.clock.ClockWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.BeautyWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.pixel3d.livng.wallpapers.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SPManager {
    /**
     * Handle to the shared file, opened once in the constructor.
     */
    private SharedPreferences mSharedPreferences;
    private static volatile SPManager sInstance;
    /**
     * Keys for the JSON arrays written by putLocalPushMessageList and putLocalPushIntervalList.
     */
    public static final String KEY_LOCAL_PUSH_MESSAGE_DATA = "local_push_message_data";
    public static final String KEY_LOCAL_PUSH_INTERVAL_DATA = "local_push_interval_data";

    public static Boolean isHotEnter = false;

    /**
     * Stays true until the singleton's constructor runs and then holds the flag read at that
     * point. Only a construction against a store without the flag sees true.
     */
    public static boolean sIsNewUser = true;

    public static final String IS_NEW_USER = "is_new_user";


    /**
     * Each list key below holds one JSON array, written by the matching put method and read by the
     * matching get method.
     */
    public static final String KEY_3D_LOCAL_DATA = "3d_live_local_data";

    public static final String KEY_LT_LOCAL_DATA = "lt_live_local_data";

    public static final String KEY_BE_LOCAL_DATA = "be_live_local_data";

    public static final String KEY_4K_LOCAL_DATA = "4k_live_local_data";

    public static final String KEY_CLOCK_LOCAL_DATA = "key_clock_local_data";

    public static final String KEY_3D_UNLOCK_IDS = "3d_unlock_ids";
    public static final String KEY_LT_UNLOCK_IDS = "lt_unlock_ids";
    public static final String KEY_BE_UNLOCK_IDS = "be_unlock_ids";
    public static final String KEY_4K_UNLOCK_IDS = "4k_unlock_ids";

    public static final String KEY_CLOCK_UNLOCK_IDS = "clock_unlock_ids";

    public static final String ADJUST = "adjust";

    public static final String TENJIN_INIT = "tenjin_init";

    /**
     * Key for the counter that resetWallpaperIndex advances.
     */
    private static final String WALLPAPER_ID_INDEX = "WALLPAPER_ID_INDEX";

    private SPManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences",  Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        //定义这个之前都不能用isNewUser()方法
        sIsNewUser = isNewUser();
    }

    /**
     * The volatile field and the second null check inside the lock let concurrent first calls
     * build only one instance. MyApp.instance must already be set at that first call.
     */
    public static SPManager getInstance() {
        if (sInstance == null) {
            synchronized (SPManager.class) {
                if (sInstance == null) {
                    sInstance = new SPManager(MyApp.instance);
                }
            }
        }
        return sInstance;
    }

    /**
     * This is not a pure read: while the flag is still true it is flipped to false in storage, so
     * a second call returns false. The constructor calls it once and keeps the result in
     * sIsNewUser.
     */
    private boolean isNewUser() {
        boolean isNewUser = mSharedPreferences.getBoolean(IS_NEW_USER, true);
        //如果是新用户，在记录之后，保存为老用户
        if (isNewUser)
            setUserOld();
        return isNewUser;
    }

    private void setUserOld() {
        mSharedPreferences.edit().putBoolean(IS_NEW_USER, false).apply();
    }

    public void clear() {
        // Clears the whole shared file, including BasePreference's keys and the new-user flag, but
        // sIsNewUser keeps its value in memory.
        mSharedPreferences.edit().clear().apply();
    }

    public void putLocalPushMessageList(List<LocalPushMessage> dataSet) {
        String json = new Gson().toJson(dataSet);
        mSharedPreferences.edit().putString(KEY_LOCAL_PUSH_MESSAGE_DATA, json).apply();
    }

    public List<LocalPushMessage> getLocalPushMessageList() {
        String json = mSharedPreferences.getString(KEY_LOCAL_PUSH_MESSAGE_DATA, null);
        // Absent or empty data gives an empty list rather than null.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new LocalPushMessageListType().getType());
    }

    public void putLocalPushIntervalList(List<Integer> dataSet) {
        String json = new Gson().toJson(dataSet);
        mSharedPreferences.edit().putString(KEY_LOCAL_PUSH_INTERVAL_DATA, json).apply();
    }

    public List<Integer> getLocalPushIntervalList() {
        String json = mSharedPreferences.getString(KEY_LOCAL_PUSH_INTERVAL_DATA, null);
        // There is no empty check here, so when the key was never written Gson gets null and this
        // method returns null; callers must handle null.
        return new Gson().fromJson(json, new LocalPushIntervalListType().getType());
    }

    public void put3DBean(List<ThreeDWallpaperItem.DataBean> beans) {
        String json = new Gson().toJson(beans);
        mSharedPreferences.edit().putString(KEY_3D_LOCAL_DATA, json).apply();
    }

    public List<ThreeDWallpaperItem.DataBean> get3DBean() {
        String json = mSharedPreferences.getString(KEY_3D_LOCAL_DATA, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new ThreeDBeanListType().getType());
    }

    public void putLTBean(List<LightingWallpaperItem.DataBean> beans) {
        String json = new Gson().toJson(beans);
        mSharedPreferences.edit().putString(KEY_LT_LOCAL_DATA, json).apply();
    }

    public List<LightingWallpaperItem.DataBean> getLTBean() {
        String json = mSharedPreferences.getString(KEY_LT_LOCAL_DATA, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new LightingBeanListType().getType());
    }

    public void putBeautyBean(List<BeautyWallpaperItem.DataBean> beans) {
        String json = new Gson().toJson(beans);
        mSharedPreferences.edit().putString(KEY_BE_LOCAL_DATA, json).apply();
    }

    public List<BeautyWallpaperItem.DataBean> getBeautyBean() {
        String json = mSharedPreferences.getString(KEY_BE_LOCAL_DATA, null);
        // Unlike the sibling getters, only a missing key maps to an empty list. A stored empty
        // string goes on to Gson, which returns null for it.
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new BeautyBeanListType().getType());
    }

    public void put4KBean(List<FourKWallpaperItem.DataBean> beans) {
        String json = new Gson().toJson(beans);
        mSharedPreferences.edit().putString(KEY_4K_LOCAL_DATA, json).apply();
    }

    public List<FourKWallpaperItem.DataBean> get4KBean() {
        String json = mSharedPreferences.getString(KEY_4K_LOCAL_DATA, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new FourKBeanListType().getType());
    }


    public void putClockBean(List<ClockWallpaperItem> beans) {
        String json = new Gson().toJson(beans);
        mSharedPreferences.edit().putString(KEY_CLOCK_LOCAL_DATA, json).apply();
    }

    public List<ClockWallpaperItem> getClockBean() {
        String json = mSharedPreferences.getString(KEY_CLOCK_LOCAL_DATA, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new ClockBeanListType().getType());
    }

    /**
     * Stores any string list as a JSON array under the caller's key; getList reads it back with
     * StringListType.
     */
    public void setList(String key, List<String> lists) {
        String json = new Gson().toJson(lists);
        mSharedPreferences.edit().putString(key, json).apply();
    }

    public List<String> getList(String key) {
        Gson gson = new Gson();
        // The empty default falls into the check below and becomes an empty list.
        String json = mSharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new StringListType().getType());
    }

    /**
     * 获取id
     */
    public Set<Integer> getUnLockIds(String key) {
        Gson gson = new Gson();
        String ids = mSharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(ids)) {
            return new HashSet<>();
        }
        // The ids are stored as a JSON array, so any duplicates in the stored text collapse when
        // read into a set. An empty or absent value gives a new HashSet instead.
        return gson.fromJson(ids, new IntegerSetType().getType());
    }

    public void setUnLockIds(String key, Set<Integer> ids) {
        String idsList = new Gson().toJson(ids);
        mSharedPreferences.edit().putString(key, idsList).apply();
    }

    public void setString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key gives an empty string.
        return mSharedPreferences.getString(key, "");
    }

    public void setLong(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public void setInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void setAdjust(int adjust) {
        mSharedPreferences.edit().putInt(ADJUST, adjust).apply();
    }

    // default -1
    public int getAdjust() {
        return mSharedPreferences.getInt(ADJUST, -1);
    }

    /**
     * Increments the stored counter on every call and returns true only when the value read was
     * below 1. From an empty store, the first call reads 0, stores 1 and returns true; the second
     * reads 1, stores 2 and returns false.
     */
    public boolean shouldInitTenjinSDKCount() {
        int count = mSharedPreferences.getInt(TENJIN_INIT, 0);
        mSharedPreferences.edit().putInt(TENJIN_INIT, count + 1).apply();
        if (count < 1) {
            return true;
        }
        return false;
    }

    /**
     * 计算新的 id 值
     */
    public void resetWallpaperIndex() {
        // The starting value comes from the def_wallpaper_id_index integer resource and is used
        // only while the key is absent.
        int defId = MyApp.instance.getResources().getInteger(R.integer.def_wallpaper_id_index);
        int index = SPManager.getInstance().getInt(WALLPAPER_ID_INDEX, defId);
        // Stores the index plus one: with a resource default of d, the first call stores d+1 and
        // the next stores d+2. getInstance is this same object.
        SPManager.getInstance().setInt(WALLPAPER_ID_INDEX, index + 1);
    }
}
