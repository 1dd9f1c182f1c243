/*
 * Bridges a source's dispatch to a ResultCallback, moving it to the main looper when a scheduler
 * is set; one instance is made per subscription.
 */
package ad.mobo.rxjava.observe;

import ad.mobo.rxjava.handler.HandlerScheduler;
import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.interfaces.ResultCallback;

/**
 * Hands each dispatch to the callback, through the scheduler when there is one, else at once.
 */
public final class ListenerImpl implements Listener {
    public final ResultCallback callback;
    public final HandlerScheduler scheduler;

    public ListenerImpl(ResultCallback callback, HandlerScheduler scheduler) {
        this.callback = callback;
        this.scheduler = scheduler;
    }

    public final void dispatch(final Object data, final String state) {
        if (scheduler == null) {
            callback.onResult(data, state);
        } else {
            // The lambda captures data and state, so the callback sees the values of this dispatch
            // even if later dispatches follow before it runs.
            scheduler.schedule(() -> callback.onResult(data, state));
        }
    }
}
