/*
 * Drives the fallback loop of an ad chain. Each step is subscribed through a fresh Observable with
 * a new callback attached, and each "failed" result asks the chain for its next step and
 * subscribes again. The chain's own cursor is the shared state, so the loop ends on the first
 * result that is not a failure or when findInterceptor returns null.
 */
package ad.mobo.intercepter.chain;

import ad.mobo.base.adapter.AdChain;
import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.ResultCallback;
import ad.mobo.rxjava.observe.Observable;

/**
 * Hears the request of interceptor. When it failed, the chain's next interceptor is tried; a
 * success, or a failure with none left, goes to the chain.
 */
public final class InterceptorCallback implements ResultCallback {
    public final AdChain chain;
    public final Interceptor interceptor;

    public InterceptorCallback(AdChain chain, Interceptor interceptor) {
        this.chain = chain;
        this.interceptor = interceptor;
    }

    @Override
    public final void onResult(Object data, String code) {
        if ("failed".equals(code)) {
            Interceptor next = chain.findInterceptor();
            if (next != null) {
                // The new Observable has no schedulers, so the next request starts at once on the
                // thread that delivered the failure.
                new Observable(new InterceptorSource(next)).subscribe(new InterceptorCallback(chain, next));
                return;
            }
        }
        chain.onResult(data, code);
    }
}
