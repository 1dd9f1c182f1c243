/*
 * Three flags gate the request in onScrolled: autoLoadMore must be on, and hasLoadAll and loading
 * must be off. loading is set just before the listener is called and is cleared only by
 * onLoadComplete or setLoadError(true). The owner must call one of them after each batch, or
 * loading never resumes.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Feed grid that asks its listener for the next batch when a downward scroll shows the last row.
 * One batch at a time: it asks again only after onLoadComplete or setLoadError, never before
 * setAutoLoadMoreEnable(true) nor while setHasLoadAll(true) holds. Needs a LinearLayoutManager
 * (the feeds use GridLayoutManager).
 */
public class LoadMoreRecyclerView extends RecyclerView {
    public OnLoadMoreListener loadMoreListener;
    public boolean autoLoadMore;
    public boolean hasLoadAll;
    public boolean loading;

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMore = enable;
    }

    public void setHasLoadAll(boolean loadAll) {
        hasLoadAll = loadAll;
    }

    /**
     * A batch of count items was shown (0 when the list has ended).
     */
    public void onLoadComplete(int count) {
        // count is not used; any call clears the flag.
        loading = false;
    }

    /**
     * A batch failed: the next scroll to the end asks again.
     */
    public void setLoadError(boolean error) {
        // Passing false leaves loading unchanged.
        if (error) {
            loading = false;
        }
    }

    /**
     * Rebinds one row (adapter position), e.g. after its item was unlocked.
     */
    public void notifyItemChanged(int position) {
        // getAdapter() is null until an adapter is set, and this call then throws
        // NullPointerException.
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Upward scrolls are ignored, and so is the dy 0 call RecyclerView makes after a layout. A
        // list short enough to fit the screen therefore never asks for more by itself.
        if (dy <= 0 || !autoLoadMore || hasLoadAll || loading) {
            return;
        }
        // GridLayoutManager extends LinearLayoutManager, so the cast holds for the feeds; any
        // other manager type throws ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // Fires on the last adapter position: with 20 items, it fires once position 19 is visible.
        if (manager.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            // Set before calling the listener, so a scroll event arriving during the call cannot
            // ask a second time.
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
