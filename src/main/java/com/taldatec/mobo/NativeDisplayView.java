/*
 * Shows one native ad inside a layout the caller supplies. The text views are filled from a
 * MoboAdItem and the icon is loaded as an image. The banner is loaded as an image too, unless it
 * is an mp4, which is played as video. Video banners are downloaded through the DownloadManager
 * singleton, whose URL-keyed task map lets views that ask for the same URL share one download.
 * Clicks on the root go to ClickDispatcher with kind 0, and the video restarts when the view
 * becomes visible again.
 */
package com.taldatec.mobo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import ad.mobo.base.LogUtil;

import androidx.annotation.NonNull;

import com.taldatec.download.DownloadManager;
import com.taldatec.download.DownloadTask;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Base ad view. setAdLayout inflates a layout and finds its parts, then setNativeResponseInfo fills
 * them and attaches the layout. setAdLayout must run first, because rootView is used without a null
 * check.
 */
public abstract class NativeDisplayView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public ContentLayout contentContainer;
    /**
     * The field stays null until VideoDownloadListener stores a finished video here, and
     * onVisibilityChanged reads it.
     */
    public VideoView videoView = null;
    public FrameLayout choiceContainer;
    public ContentLayout iconContainer;
    public ViewGroup rootView;
    public TextView titleView;
    public TextView descView;
    public TextView ctaView;
    public ImageView tagView;
    /**
     * ClickDispatcher calls onAdClicked on this listener, and MbNativeAdView calls its load
     * callbacks.
     */
    public NativeAdListener nativeListener;
    public NativeAdInfo info;

    public NativeDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * info.adItem must be a MoboAdItem. Null info is only logged. Each view is filled only if
     * setAdLayout found it.
     */
    public void setNativeResponseInfo(NativeAdInfo info) {
        // Returning early leaves the previous layout and info in place.
        if (info == null) {
            LogUtil.printTagLog("AbsNativeDisplayView", "not valid ad info");
            return;
        }
        this.info = info;
        LogUtil.printTagLog("AbsNativeDisplayView", "ad type ACMEAPPS");
        MoboAdItem adItem = (MoboAdItem) info.adItem;
        if (this.titleView != null) {
            this.titleView.setText(adItem.app_name);
        }
        if (this.descView != null) {
            this.descView.setText(adItem.app_detail_desc);
        }
        if (this.ctaView != null) {
            this.ctaView.setText(adItem.action);
        }
        if (this.iconContainer != null) {
            String icon_url = adItem.icon_url;
            ImageView imageView = new ImageView(this.iconContainer.getContext());
            // The container is cleared first so that repeated calls replace the icon rather than
            // stacking new ones.
            this.iconContainer.removeAllViews();
            this.iconContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LogUtil.loadImage(imageView, icon_url);
        }
        if (this.contentContainer != null) {
            ImageView tagView;
            String banner_url = adItem.banner_url;
            // Banners ending in mp4 are downloaded and played as video. Any other banner is loaded
            // as an image, and so is a missing one. A video with no path to save to is not shown.
            if (!TextUtils.isEmpty(banner_url) && banner_url.toLowerCase().endsWith("mp4")) {
                // getExternalFilesDir returns null when external storage is unavailable, which
                // leaves path null and starts no new download.
                File dir = getContext().getExternalFilesDir("native");
                DownloadTask task = null;
                String path = null;
                if (dir != null) {
                    if (!TextUtils.isEmpty(banner_url)) {
                        // A URL with no dot leaves path null.
                        if (banner_url.contains(".")) {
                            // file extension, not used
                            banner_url.substring(banner_url.lastIndexOf("."));
                            // The file name is everything after the last slash, so a URL ending in
                            // /v/clip.mp4 is saved as <dir>/clip.mp4.
                            String fName = banner_url.substring(banner_url.lastIndexOf("/") + 1);
                            path = dir.getPath() + File.separator + fName;
                        }
                    }
                }
                DownloadManager manager = DownloadManager.InstanceHolder.instance;
                VideoDownloadListener listener = new VideoDownloadListener(this, this.contentContainer, path);
                ConcurrentHashMap<String, DownloadTask> tasks = manager.tasks;
                if (tasks != null) {
                    // A task stays in the map from its insert until its DispatchListener reports
                    // success or failure.
                    task = tasks.get(banner_url);
                }
                if (task != null) {
                    // a download for this url is running: redirect its callbacks here
                    ((DownloadManager.DispatchListener) task.listener).delegate = listener;
                } else if (path != null) {
                    File file = new File(path);
                    // An existing file is taken as complete, because DownloadTask deletes partial
                    // files on failure. The listener then runs at once on this thread.
                    if (file.exists()) {
                        listener.onSuccess(banner_url, file);
                    } else {
                        // DispatchListener is an inner class, so it is created from the manager
                        // instance.
                        DownloadTask newTask = new DownloadTask(banner_url, path, manager.new DispatchListener(listener));
                        ConcurrentHashMap<String, DownloadTask> pending = manager.tasks;
                        if (pending != null) {
                            // The task goes into the map before it runs, so a second view with the
                            // same URL finds it and joins it instead of starting a copy.
                            pending.put(banner_url, newTask);
                        }
                        Executor executor = manager.executor;
                        if (executor != null) {
                            executor.execute(newTask);
                        }
                    }
                }
            } else {
                // This local tagView hides the field of the same name, so the field keeps what
                // setAdLayout set.
                tagView = new ImageView(this.contentContainer.getContext());
                this.contentContainer.removeAllViews();
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageParams.gravity = Gravity.CENTER;
                this.contentContainer.addView(tagView, imageParams);
                LogUtil.loadImage(tagView, banner_url);
            }
        }
        if (this.choiceContainer != null) {
            // The choice area is always hidden.
            this.choiceContainer.setVisibility(View.GONE);
        }
        // rootView is taken out of any earlier parent before it is added here, because addView
        // throws IllegalStateException for a child that still has a parent; that parent's other
        // children are removed with it.
        this.removeAllViews();
        if (this.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.rootView.getParent()).removeAllViews();
        }
        this.addView(this.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The click listener is reset on every call, so a click always carries the current adItem.
        this.rootView.setOnClickListener(new ClickDispatcher(this, adItem, 0));
    }

    @SuppressLint("InflateParams")
    public final void setAdLayout(int layoutId, NativeViewIds viewsIds) {
        // Inflated without a parent, so its layout params come from addView in
        // setNativeResponseInfo.
        this.rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(layoutId, null);
        // findViewById gives null for an id that is not in the layout, and setNativeResponseInfo
        // skips null views. A view of a different type throws ClassCastException at the cast.
        this.titleView = (TextView) this.rootView.findViewById(viewsIds.titleId);
        this.descView = (TextView) this.rootView.findViewById(viewsIds.descId);
        this.iconContainer = (ContentLayout) this.rootView
                .findViewById(viewsIds.iconId);
        this.tagView = (ImageView) this.rootView.findViewById(0);
        this.ctaView = (TextView) this.rootView.findViewById(viewsIds.ctaId);
        this.choiceContainer = (FrameLayout) this.rootView
                .findViewById(viewsIds.choiceId);
        this.contentContainer = (ContentLayout) this.rootView
                .findViewById(viewsIds.contentId);
    }

    /**
     * The request is dropped instead of being passed to the parent, so this view and its ancestors
     * can still intercept the touches of child views.
     */
    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The callback also fires when an ancestor changes visibility, so a video paused while
        // hidden starts again when the ad shows.
        if (visibility == View.VISIBLE) {
            VideoView videoView = this.videoView;
            if (videoView == null) {
                return;
            }
            if (!videoView.isPlaying()) {
                this.videoView.start();
            }
        }
    }

    /**
     * The listener must be set before a load if its callbacks are wanted, because a null listener
     * is skipped without notice.
     */
    public void setNativeListener(NativeAdListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public ViewGroup getChoiceContainer() {
        return choiceContainer;
    }

    public TextView getCtaView() {
        return ctaView;
    }

    public TextView getDesView() {
        return descView;
    }

    public ViewGroup getIconContainer() {
        return iconContainer;
    }

    /**
     * Returns null until a non-null info has been set.
     */
    public NativeAdInfo getInfo() {
        return info;
    }

    public ImageView getTagView() {
        return tagView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
