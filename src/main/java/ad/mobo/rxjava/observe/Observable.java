/*
 * Minimal one-shot observable: it wraps a Source, takes optional schedulers, and on subscribe
 * wires the callback to a new ListenerImpl before starting the source.
 */
package ad.mobo.rxjava.observe;

import ad.mobo.rxjava.handler.HandlerScheduler;
import ad.mobo.rxjava.interfaces.ResultCallback;
import ad.mobo.rxjava.interfaces.Source;

/**
 * subscribe starts the source on subscribeScheduler and delivers its results on observeScheduler;
 * a scheduler left null means the calling thread, at once.
 */
public final class Observable {
    public final Source source;
    /**
     * Public and mutable. Assign both schedulers before calling subscribe, because subscribe reads
     * them at that moment.
     */
    public HandlerScheduler subscribeScheduler;
    public HandlerScheduler observeScheduler;

    public Observable(Source source) {
        this.source = source;
    }

    public final void subscribe(ResultCallback callback) {
        // observeScheduler is read here, so changing it after subscribe does not move delivery to
        // another thread.
        final ListenerImpl listener = new ListenerImpl(callback, observeScheduler);
        if (subscribeScheduler == null) {
            source.subscribe(listener);
        } else {
            subscribeScheduler.schedule(() -> source.subscribe(listener));
        }
    }
}
