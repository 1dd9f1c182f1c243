/*
 * Gson type token for reading a JSON array as a List of ThreeDWallpaperItem.DataBean.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.List;

public final class ThreeDBeanListType extends TypeToken<List<ThreeDWallpaperItem.DataBean>> {
}
