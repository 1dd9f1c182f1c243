/*
 * Applies an optional upstream AdConfigProcessor to an AdItemList, then overwrites each item's
 * adId from a map chosen by the list's type (interstitial, reward or native) and keyed by item
 * type. The maps come from mapForType, which creates them only when called with init true; process
 * only reads them, so entries must be put in beforehand. The upstream processor runs first, so
 * where both set an id, this router's value wins.
 */
package ad.mobo.base.adconfig;

import ad.mobo.base.bean.AdItem;
import ad.mobo.base.bean.AdItemList;
import ad.mobo.base.interfaces.AdConfigProcessor;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 先交给上游处理器处理，再按广告类型从对应映射中替换广告 id。
 */
public final class PushConfigRouter implements AdConfigProcessor {
    public HashMap interstitialMap;
    // 上游处理器；无参构造时存放的是前缀字符串
    public Object parent;
    /**
     * With the no-arg constructor these fields hold strings, so mapForType returns null for native
     * and reward even with init true, because the fields are neither null nor HashMaps.
     */
    public Serializable nativeMap, rewardMap;

    public PushConfigRouter() {
        parent = "push.remote.";
        nativeMap = "parser.";
        rewardMap = "topic.";
    }

    @Override
    public final void process(AdItemList adItemList) {
        if (adItemList == null || adItemList.size() <= 0) {
            return;
        }
        // The no-arg constructor's string parent fails this check, so only a processor passed to
        // the other constructor runs.
        AdConfigProcessor processor = parent instanceof AdConfigProcessor ? (AdConfigProcessor) parent : null;
        if (processor != null) {
            processor.process(adItemList);
        }
        String scene = adItemList.type;
        HashMap interstitial = mapForType(scene, false);
        if (null != interstitial && !interstitial.isEmpty()) {
            AdItem item;
            for (int i = 0, b = adItemList.size(); i < b; i++) {
                item = adItemList.get(i);
                // Example: the map {"banner": "id-1"} sets adId to id-1 for items of type banner,
                // while missing or empty values leave the id alone.
                String t = (String) interstitial.get(item.type);
                if (null != t && !t.isEmpty()) {
                    item.adId = t;
                }
            }
        }
    }

    // 按广告类型取映射表；init 为 true 时按需创建
    public final HashMap mapForType(String scene, boolean init) {
        // Any scene other than the three names also yields null, so process skips replacement.
        if (scene == null) {
            return null;
        }
        switch (scene) {
            case "interstitial":
                if (init) {
                    if (interstitialMap == null) {
                        interstitialMap = new HashMap();
                    }
                }
                return interstitialMap;
            case "reward":
                if (init) {
                    if (rewardMap == null) {
                        rewardMap = new HashMap();
                    }
                }
                return rewardMap instanceof HashMap ? (HashMap) rewardMap : null;
            case "native":
                if (init) {
                    if (nativeMap == null) {
                        nativeMap = new HashMap();
                    }
                }
                return nativeMap instanceof HashMap ? (HashMap) nativeMap : null;
        }
        return null;
    }

    /**
     * Here the native, reward and interstitial maps all start null and are created on the first
     * mapForType call with init true.
     */
    public PushConfigRouter(AdConfigRules runnable) {

        this.parent = runnable;


    }

}
