/*
 * Puts a downloaded banner video into an ad's content area. onSuccess builds a VideoView for
 * videoPath, centers it in container, passes it to VideoLoopTask through the view's message queue,
 * and stores it as adView.videoView so onVisibilityChanged can restart it. Progress and failure do
 * nothing, so a failed download leaves the container as it was.
 */
package com.taldatec.mobo;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.taldatec.download.DownloadListener;

import java.io.File;

public final class VideoDownloadListener implements DownloadListener {
    public final NativeDisplayView adView;
    public final ContentLayout container;
    public final String videoPath;

    public VideoDownloadListener(NativeDisplayView adView, ContentLayout container, String videoPath) {
        this.adView = adView;
        this.container = container;
        this.videoPath = videoPath;
    }

    @Override
    public final void onSuccess(String url, File file) {
        VideoView videoView = new VideoView(container.getContext());
        // videoPath is played rather than file. setNativeResponseInfo passes the same path that
        // DownloadTask writes to.
        videoView.setVideoPath(videoPath);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.addView(videoView, params);
        videoView.post(new VideoLoopTask(adView, videoView));
        adView.videoView = videoView;
    }

    @Override
    public final void onProgress(String url, int progress) {
    }

    @Override
    public final void onFailure(String url, String reason) {
    }
}
