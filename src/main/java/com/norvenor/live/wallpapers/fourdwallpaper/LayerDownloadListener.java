/*
 * Receives download callbacks for one layer of a ThreeDPreViewActivity wallpaper, identified by
 * layerIndex. Progress updates feed a combined progress bar. Success or failure sets this layer's
 * bit in the activity's downloadedMask or failedMask, and then calls onAllLayersDone with the
 * activity.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.util.Log;

import com.norvenor.live.wallpapers.network.download.DownloadListener;

import java.io.File;

import ad.mobo.base.StringUtil;

// ==== 图层下载监听 ====
public final class LayerDownloadListener implements DownloadListener {
    public final ThreeDPreViewActivity activity;
    /**
     * Used both as a bit position in the activity's masks and as the key in its progress map, so
     * each layer needs a distinct index.
     */
    public final int layerIndex;

    public LayerDownloadListener(ThreeDPreViewActivity activity, int layerIndex) {
        this.activity = activity;
        this.layerIndex = layerIndex;
    }

    @Override
    public final void onFailure(String url, String msg) {
        Log.d("ThreeDPreViewActivity", StringUtil.newBuilder("download layer").append(layerIndex).append(" fail").toString());
        // For layerIndex 2 this ORs in 1 << 2 = 4. Bits set by other layers' listeners are kept.
        activity.failedMask |= (1 << layerIndex);
        ThreeDPreViewActivity.onAllLayersDone(activity);
    }

    @Override
    public final void onProgress(String url, int percent) {
        // The layer index is the key, so a later percent for the same layer replaces its earlier
        // value.
        activity.downloadProgress.append(layerIndex, percent);
        int total = 0;
        // Sums the latest percent of every layer that has reported so far.
        for (int k = 0; k < activity.downloadProgress.size(); k++) {
            total += activity.downloadProgress.valueAt(k);
        }
        // Divides the sum by 3. With layers at 100, 50 and 0, the total of 150 sets the bar to 50.
        activity.progressBar.setProgress(total / 3);
    }

    @Override
    public final void onSuccess(String url, File file) {
        Log.d("ThreeDPreViewActivity", StringUtil.newBuilder("download layer").append(layerIndex).append(" success").toString());
        // Success sets the same bit position in downloadedMask that a failure sets in
        // failedMask.
        activity.downloadedMask |= (1 << layerIndex);
        // Called after every single success, not once at the end.
        ThreeDPreViewActivity.onAllLayersDone(activity);
    }
}
