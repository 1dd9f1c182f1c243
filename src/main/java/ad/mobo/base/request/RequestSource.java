/*
 * Source that starts the ad chain when it is subscribed. It builds an AdChainImpl from the
 * activity reference, the loader's data, the enabled flag and the listener, then asks the chain
 * for an interceptor. That interceptor runs through its own Observable with an InterceptorCallback
 * tied to the chain. When no interceptor is found, nothing further happens.
 */
package ad.mobo.base.request;

import java.lang.ref.WeakReference;

import ad.mobo.base.adapter.AdChain;
import ad.mobo.base.chain.AdChainImpl;
import ad.mobo.intercepter.chain.InterceptorCallback;
import ad.mobo.intercepter.chain.InterceptorSource;
import ad.mobo.intercepter.interfaces.Interceptor;
import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.interfaces.Source;
import ad.mobo.rxjava.observe.Observable;

public final class RequestSource implements Source {
    public final WeakReference activityRef;
    public final boolean enabled;
    public final AdLoader owner;

    public RequestSource(AdLoader loader, WeakReference ref) {
        owner = loader;
        activityRef = ref;
        // Always true here, so the chain is always built enabled.
        enabled = true;
    }

    @Override
    public final void subscribe(Listener listener) {
        AdChain adChain = new AdChainImpl(activityRef, owner.data, enabled, listener);
        Interceptor itcp = adChain.findInterceptor();
        if (itcp != null) {
            Source source = new InterceptorSource(itcp);
            new Observable(source).subscribe(new InterceptorCallback(adChain, itcp));
        }
    }
}
