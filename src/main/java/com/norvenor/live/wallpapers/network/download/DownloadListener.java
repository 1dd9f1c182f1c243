package com.norvenor.live.wallpapers.network.download;

import com.taldatec.download.DownloadListener2;

/**
 * The wallpaper previews' name for DownloadListener2, so DownloadUtil runs its downloads on the same
 * com.taldatec.download.DownloadTask as the ads.
 */
public interface DownloadListener extends DownloadListener2 {
}
