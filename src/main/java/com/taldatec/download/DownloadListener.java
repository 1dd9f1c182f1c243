/*
 * Because each call carries the url, one listener can follow several downloads at once and tell
 * them apart.
 */
package com.taldatec.download;

import java.io.File;

/**
 * Receives a download's progress and outcome, each call keyed by the source url.
 */
public interface DownloadListener {
    void onFailure(String url, String reason);

    void onProgress(String url, int progress);

    void onSuccess(String url, File file);
}
