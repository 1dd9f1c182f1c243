/*
 * Gson type token with the same List of BeautyWallpaperItem.DataBean type as BeautyBeanListType.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.BeautyWallpaperItem;

import java.util.List;

public final class BeautyBeanTypeToken extends TypeToken<List<BeautyWallpaperItem.DataBean>> {
}
