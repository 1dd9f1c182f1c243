/*
 * Gson type token with the same List of FourKWallpaperItem.DataBean type as FourKBeanListType.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;

import java.util.List;

public final class FourKBeanTypeToken extends TypeToken<List<FourKWallpaperItem.DataBean>> {
}
