/*
 * Gson type token for reading a JSON array as a List of GameListBean.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.GameListBean;

import java.util.List;

public final class GameListBeanListType extends TypeToken<List<GameListBean>> {}
