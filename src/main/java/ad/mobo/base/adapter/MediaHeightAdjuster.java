/*
 * Waits until a native ad's MediaView has a measured size, then shrinks its FrameLayout container
 * to the media height when the media is shorter. The instance reposts itself on the MediaView's
 * message queue, with no retry limit, until both measured dimensions are positive.
 */
package ad.mobo.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.MediaView;

// 等 MediaView 完成测量后，若其高度小于容器高度，则把容器高度收缩为 MediaView 的高度。
public final class MediaHeightAdjuster implements Runnable {
    public final View mediaView;
    public final FrameLayout container;

    public MediaHeightAdjuster(MediaView mediaView, FrameLayout container) {
        this.mediaView = mediaView;
        this.container = container;
    }

    @Override
    public final void run() {
        int mediaHeight = mediaView.getMeasuredHeight();
        // A width or height of zero means layout has not run yet, and either one triggers another
        // post.
        if (mediaView.getMeasuredWidth() < 1 || mediaHeight < 1) {
            // 尚未完成测量，下一帧再试。
            mediaView.post(this);
            return;
        }
        // The container only ever shrinks: with media at 300 px and the container at 400 px, the
        // container becomes 300 px, while media at 500 px leaves it as it is.
        if (mediaHeight < container.getMeasuredHeight()) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // Fresh params are built when the container has none, and their WRAP_CONTENT height is
            // then replaced by the media height.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.height = mediaHeight;
            container.setLayoutParams(lp);
        }
    }
}
