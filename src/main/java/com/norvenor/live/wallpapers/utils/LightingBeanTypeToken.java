/*
 * Gson type token with the same List of LightingWallpaperItem.DataBean type as
 * LightingBeanListType.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;

import java.util.List;

public final class LightingBeanTypeToken extends TypeToken<List<LightingWallpaperItem.DataBean>> {
}
