/*
 * Contract for one ad request: it is loaded or started with an id and listener, can be cancelled
 * and destroyed, and reports its id, success and type.
 */
package ad.mobo.base.interfaces;

import android.app.Activity;

import ad.mobo.rxjava.interfaces.Listener;

public interface PullAd {

    void load(String id, Listener listener);

    void start(Activity activity, String id, int count, String adPlatform, String adType, Listener listener);

    void cancel();

    void destroy();

    String getId();

    boolean isSuccess();

    String getType();
}
