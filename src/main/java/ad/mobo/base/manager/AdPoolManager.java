/*
 * Tracks live requests by ad id and returns finished requests to a shared pool so they can be
 * reused.
 */
package ad.mobo.base.manager;

import ad.mobo.base.bean.LoaderKey;
import ad.mobo.base.interfaces.PullAd;
import ad.mobo.pool.Pool;

import android.text.TextUtils;

import java.util.HashMap;

public final class AdPoolManager {
    public static final AdPoolManager instance = new AdPoolManager();
    public Pool pool = new Pool(0);
    public HashMap<String, PullAd> requests = new HashMap<>();

    /**
     * Locks the singleton, the same lock AbsRequest.deliver takes when it adds entries, so adds
     * and removals don't interleave. A null request or one with an empty id is neither cancelled
     * nor pooled. Pooled requests are filed under family "admob" and the request's own type.
     */
    public final void recycle(PullAd request) {
        synchronized (this) {
            if (request != null) {
                String id = request.getId();
                if (!TextUtils.isEmpty(id)) {
                    if (requests.containsKey(id)) {
                        requests.remove(id);
                    }
                    request.cancel();
                    pool.put(new LoaderKey("admob", request.getType()), request);
                }
            }
        }
    }
}
