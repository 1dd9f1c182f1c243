/*
 * Adapts an AdItemList to the chain protocol. findInterceptor moves a cursor to the next item that
 * has a loader, stores that item and its loader, and returns this object as the step to run.
 * intercept then starts that loader with the current item's unit id, the count and the types.
 * InterceptorCallback calls findInterceptor again after each failure, and onResult sends the final
 * outcome to the listener.
 */
package ad.mobo.base.chain;

import android.app.Activity;

import java.lang.ref.WeakReference;

import ad.mobo.base.adapter.AdChain;
import ad.mobo.base.bean.AdItem;
import ad.mobo.base.bean.AdItemList;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.interfaces.PullAd;
import ad.mobo.base.manager.AdManager;
import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.observe.ListenerImpl;

/**
 * Walks the items in order; each step is the loader PullFactory makes for the item's platform and
 * the list's type. Items without a loader are skipped. With enabled set, the ad config rewrites the
 * items first.
 */
public final class AdChainImpl implements AdChain, Interceptor {
    /**
     * Held weakly so a pending chain does not keep the activity alive; intercept passes on get(),
     * which is null once the activity has been collected.
     */
    public final WeakReference activityRef;
    public final AdItemList data;
    public final Listener listener;
    /**
     * Index of the next item to examine. It only grows, so each item is tried at most once per
     * chain.
     */
    public int index;
    public AdItem current;
    public PullAd loader;

    public AdChainImpl(WeakReference activityRef, AdItemList data, boolean enabled, Listener listener) {
        this.activityRef = activityRef;
        this.data = data;
        this.listener = listener;
        if (enabled) {
            AdManager.instance.adConfig.process(data);
        }
    }

    @Override
    public final Interceptor findInterceptor() {
        // Example: items [x with no loader, y, z] give y on the first call (index becomes 2), z on
        // the second (index 3), and null after that.
        while (index < data.size()) {
            AdItem item = data.get(index++);
            PullAd ad = PullFactory.instance.createLoader(item.type, data.type);
            if (ad != null) {
                current = item;
                loader = ad;
                return this;
            }
        }
        return null;
    }

    @Override
    public final void intercept(Listener l) {
        loader.start((Activity) activityRef.get(), current.adId, data.count, current.type, data.type, l);
    }

    /**
     * A success takes the loaded ads (cached by NativeRequest under the request id) for the listener;
     * anything else is passed on as it came.
     */
    @Override
    public final void onResult(Object result, String code) {
        if ("success".equals(code)) {
            // The object the loader sent is replaced by ads polled from the cache under the unit
            // id of the item that succeeded, up to the list's count.
            result = PullFactory.cacheFactory.pollAds(current.adId, data.count, true);
        }
        ((ListenerImpl) listener).dispatch(result, code);
    }
}
