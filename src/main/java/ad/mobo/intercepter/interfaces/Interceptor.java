/*
 * Single-method contract that each chain step implements to start its request and report through
 * the listener.
 */
package ad.mobo.intercepter.interfaces;

import ad.mobo.rxjava.interfaces.Listener;

/**
 * One step of an ad chain: starts its request, whose outcome goes to the listener.
 */
public interface Interceptor {
    void intercept(Listener listener);
}
