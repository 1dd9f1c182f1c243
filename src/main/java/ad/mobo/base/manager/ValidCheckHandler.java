/*
 * Owns a background handler thread named valid-check, started when the singleton is created, on
 * which request expiry tasks run.
 */
package ad.mobo.base.manager;

import android.os.Handler;
import android.os.HandlerThread;

public final class ValidCheckHandler {
    public static final ValidCheckHandler instance = new ValidCheckHandler();
    public Handler handler;

    public ValidCheckHandler() {
        HandlerThread thread = new HandlerThread("valid-check");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
