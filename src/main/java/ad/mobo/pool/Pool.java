/*
 * Bounded holding place for loaders keyed by platform and type. The map fills until it has size
 * entries and nothing here ever removes one.
 */
package ad.mobo.pool;

import ad.mobo.base.bean.LoaderKey;
import ad.mobo.base.interfaces.PullAd;

import java.util.HashMap;

/**
 * Parks recycled requests while there is room for size of them; one that does not fit is destroyed.
 */
public final class Pool {
    public final int size;
    public final HashMap<LoaderKey, PullAd> ads = new HashMap<>();

    public Pool(int size) {
        this.size = size;
    }

    public final void put(LoaderKey key, PullAd ad) {
        // The check counts entries, not keys. With size 2 and two entries already stored, a put
        // under a key that is already present still destroys the new ad instead of replacing the
        // old one. A size of 0 destroys every ad.
        if (ads.size() < size) {
            ads.put(key, ad);
        } else {
            ad.destroy();
        }
    }
}
