package com.taldatec.mobo;

import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.AdItem;

public final class NativeAdInfo extends AdItem {
    public Object adItem;

    public NativeAdInfo(MoboAdItem adItem, String key) {
        this.adItem = adItem;
        this.key = key;
    }

    /**
     * Two infos are equal when their keys and ad items are. The hash mixes key with adItem's hash, so
     * adItem must not be null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (NativeAdInfo.class != obj.getClass()) {
            return false;
        }

        return key.equals(((NativeAdInfo) obj).key) && adItem.equals(((NativeAdInfo) obj).adItem);
    }

    @Override
    public final int hashCode() {
        int hashCode = StringUtil.hashCombine(key, -722081857, 31);
        hashCode += adItem.hashCode();
        return hashCode;
    }
}
