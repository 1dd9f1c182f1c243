/*
 * Gson type token for reading a JSON array as a List of ClockWallpaperItem.
 */
package com.norvenor.live.wallpapers.utils;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.clock.ClockWallpaperItem;

import java.util.List;

public final class ClockBeanListType extends TypeToken<List<ClockWallpaperItem>> {
}
