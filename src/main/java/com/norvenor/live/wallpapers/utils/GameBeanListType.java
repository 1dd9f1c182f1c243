/*
 * Gson type token for reading a JSON array as a List of GameBean.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.GameBean;

import java.util.List;

public final class GameBeanListType extends TypeToken<List<GameBean>> {}
