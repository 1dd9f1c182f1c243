/*
 * Holds a progress value, url and dispatcher fixed at construction and forwards them unchanged.
 * run reads listener.delegate only when it executes on the main thread, so the delegate must be
 * non-null by then.
 */
package com.taldatec.download;

/**
 * Posted to the main thread by DownloadManager.DispatchListener: passes a download's progress to
 * the current delegate.
 */
public final class DownloadProgressTask implements Runnable {
    public final int progress;
    public final DownloadManager.DispatchListener listener;
    public final String url;

    public DownloadProgressTask(int progress, DownloadManager.DispatchListener listener, String url) {
        this.progress = progress;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public final void run() {
        listener.delegate.onProgress(url, progress);
    }
}
