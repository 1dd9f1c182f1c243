/*
 * Edits the passed list in place, since nothing is returned.
 */
package ad.mobo.base.interfaces;

import ad.mobo.base.bean.AdItemList;

/**
 * Rewrites the ads of a load (which to keep, which ids) from the ad config.
 */
public interface AdConfigProcessor {
    void process(AdItemList adItemList);
}
