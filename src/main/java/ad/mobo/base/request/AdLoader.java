/*
 * Entry point for one ad load. load wraps a RequestSource, which holds the activity weakly, in an
 * Observable that runs on handler schedulers. Results go to a RequestCallback, which stores the
 * active PullAd in currentAd and forwards outcomes to listener. data is passed to the ad chain
 * when the source is subscribed.
 */
package ad.mobo.base.request;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ad.mobo.base.bean.AdItemList;
import ad.mobo.base.interfaces.PullAd;
import ad.mobo.rxjava.handler.HandlerScheduler;
import ad.mobo.rxjava.observe.Observable;

import com.taldatec.mobo.NativeAdInfo;

public final class AdLoader {

    public RequestListener listener;
    public PullAd currentAd;
    public AdItemList data;

    /**
     * Turns state strings into callbacks. "success" passes the list, or null when data isn't an
     * ArrayList, and "failed" calls onFail. Any other state, such as "close", is ignored.
     */
    public abstract static class LoadListener implements RequestListener {
        public final void onResult(final Object data, String state) {
            switch (state) {
                case "success":
                    if (data instanceof ArrayList) {
                        onSuccess((ArrayList) data);
                    } else {
                        onSuccess(null);
                    }
                    break;
                case "failed":
                    onFail();
                    break;
            }
        }

        public abstract void onSuccess(ArrayList<NativeAdInfo> resultList);

        public abstract void onFail();

    }

    public final void load(Activity activity) {
        // Holding the activity weakly keeps a pending load from holding it in memory.
        WeakReference ref = new WeakReference<>(activity);
        Observable observable = new Observable(new RequestSource(this, ref));
        observable.subscribeScheduler = new HandlerScheduler(0);
        observable.observeScheduler = new HandlerScheduler(0);
        observable.subscribe(new RequestCallback(this));
    }
}
