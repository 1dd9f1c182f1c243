/*
 * One instance handles one clock layer download. The layer index chooses a bit in the activity's
 * two int masks and a key in its progress table. Every finish, success or failure, sets its bit
 * and then calls the activity's completion check. Progress updates keep one value per layer and
 * redraw the bar from the sum of those values.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.util.Log;

import com.norvenor.live.wallpapers.network.download.DownloadListener;

import java.io.File;

import ad.mobo.base.StringUtil;

/**
 * Reports one clock layer download to ClockPreviewActivity by setting bit layerIndex in its failed
 * or downloaded mask, then lets the activity check completion.
 */
public final class ClockLayerDownloadListener implements DownloadListener {
    public final ClockPreviewActivity activity;
    public final int layerIndex;

    public ClockLayerDownloadListener(ClockPreviewActivity activity, int layerIndex) {
        this.activity = activity;
        this.layerIndex = layerIndex;
    }

    @Override
    public void onFailure(String url, String error) {
        // Logs straight through Log.d, so it prints whatever LogUtil.showLog is set to.
        Log.d("ClockPreviewActivity", StringUtil.newBuilder("download layer").append(layerIndex).append(" fail").toString());
        // layerIndex must stay within 0 to 31. Layer 2 sets 4, but Java takes shift counts mod 32,
        // so layer 32 would set bit 0 again.
        activity.failedMask = activity.failedMask | (1 << layerIndex);
        ClockPreviewActivity.onDownloadsComplete(activity);

    }

    @Override
    public void onProgress(String url, int progress) {
        // append replaces the value when the key is already present, so each layer keeps only its
        // latest progress.
        activity.downloadProgress.append(layerIndex, progress);
        int total = 0;
        // Only layers that have reported are summed, so a layer that has not started adds nothing.
        for (int i = 0; i < activity.downloadProgress.size(); i++) {
            total += activity.downloadProgress.valueAt(i);
        }
        // The sum of the per-layer values is divided by 5. For example, three layers at 100 give
        // 300 / 5 = 60.
        activity.progressBar.setProgress(total / 5);
    }

    @Override
    public void onSuccess(String url, File file) {
        Log.d("ClockPreviewActivity", StringUtil.newBuilder("download layer").append(layerIndex).append(" success").toString());
        activity.downloadedMask = activity.downloadedMask | (1 << layerIndex);
        ClockPreviewActivity.onDownloadsComplete(activity);
    }
}
