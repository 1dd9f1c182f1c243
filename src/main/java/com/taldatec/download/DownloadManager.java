/*
 * Runs downloads on a shared thread pool and keeps the running tasks in a map keyed by URL, so ad
 * views that want the same URL can find and join a download already under way. DispatchListener
 * moves each task's callbacks onto the main thread and takes the task out of the map once it ends.
 */
package com.taldatec.download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taldatec.mobo.VideoDownloadListener;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
    public ExecutorService executor;
    public ConcurrentHashMap<String, DownloadTask> tasks;
    public Handler mainHandler;

    public DownloadManager() {
        tasks = new ConcurrentHashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        // A cached pool starts a new thread for a download when no idle thread is free.
        executor = Executors.newCachedThreadPool();
    }

    public static final class InstanceHolder {
        /**
         * The instance is built the first time InstanceHolder is used, and class initialization
         * runs this only once even if threads race.
         */
        public static final DownloadManager instance = new DownloadManager();
    }

    /** Forwards download callbacks to the main thread and drops finished tasks. */
    public final class DispatchListener implements DownloadListener {
        /**
         * NativeDisplayView replaces delegate so that a running task's later callbacks reach a
         * newer view.
         */
        public DownloadListener delegate;

        public DispatchListener(@NonNull VideoDownloadListener l) {
            delegate = l;
        }

        @Override
        public final void onProgress(String url, int progress) {
            if (mainHandler != null) {
                mainHandler.post(new DownloadProgressTask(progress, this, url));
            }
        }

        @Override
        public final void onSuccess(String url, File file) {
            // The task leaves the map before the result is posted, so a view set up after this
            // checks for the saved file instead of joining a finished task.
            if (tasks != null) {
                tasks.remove(url);
            }
            if (mainHandler != null) {
                mainHandler.post(new DownloadResultTask(this, 5, url, file));
            }
        }

        @Override
        public final void onFailure(String url, String reason) {
            if (tasks != null) {
                tasks.remove(url);
            }
            if (mainHandler != null) {
                mainHandler.post(new DownloadResultTask(this, 4, url, reason));
            }
        }
    }
}
