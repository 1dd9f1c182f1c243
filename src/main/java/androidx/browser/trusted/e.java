package androidx.browser.trusted;

import android.widget.VideoView;

import com.taldatec.mobo.LoopPreparedListener;
import com.taldatec.mobo.NativeDisplayView;

/**
 * Posted by VideoDownloadListener once the ad video is in its view: the video plays muted and
 * looping as soon as it is prepared. sel 9 is the only body.
 */
public final class e implements Runnable {
    public final VideoView videoView;

    public e(NativeDisplayView adView, VideoView videoView, int sel) {
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        videoView.setOnPreparedListener(new LoopPreparedListener());
    }
}
