package com.google.android.exoplayer2.audio;

import com.taldatec.download.DownloadManager;

import java.io.File;

/**
 * Posted to the main thread by DownloadManager.DispatchListener: sel 5 passes a finished download
 * (value is the File), sel 4 a failed one (value is the reason) to the current delegate.
 */
public final class c implements Runnable {
    public final DownloadManager.DispatchListener listener;
    public final int sel;
    public final String url;
    public final Object value;

    public c(DownloadManager.DispatchListener listener, int sel, String url, Object value) {
        this.listener = listener;
        this.sel = sel;
        this.url = url;
        this.value = value;
    }

    @Override
    public final void run() {
        if (sel == 5) {
            listener.delegate.onSuccess(url, (File) value);
        } else {
            listener.delegate.onFailure(url, (String) value);
        }
    }
}
