/*
 * Deduplicates file downloads by URL, runs them on a cached thread pool, and reports results on
 * the main thread. downloadFile() first checks the task cache. If a task for the same URL is
 * already running, it only gets the new listener. If a file already exists at the path, it is
 * reported as done at once. Otherwise a DownloadTask wrapped in a DownloadListenerWrapper is
 * cached and executed. The wrapper removes the URL from the cache on success or failure and posts
 * each callback to the main-looper handler.
 */
package com.norvenor.live.wallpapers.network.download;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taldatec.download.DownloadTask;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadUtil {

    /**
     * Keyed by URL, not by path, so two requests for the same URL share one task even if their
     * paths differ.
     */
    private ConcurrentHashMap<String, DownloadTask> mTaskCache = new ConcurrentHashMap<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool gives each new download an idle or new thread, with no upper bound on threads.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    private void addCacheTask(String url, DownloadTask task) {
        if (mTaskCache != null) {
            mTaskCache.put(url, task);
        }
    }

    private DownloadTask getCacheTask(String url) {
        if (mTaskCache != null) {
            return mTaskCache.get(url);
        }
        return null;
    }


    private DownloadUtil() {
    }

    /**
     * 获取单例
     */
    public static DownloadUtil getInstance() {
        return SingletonHolder.getInstance();
    }


    public void downloadFile(String url, String path, DownloadListener listener) {
        DownloadTask task = getCacheTask(url);
        if (task != null) {
            ((DownloadListenerWrapper) task.listener).setInternalListener(listener);
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // These run synchronously on the caller's thread, unlike the wrapper's callbacks,
            // which are posted.
            listener.onProgress(url, 100);
            listener.onSuccess(url, file);
            return;
        }
        task = new DownloadTask(url, path, new DownloadListenerWrapper(listener));
        // The task is cached before execution, so a second call for the same URL attaches to this
        // task instead of starting another.
        addCacheTask(url, task);
        if (mExecutorService != null) {
            mExecutorService.execute(task);
        }
    }


    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, and class initialization makes that
         * creation thread-safe.
         */
        private static final DownloadUtil INSTANCE = new DownloadUtil();

        private SingletonHolder() {
        }

        public static DownloadUtil getInstance(){

            return INSTANCE;
        }
    }

    public class DownloadListenerWrapper implements DownloadListener {

        private DownloadListener internalListener;

        public DownloadListenerWrapper(@NonNull DownloadListener listener) {
            internalListener = listener;
        }

        @Override
        public void onSuccess(String url, File file) {
            if (mTaskCache != null) {
                // Removing the URL before posting lets a new downloadFile() for it start fresh, or
                // find the file, even before this listener runs.
                mTaskCache.remove(url);
            }
            if (mHandler != null) {
                mHandler.post(() -> {
                    // internalListener is read when the posted runnable runs, so a listener set in
                    // the meantime receives the result.
                    internalListener.onSuccess(url, file);
                });
            }
        }

        @Override
        public void onProgress(String url, int progress) {
            if (mHandler != null) {
                mHandler.post(() -> {
                    internalListener.onProgress(url, progress);
                });
            }
        }

        @Override
        public void onFailure(String url, String err) {
            if (mTaskCache != null) {
                mTaskCache.remove(url);
            }
            if (mHandler != null) {
                mHandler.post(() -> {
                    internalListener.onFailure(url, err);
                });
            }
        }

        public void setInternalListener(@NonNull DownloadListener listener) {
            internalListener = listener;
        }
    }
}
