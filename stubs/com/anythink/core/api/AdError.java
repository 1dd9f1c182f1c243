package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) SDK's load/show error. */
public class AdError {
    public final String code;
    public final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
