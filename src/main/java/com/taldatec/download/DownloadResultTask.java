/*
 * Holds one outcome until the main thread runs it. run picks the listener method from kind and
 * casts value to match.
 */
package com.taldatec.download;

import java.io.File;

/**
 * Posted to the main thread by DownloadManager.DispatchListener: kind 5 passes a finished download
 * (value is the File), kind 4 a failed one (value is the reason) to the current delegate.
 */
public final class DownloadResultTask implements Runnable {
    public final DownloadManager.DispatchListener listener;
    public final int kind;
    public final String url;
    public final Object value;

    public DownloadResultTask(DownloadManager.DispatchListener listener, int kind, String url, Object value) {
        this.listener = listener;
        this.kind = kind;
        this.url = url;
        this.value = value;
    }

    @Override
    public final void run() {
        // Only 5 means success; every other kind, not just 4, goes to onFailure. There value must
        // be a String, or the cast throws ClassCastException. A null value passes either cast.
        if (kind == 5) {
            listener.delegate.onSuccess(url, (File) value);
        } else {
            listener.delegate.onFailure(url, (String) value);
        }
    }
}
