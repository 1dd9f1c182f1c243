package com.norvenor.live.wallpapers.network.entity;

import com.norvenor.live.wallpapers.clock.ClockWallpaperItem;

import java.util.List;

/**
 * One page of the clock feed: {ret (0 ok), data}.
 */
public class ClockWallpaperResponse {
    public int ret;
    public List<ClockWallpaperItem> data;

    public int getRet() {
        return ret;
    }

    public List<ClockWallpaperItem> getData() {
        return data;
    }
}
