/*
 * run plays nothing itself. It only installs a LoopPreparedListener on the held VideoView, which
 * acts once preparation finishes.
 */
package com.taldatec.mobo;

import android.widget.VideoView;

/**
 * Posted by VideoDownloadListener once the ad video is in its view: the video plays muted and
 * looping as soon as it is prepared.
 */
public final class VideoLoopTask implements Runnable {
    public final VideoView videoView;

    public VideoLoopTask(NativeDisplayView adView, VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        videoView.setOnPreparedListener(new LoopPreparedListener());
    }
}
