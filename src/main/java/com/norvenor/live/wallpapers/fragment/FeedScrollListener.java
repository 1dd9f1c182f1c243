/*
 * Scroll listener for a feed fragment's RecyclerView that logs analytics events. A single scroll
 * step larger than the host fragment's scrollThreshold logs an up-slide or down-slide event named
 * after the page type. Each return to idle logs a generic feed slide event.
 */
package com.norvenor.live.wallpapers.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.utils.tracker.AppEventTracker;
import com.norvenor.live.wallpapers.utils.tracker.EventTracker;

public final class FeedScrollListener extends RecyclerView.OnScrollListener {
    // ==================== 成员变量 ====================
    public final BaseFeedFragment fragment;
    /**
     * Expected to be "3d", "4k" or "lighting". Any other value logs no slide events, and null
     * would fail at the equals calls.
     */
    public final String pageType;

    /**
     * 构造函数
     * @param fragment 当前宿主Fragment
     * @param pageType 页面类型
     */
    public FeedScrollListener(BaseFeedFragment fragment, String pageType) {
        this.fragment = fragment;
        this.pageType = pageType;
    }

    // ==================== 滚动事件 ====================

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 统计页面滚动事件
        int threshold = fragment.scrollThreshold;
        // A negative dy means the list moved back toward its start, which counts as an up slide.
        if (dy < -threshold) {
            if (pageType.equals("3d")) {
                EventTracker.getInstance().logEvent("wallpaper3d_page_up_slide");
                AppEventTracker.getInstance().logEvent("wallpaper3d_page_up_slide");
            } else if (pageType.equals("4k")) {
                EventTracker.getInstance().logEvent("wallpaper4k_page_up_slide");
                AppEventTracker.getInstance().logEvent("wallpaper4k_page_up_slide");
            } else if (pageType.equals("lighting")) {
                EventTracker.getInstance().logEvent("wallpaperlive_page_up_slide");
                AppEventTracker.getInstance().logEvent("wallpaperlive_page_up_slide");
            }
        } else if (dy > threshold) {
            if (pageType.equals("3d")) {
                EventTracker.getInstance().logEvent("wallpaper3d_page_down_slide");
                AppEventTracker.getInstance().logEvent("wallpaper3d_page_down_slide");
            } else if (pageType.equals("4k")) {
                EventTracker.getInstance().logEvent("wallpaper4k_page_down_slide");
                AppEventTracker.getInstance().logEvent("wallpaper4k_page_down_slide");
            } else if (pageType.equals("lighting")) {
                EventTracker.getInstance().logEvent("wallpaperlive_page_down_slide");
                AppEventTracker.getInstance().logEvent("wallpaperlive_page_down_slide");
            }
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Logs each time scrolling comes to rest, including after a fling, and only to
        // AppEventTracker.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            AppEventTracker.getInstance().logEvent("feed_page_slide");
        }
    }
}
