/*
 * Maps a family-and-type key to a loader class and builds loader instances from it, and the same
 * class also serves as a per-key cache of ad item lists. There are three shared instances.
 * register and addLoader create the map on first use and fill it, and createLoader then finds a
 * matching key and instantiates its class by reflection. pollAds reads item batches from the map
 * when it holds String-to-list entries, as in the cache instance that NativeRequest fills.
 * createLoader throws until one of the registration methods has run on that instance.
 */
package ad.mobo.base.factory;

import ad.mobo.base.LogUtil;
import ad.mobo.base.bean.AdItem;
import ad.mobo.base.bean.LoaderKey;
import ad.mobo.base.interfaces.PullAd;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class PullFactory {

    public static final PullFactory instance = new PullFactory();
    public static final PullFactory cacheFactory = new PullFactory();
    public static final PullFactory pullFactory = new PullFactory();
    /**
     * Raw map that holds LoaderKey-to-Class entries when used for loaders, or String-to-ArrayList
     * of AdItem when used as the cache.
     */
    public HashMap loaders;

    /**
     * Puts the class under a new key, so whether a second call replaces the first depends on
     * LoaderKey equality.
     */
    public void register(String family, String type, Class clz) {
        LoaderKey key = new LoaderKey(family, type);
        if (loaders == null) {
            loaders = new HashMap();
        }
        loaders.put(key, clz);
    }

    public void addLoader(LoaderKey key, Class clz) {
        if (loaders == null) {
            loaders = new HashMap();
        }
        // Rejects a key whose family and type both equal an existing key's as strings, so the
        // first registration stays and the duplicate is only logged.
        Set<LoaderKey> keys = loaders.keySet();
        for (LoaderKey k : keys) {
            if (TextUtils.equals(key.family, k.family) && TextUtils.equals(key.type, k.type)) {
                LogUtil.error("loader-factory", "add repeat ad pull!");
                return;
            }
        }
        loaders.put(key, clz);
    }

    /**
     * Returns null when family or type is null, or when no key matches.
     */
    public PullAd createLoader(String family, String type) {
        if (loaders == null) {
            throw new AndroidRuntimeException("not init pull clz!");
        }
        if (type != null && family != null) {
            LoaderKey key;
            Set<LoaderKey> keys = loaders.keySet();
            LoaderKey result = null;
            for (Iterator<LoaderKey> it = keys.iterator(); it.hasNext(); ) {
                key = it.next();
                // Matching is by containment, so a stored type "native" is picked for a requested
                // type "native_big"; when several keys match, HashMap iteration order decides
                // which one wins.
                if (family.equals(key.family) && type.contains(key.type)) {
                    result = key;
                    break;
                }
            }
            key = result;
            if (key == null) {
                LogUtil.error("PullFactory", "no ad loader! type =" + type + ", family =" + family);
                return null;
            } else {
                Class clazz = (Class) loaders.get(key);
                PullAd loader = null;
                try {
                    // Needs an accessible no-arg constructor; if instantiation fails, the
                    // still-null loader is returned after logging.
                    loader = (PullAd) clazz.newInstance();
                    return loader;
                } catch (IllegalAccessException | InstantiationException e) {
                    LogUtil.error("PullFactory", "has no pull type =" + type + ", family =" + family);
                    return loader;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Hands out up to count items for one cache key, and returns null when the map, key or list is
     * missing or count is below 1.
     */
    @SuppressWarnings("ALL")
    public synchronized ArrayList pollAds(String key, int count, boolean consume) {
        if (loaders == null) {
            return null;
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else if (count < 1) {
            return null;
        } else {
            ArrayList datas = (ArrayList) loaders.get(key);
            if (datas == null) {
                return null;
            } else {
                int length = datas.size();
                // When the list holds no more than count items, the stored list itself is
                // returned, and consume also drops it from the map.
                if (length <= count) {
                    if (consume) {
                        loaders.remove(key);
                    }
                    return datas;
                } else {
                    // Walks back from the last item: with five items and count 2, the items at
                    // index 4 and then 3 are returned. When consume is true they are removed, and
                    // taking them from the tail keeps the lower indexes valid.
                    int index = length - 1;
                    ArrayList temps = new ArrayList(count);
                    for (int i = 0; i < count; i++) {
                        AdItem data = (AdItem) datas.get(index);
                        if (consume) {
                            datas.remove(index);
                        }
                        index--;
                        temps.add(data);
                    }
                    return temps;
                }
            }
        }
    }
}
