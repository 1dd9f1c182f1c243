/*
 * Gson type token for reading a JSON array as a List of BeautyWallpaperItem.DataBean.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.BeautyWallpaperItem;

import java.util.List;

public final class BeautyBeanListType extends TypeToken<List<BeautyWallpaperItem.DataBean>> {
}
