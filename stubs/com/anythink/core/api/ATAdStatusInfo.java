package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) SDK's load state of a placement. */
public class ATAdStatusInfo {
    public final boolean loading;
    public final boolean ready;

    public ATAdStatusInfo(boolean loading, boolean ready) {
        this.loading = loading;
        this.ready = ready;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }
}
