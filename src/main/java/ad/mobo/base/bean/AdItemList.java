/*
 * Ordered list of ad sources for one load, with the number of ads wanted. items starts null, so it
 * must be set before size or get is called.
 */
package ad.mobo.base.bean;

import java.util.ArrayList;

/**
 * The ads one load tries, in order, and how many it wants. type is the ad type the loaders are
 * looked up by and the scene the ad config maps ids for; every caller loads native ads.
 */
public final class AdItemList {
    public ArrayList<AdItem> items;
    public int count;
    public String type = "native";

    public final int size() {
        return items.size();
    }

    public final AdItem get(int index) {
        return items.get(index);
    }
}
