/*
 * Receives each result of an AdLoader's Observable, records which PullAd is current, and forwards
 * outcomes to the loader's listener as a LoadListener.
 */
package ad.mobo.base.request;

import ad.mobo.base.LogUtil;
import ad.mobo.base.interfaces.PullAd;
import ad.mobo.base.manager.AdPoolManager;
import ad.mobo.rxjava.interfaces.ResultCallback;

import java.util.ArrayList;

public final class RequestCallback implements ResultCallback {
    public final AdLoader owner;

    public RequestCallback(AdLoader loader) {
        owner = loader;
    }

    @Override
    public final void onResult(Object data, String code) {
        LogUtil.info("adpull", "pull " + (String) null + ",code " + code);
        // List data is a loaded result and goes straight to the listener.
        if (data instanceof ArrayList) {
            RequestListener listener = owner.listener;
            if (listener != null) {
                ((AdLoader.LoadListener) listener).onResult(data, code);
            }
        } else {
            // A PullAd payload becomes the loader's current ad. Integer data is passed on as it
            // is, and anything else reaches the listener as null.
            boolean fetchSdk = (data instanceof PullAd);
            if (fetchSdk) {
                owner.currentAd = (PullAd) data;
            }
            RequestListener listener = owner.listener;
            if (listener != null) {
                if (data instanceof Integer) {
                    ((AdLoader.LoadListener) listener).onResult(data, code);
                } else {
                    ((AdLoader.LoadListener) listener).onResult(null, code);
                }
            }
            // On close, the request goes back to the pool, which also removes it from the
            // active-request map.
            if ("close".equals(code) && fetchSdk) {
                AdPoolManager.instance.recycle((PullAd) data);
            }
        }
    }
}
