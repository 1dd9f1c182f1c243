/*
 * Posts work to the main looper after a fixed delay in milliseconds.
 */
package ad.mobo.rxjava.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, delay ms after it is scheduled (0: on the next loop).
 */
public final class HandlerScheduler {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int delay;

    public HandlerScheduler(int delay) {
        this.delay = delay;
    }

    public final void schedule(Runnable runnable) {
        // Even with a delay of 0 the work is queued behind pending messages and never runs inline,
        // so a caller on the main thread returns before it runs.
        handler.postDelayed(runnable, delay);
    }
}
