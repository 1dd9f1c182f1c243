/*
 * Wraps the app's shared preferences file, named after the package with a "_preferences" suffix,
 * in a singleton that is created on first use, and stores plain values and JSON lists in it. Game
 * lists are turned into one JSON array string per key with Gson on write, and read back through
 * the matching type token classes. addGameBean reads the stored list, moves the given bean to its
 * front and writes the whole list back. SPManager and GamePresetLoader open the same file name, so
 * the keys here share one store with theirs.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.entity.GameBean;
import com.norvenor.live.wallpapers.network.entity.GameListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BasePreference {
    private SharedPreferences mPrefs;

    public void setString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads back as an empty string, not null.
        return mPrefs.getString(key, "");
    }

    public void setInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public Boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    private static BasePreference sInstance;

    private BasePreference(Context context) {
        mPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    private static final String GAME_BEAN = "my_game_live_preset_data";
    private static final String GAME_LIST_BEAN = "game_list_live_preset_data";
    private static final String GAME_PUSH = "game_push_key";

    /**
     * The first call needs MyApp.instance to be set already, because the constructor takes its
     * context from it; later calls return the same instance.
     */
    public static BasePreference getInstance() {
        if (sInstance == null) {
            synchronized (BasePreference.class) {
                if (sInstance == null) {
                    sInstance = new BasePreference(MyApp.instance);
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        // Wipes every key in the shared file, including the keys that SPManager and
        // GamePresetLoader write.
        mPrefs.edit().clear().apply();
    }

    public void putGameBean(List<GameListBean> gameBeanListMy) {
        putGameBeanList(GAME_BEAN, gameBeanListMy);
    }

    public void putGameBeanList(String key, List<GameListBean> lists) {
        String json = new Gson().toJson(lists);
        mPrefs.edit().putString(key, json).apply();
    }

    public void putGamePush(List<Integer> gameIds) {
        putGamePushList(GAME_PUSH, gameIds);
    }

    public void putGamePushList(String key, List<Integer> lists) {
        String json = new Gson().toJson(lists);
        mPrefs.edit().putString(key, json).apply();
    }

    public List<GameListBean> getGameBean() {
        return getGameBeanList(GAME_BEAN);
    }

    /**
     * 获取游戏列表本地数据
     */
    public List<GameListBean> getGameBeanList(String key) {
        Gson gson = new Gson();
        // This getter has no empty check, so a key that was never written reaches Gson as null,
        // which yields null rather than an empty list; addGameBean checks for that null.
        String json = mPrefs.getString(key, null);
        return gson.fromJson(json, new GameListBeanListType().getType());
    }


    public void putGameListBean(List<GameBean> gameBeanListMy) {
        putGameListBeanList(GAME_LIST_BEAN, gameBeanListMy);
    }

    public void putGameListBeanList(String key, List<GameBean> lists) {
        String json = new Gson().toJson(lists);
        mPrefs.edit().putString(key, json).apply();
    }

    public List<GameBean> getGameListBean() {
        return getGameListBeanList(GAME_LIST_BEAN);
    }

    /**
     * 获取游戏列表本地数据
     */
    public List<GameBean> getGameListBeanList(String key) {
        Gson gson = new Gson();
        String json = mPrefs.getString(key, null);
        // An absent or empty value gives a fresh empty list. GamePresetLoader also fills this key
        // from the bundled asset.
        if (TextUtils.isEmpty(json))
            return new ArrayList<>();
        return gson.fromJson(json, new GameBeanListType().getType());
    }

    public List<Integer> getGamePush() {
        return getGamePushList(GAME_PUSH);
    }

    public List<Integer> getGamePushList(String key) {
        Gson gson = new Gson();
        String ids = mPrefs.getString(key, null);
        if (TextUtils.isEmpty(ids))
            return new ArrayList<>();
        return gson.fromJson(ids, new IntegerListType().getType());
    }

    public void addGameBean(GameListBean gameListBean) {
        // getInstance returns this same singleton, so the read and the later write go to one
        // store.
        List<GameListBean> gameBeanListMy = BasePreference.getInstance().getGameBean();
        if (gameBeanListMy != null) {
            // Drops an entry that is equal to the new bean under GameListBean's equals, so
            // re-adding it moves it to the front instead of storing it twice.
            gameBeanListMy.remove(gameListBean);
        } else {
            gameBeanListMy = new ArrayList<>();
        }
        gameBeanListMy.add(gameListBean);
        // Rotating after the append puts the new bean first and keeps the older ones in order. For
        // example, [A, B] plus C is stored as [C, A, B].
        Collections.rotate(gameBeanListMy, 1);
        // The whole list is rewritten under GAME_BEAN as a single JSON string.
        putGameBean(gameBeanListMy);
    }
}
