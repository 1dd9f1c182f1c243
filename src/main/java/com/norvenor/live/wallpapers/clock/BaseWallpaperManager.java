/*
 * Abstract lifecycle observer that keeps a context. Once it is added to a Lifecycle, the
 * annotations tie the resume, pause and destroy handlers that subclasses supply to those events.
 */
package com.norvenor.live.wallpapers.clock;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Holds the context for a wallpaper manager. BaseWallpaperManager_LifecycleAdapter forwards the
 * lifecycle events below.
 */
public abstract class BaseWallpaperManager implements LifecycleObserver {
    /**
     * Held by a strong reference, so an Activity passed here stays reachable for as long as the
     * manager is.
     */
    public Context context;

    public BaseWallpaperManager(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public abstract void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public abstract void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public abstract void onDestroy();
}
