/*
 * Downloads one URL into a file on the thread that calls run. It sends a GET with 15-second
 * timeouts, requires a 200 answer and a positive content length, and streams the body through
 * saveStream. The connection is closed whatever happens, and each outcome reaches listener as
 * progress, success or failure.
 */
package com.taldatec.download;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {
    public String filePath;
    public DownloadListener listener;
    public String url;

    public DownloadTask(@NonNull String url, @NonNull String path, @NonNull DownloadListener l) {
        this.url = url;
        this.filePath = path;
        this.listener = l;
    }

    /**
     * Closing the input stream can throw, for example after an error status. That exception is
     * printed and disconnect still runs.
     */
    public static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            connection.disconnect();
        }
    }

    /**
     * Copies the stream to path in 1 KB chunks, creating missing parent directories first. total
     * must be positive. Progress is a percentage, e.g. 512 of 2048 bytes gives 25.
     * A failure deletes the partial file, is reported, and returns null.
     */
    public final File saveStream(InputStream is, int total, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buf = new byte[1024];
            int len;
            long totalRead = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                totalRead += len;
                // Multiplying as a long before dividing keeps large files from overflowing. The
                // int division truncates, so 1024 of 3000 bytes gives 34.
                int curProgress = (int) (totalRead * 100 / total);
                // The listener is called once per chunk, so the same percentage can arrive several
                // times.
                listener.onProgress(url, curProgress);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            listener.onFailure(url, e.getMessage());
            // The failure is already reported here, so run sends nothing more when the result is
            // null.
            return null;
        }
        return file;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int total = connection.getContentLength();
                // getContentLength gives -1 when the length is unknown, and saveStream divides by
                // this total.
                if (total <= 0) {
                    listener.onFailure(url, "InputStream is Empty");
                } else {
                    File file = saveStream(connection.getInputStream(), total, filePath);
                    if (file != null) {
                        listener.onSuccess(url, file);
                    }
                }
            } else {
                listener.onFailure(url, "ResponseCode not 200");
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(url, e.getMessage());
        } finally {
            closeConnection(connection);
        }
    }
}
