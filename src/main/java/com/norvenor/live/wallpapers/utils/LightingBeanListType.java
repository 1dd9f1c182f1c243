/*
 * Gson type token for reading a JSON array as a List of LightingWallpaperItem.DataBean.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;

import java.util.List;

public final class LightingBeanListType extends TypeToken<List<LightingWallpaperItem.DataBean>> {
}
