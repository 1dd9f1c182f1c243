package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stand-in for the TopOn (AnyThink) ad SDK: ATSDK is its entry point. The ad stand-ins fill: a load
 * succeeds on the main looper and a loaded ad waits per placement (as the SDK's cache does) until
 * shown. {@link #noFill} is the one switch that makes every load fail.
 */
public class ATSDK {
    /** true: every load of the ad stand-ins fails with "no fill" (for tests). */
    public static boolean noFill;
    public static final Set<String> ready = ConcurrentHashMap.newKeySet();
    public static final Set<String> loading = ConcurrentHashMap.newKeySet();

    /**
     * Empty in this stub; the TopOn SDK initializes with these keys.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    /**
     * Fixed in this stub; the SDK returns its real version name.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void integrationChecking(Context context) {
    }

    public static void setChannel(String channel) {
    }

    /** Loads an ad for placementId: on the main looper, onLoaded or (no fill) onFail. */
    public static void load(String placementId, Runnable onLoaded, Consumer<AdError> onFail) {
        loading.add(placementId);
        post(() -> {
            loading.remove(placementId);
            if (noFill) {
                onFail.accept(new AdError("4001", "no fill"));
                return;
            }
            ready.add(placementId);
            onLoaded.run();
        });
    }

    public static ATAdStatusInfo status(String placementId) {
        return new ATAdStatusInfo(loading.contains(placementId), ready.contains(placementId));
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
