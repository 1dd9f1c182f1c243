/*
 * Native-ad request whose delivery moves its results into the shared cache factory, keyed by item
 * key, where pollAds can later read them. The request then returns itself to the pool straight
 * away and signals success.
 */
package ad.mobo.base.request;

import ad.mobo.base.LogUtil;
import ad.mobo.base.bean.AdItem;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.manager.AdPoolManager;
import ad.mobo.rxjava.observe.ListenerImpl;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class NativeRequest extends AbsRequest {

    @Override
    public final void deliver(ArrayList data) {
        // Every item in the batch is filed under the first item's key and appended to any items
        // already cached there. The input list is then cleared, so the caller's list ends up
        // empty.
        if (data != null && !data.isEmpty()) {
                PullFactory cacheFactory = PullFactory.cacheFactory;
                synchronized (cacheFactory) {
                    if (!data.isEmpty()) {
                        if (cacheFactory.loaders == null) {
                            cacheFactory.loaders = new HashMap();
                        }
                        AdItem ads = (AdItem) data.get(0);
                        String key = ads.key;
                        ArrayList datas = (ArrayList) cacheFactory.loaders.get(key);
                        if (datas == null) {
                            datas = new ArrayList();
                            cacheFactory.loaders.put(key, datas);
                        }
                        for (int i = 0, length = data.size(); i < length; i++) {
                            datas.add(data.get(i));
                        }
                        data.clear();
                    }
                }
        }
        // Unlike AbsRequest.deliver, no expiry is scheduled, and the request is never added to the
        // active-request map before being recycled.
        AdPoolManager.instance.recycle(this);
        if (listener != null) {
            ((ListenerImpl) listener).dispatch(null, "success");
        } else {
            LogUtil.info("adutil", "success message missed");
        }
    }

    @Override
    public final String getType() {
        return "native";
    }
}
