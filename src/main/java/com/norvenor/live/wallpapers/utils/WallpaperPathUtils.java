/*
 * Builds a relative file path from the type name, id, resolution and a "wallpaper" file name that
 * takes the URL's extension, joined with the platform separator. It returns null when the URL is
 * empty or contains no dot.
 */
package com.norvenor.live.wallpapers.utils;

import android.text.TextUtils;

import ad.mobo.base.StringUtil;

import java.io.File;

/**
 * file building paths
 */
public final class WallpaperPathUtils {

    public static String buildWallpaperPath(int id, String url, String typeName, String resolution) {
        if (!TextUtils.isEmpty(url) && url.contains(".")) {
            // lastIndexOf keeps the dot, so a URL ending in "clip.mp4" gives ".mp4".
            String ext = url.substring(url.lastIndexOf("."));
            return StringUtil.appendThreeAndBuild(
                    StringUtil.newBuilder(typeName).append(File.separator).append(id).append(File.separator).append(resolution),
                    File.separator, "wallpaper", ext);
        } else {
            return null;
        }

    }
}
