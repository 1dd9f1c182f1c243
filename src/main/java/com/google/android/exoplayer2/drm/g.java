package com.google.android.exoplayer2.drm;

import com.taldatec.download.DownloadManager;

/**
 * Posted to the main thread by DownloadManager.DispatchListener: passes a download's progress to
 * the current delegate. sel 2 is the only body.
 */
public final class g implements Runnable {
    public final int progress;
    public final DownloadManager.DispatchListener listener;
    public final String url;

    public g(int progress, DownloadManager.DispatchListener listener, String url, int sel) {
        this.progress = progress;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public final void run() {
        listener.delegate.onProgress(url, progress);
    }
}
