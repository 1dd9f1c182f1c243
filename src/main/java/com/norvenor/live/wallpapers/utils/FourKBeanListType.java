/*
 * Gson type token for reading a JSON array as a List of FourKWallpaperItem.DataBean.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;

import java.util.List;

public final class FourKBeanListType extends TypeToken<List<FourKWallpaperItem.DataBean>> {
}
