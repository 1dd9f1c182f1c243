/*
 * Static helpers shared across the ad code: logging wrappers that all check one flag, a GL error
 * drain, an image load into a view, a store link launcher, and the failure dispatch to a request
 * listener. The logging wrappers print nothing until showLog is set to 1. Instances hold no state
 * and answer both the splash and the native ad callbacks with empty methods.
 */
package ad.mobo.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bumptech.glide.Glide;
import com.taldatec.mobo.NativeAdListener;

import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.observe.ListenerImpl;

/**
 * Log helpers of the ad code (printed while showLog is 1, which MyApp sets), a Glide image load,
 * the store link, and the failure notice of a request. An instance is the listener for callers
 * that want no callbacks (splash preload, house native ads, native views).
 */
public class LogUtil implements ATSplashAdListener, NativeAdListener {
    /**
     * Every logging wrapper reads this on each call; only the exact value 1 prints, so 0, 2 or any
     * other value keeps them silent.
     */
    public static int showLog = 0;

    public static void e(String msg) {
        if (showLog == 1) Log.e("LogUtil", msg);
    }

    public static void info(String tag, String msg) {
        if (showLog == 1) Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (showLog == 1) Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (showLog == 1) Log.w(tag, msg);
    }

    public static void printLog(String msg) {
        if (showLog == 1) Log.d("LogUtil", msg);
    }

    public static void printTagLog(String tag, String msg) {
        if (showLog == 1) Log.d(tag, msg);
    }

    public static void printErrorLog(String tag, String msg) {
        if (showLog == 1) Log.e(tag, msg);
    }

    /**
     * Drains the GL error queue: each glGetError call returns and clears one pending flag, so the
     * loop logs every flag until GL_NO_ERROR. It logs whatever showLog is, and it only has meaning
     * on a thread with a current GL context.
     */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("LogUtil", StringUtil.newBuilder(op).append(": glError ").append(error).toString());
        }
    }

    /**
     * Glide.with(view) ties the request to the view's lifecycle, and into(view) replaces any
     * earlier request on the same view, so a recycled view does not end up showing a stale image.
     */
    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /** Opens the ad's download link (a store page) in whatever app handles it. */
    public static void openMarket(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context may be an Application or Service, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure here, for example no app able to open the link, is only logged under the error
        // tag; the caller is told nothing.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            error("LogUtil", StringUtil.newBuilder("openMarket failed: ").append(url).toString());
        }
    }

    /** The "failed" counterpart of AbsRequest's "success"/"close" dispatches. */
    public static void notifyFailure(Listener listener, int code) {
        // The listener must be a ListenerImpl or the cast throws. The code becomes the dispatched
        // data and the state is always "failed", which is the state that makes InterceptorCallback
        // try the next ad.
        if (listener != null) {
            ((ListenerImpl) listener).dispatch(code, "failed");
        } else {
            info("adutil", "failed message missed");
        }
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
    }

    @Override
    public void onAdLoadTimeout() {
    }

    @Override
    public void onNoAdError(AdError adError) {
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onLoadSuccess() {
    }
}
