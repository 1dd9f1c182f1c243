/*
 * Gson type token with the same List of ThreeDWallpaperItem.DataBean type as ThreeDBeanListType.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.List;

public final class ThreeDBeanTypeToken extends TypeToken<List<ThreeDWallpaperItem.DataBean>> {
}
