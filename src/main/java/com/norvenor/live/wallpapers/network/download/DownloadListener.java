package com.norvenor.live.wallpapers.network.download;

/**
 * The wallpaper previews' name for com.taldatec.download.DownloadListener, so DownloadUtil runs its
 * downloads on the same com.taldatec.download.DownloadTask as the ads.
 */
public interface DownloadListener extends com.taldatec.download.DownloadListener {
}
