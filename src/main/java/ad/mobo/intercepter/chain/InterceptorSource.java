/*
 * Wraps one interceptor as an Observable's source, so subscribing starts that interceptor's
 * request with the listener the Observable builds.
 */
package ad.mobo.intercepter.chain;

import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.interfaces.Source;

/**
 * Makes an interceptor's request the work of an Observable.
 */
public final class InterceptorSource implements Source {
    public final Interceptor interceptor;

    public InterceptorSource(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public final void subscribe(Listener listener) {
        // Nothing is scheduled here; the request runs on whatever thread Observable chose.
        interceptor.intercept(listener);
    }
}
