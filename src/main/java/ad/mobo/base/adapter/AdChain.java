package ad.mobo.base.adapter;

import ad.mobo.intercepter.interfaces.Interceptor;

/**
 * Tries the ads of one load in turn until one is loaded.
 */
public interface AdChain {
    /** The next step to try, or null when every ad has been tried. */
    Interceptor findInterceptor();

    /** The outcome of the load, for the chain's listener. */
    void onResult(Object data, String code);
}
