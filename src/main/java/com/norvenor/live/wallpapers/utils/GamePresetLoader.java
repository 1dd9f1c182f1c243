/*
 * Copies the game list bundled as the game_list.json asset into the shared preferences file, under
 * the key that BasePreference reads with getGameListBean. The asset text is read whole, parsed
 * with Gson into GameBean objects, and written back as a JSON array. A missing asset or an empty
 * list leaves the stored value untouched, because a null text parses to null and the empty check
 * then returns early.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.GameBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

public final class GamePresetLoader {

    public static SharedPreferences prefs;

    public static void preloadGameList(final Context context) {
        if (context == null) return;

        String jsonData = null;
        try {
            InputStream is = context.getAssets().open("game_list.json");

            try {
                // The \A delimiter matches only at the start of the input, so next() returns the
                // whole stream as one token; an empty asset gives null.
                Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
                jsonData = scanner.hasNext() ? scanner.next() : null;
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson gson = new Gson();
        final List<GameBean> gameListBean = gson.fromJson(jsonData, new TypeToken<List<GameBean>>() {
        }.getType());

        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (CollectionUtils.isEmpty(gameListBean))
            return;

        int size = gameListBean.size();
        String json = new Gson().toJson(gameListBean.subList(0, size));
        // The list is written under the same key that BasePreference names GAME_LIST_BEAN.
        editor.putString("game_list_live_preset_data", json).apply();
    }
}
