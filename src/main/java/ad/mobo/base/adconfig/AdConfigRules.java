/*
 * Rewrites an AdItemList in place using rules keyed by the list's type. It first narrows the items
 * using a list of type substrings, then replaces item ad ids from a per-type list of AdItem
 * templates. Both steps read the rule fields as Maps, so they depend on the map setup done for
 * modes other than 1. A list with an empty type is left unchanged.
 */
package ad.mobo.base.adconfig;

import ad.mobo.base.LogUtil;
import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.AdItem;
import ad.mobo.base.bean.AdItemList;
import ad.mobo.base.interfaces.AdConfigProcessor;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对广告配置做处理：按类型筛选广告项，并替换广告 id。
 */
public final class AdConfigRules implements AdConfigProcessor {

    public Serializable deleteRules;
    public Serializable pushTopics;
    public Serializable parseRules;

    /**
     * Mode 1 stores plain strings in the rule fields instead of maps; any other mode starts with
     * three empty maps.
     */
    public AdConfigRules(int mode) {
        if (mode != 1) {
            deleteRules = new HashMap<String, List<String>>();
            pushTopics = new HashMap<String, List<String>>();
            parseRules = new HashMap<String, List<AdItem>>();
            return;
        }
        deleteRules = "-";
        pushTopics = "remote-push-top";
        parseRules = "";
    }

    @Override
    public final void process(AdItemList holder) {
        if (TextUtils.isEmpty(holder.type)) {
            return;
        }
        //---------------第一步：处理删除
        List<String> delList = null;
        if (!TextUtils.isEmpty(holder.type) && !((Map) deleteRules).isEmpty() && ((Map) deleteRules).containsKey(holder.type)) {
            delList = (List<String>) ((Map) deleteRules).get(holder.type);
        }
        // For each configured substring, only the first item whose type contains it is kept, in
        // configuration order. Example: rules ["banner"] with item types banner_a, banner_b and
        // native keep only banner_a.
        if (null != delList && !delList.isEmpty()) {
            ArrayList<AdItem> origin = new ArrayList<AdItem>();
            for (String del : delList) {
                for (AdItem item : holder.items) {//如果实际数据中不为空，并且包含了
                    if (null != item.type && !TextUtils.isEmpty(item.type) && item.type.contains(del)) {
                        origin.add(item);
                        break;
                    }
                }
            }
            //不在配置中的类型记录日志
            for (AdItem item : holder.items) {
                // This check uses exact equality, unlike the contains match above, so in the
                // example all three items are logged, including the kept banner_a.
                if (TextUtils.isEmpty(item.type) || !delList.contains(item.type)) {
                    LogUtil.warn("info-check",
                            item.type != null
                                    ? StringUtil.newBuilder("invalid type to delete:").append(item.type).toString() : "null type");
                }
            }
            //用筛选后的数据替换原有数据
            holder.items.clear();
            // The old list is emptied before it is replaced, so any other reference to it also
            // sees no items. A missing or empty rule list skips this whole step and keeps every
            // item.
            holder.items = origin;
        }
        //---------------第二步：替换广告 id
        int ll = holder.size();
        for (int i = 0; i < ll; i++) {
            AdItem item = holder.get(i);
            String newName = "";
            if (!TextUtils.isEmpty(holder.type)) {
                // parseRules maps the list type to AdItem templates, and the first template whose
                // type equals the item's type supplies the new id.
                List<AdItem> chk = (List<AdItem>) ((Map) parseRules).get(holder.type);
                if (chk != null) {
                    for (AdItem one : chk) {
                        if (one.type != null && one.type.equals(item.type)) {
                            newName = one.adId;
                            break;
                        }
                    }
                }
            }
            // An empty or missing template id leaves the item's current adId in place.
            if (!TextUtils.isEmpty(newName)) {
                item.adId = newName;
            }
        }

    }
}
