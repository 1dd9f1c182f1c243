/*
 * Base ad request that keeps the id, listener, requested count and a state code, and leaves the
 * network work to doLoad. start checks its parameters and then calls doLoad. A subclass reports
 * back through onSuccess, which calls deliver, or through fail. deliver registers the request with
 * AdPoolManager, schedules its expiry and signals success, while fail recycles the request and
 * reports the error code. Both load and start first clear any expiry still pending for this
 * object.
 */
package ad.mobo.base.request;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import java.util.ArrayList;

import ad.mobo.base.LogUtil;
import ad.mobo.base.StringUtil;
import ad.mobo.base.bean.AdItem;
import ad.mobo.base.interfaces.PullAd;
import ad.mobo.base.manager.AdPoolManager;
import ad.mobo.base.manager.ExpiryTask;
import ad.mobo.base.manager.ValidCheckHandler;
import ad.mobo.rxjava.interfaces.Listener;
import ad.mobo.rxjava.observe.ListenerImpl;

public abstract class AbsRequest implements PullAd {

    public String adId;
    public Listener listener;
    /**
     * Set to 0 by destroy, 1 after doLoad returns in start, 2 in onSuccess and -1 in fail;
     * isSuccess tests for 2.
     */
    public int state;
    public int count;

    @Override
    public final void load(String id, Listener listener) {
        this.adId = id;
        this.listener = listener;
        ValidCheckHandler.instance.handler.removeCallbacksAndMessages(this);
        prepare();
    }

    @Override
    public final void start(Activity activity, String id, int count, String adPlatform, String adType, Listener listener) {
        this.adId = id;
        this.count = count;
        this.listener = listener;
        ValidCheckHandler.instance.handler.removeCallbacksAndMessages(this);
        LogUtil.info("AbsRequest", StringUtil.newBuilder5("start load id =", id, "\tad-platform:",adPlatform,"\t").append(adType).toString());
        // An empty id or a count below 1 skips doLoad and goes to fail, which also recycles this
        // request.
        if (!TextUtils.isEmpty(id) && count >= 1) {
            doLoad(activity);
            state = 1;
            return;
        }
        fail(-1, "request params not valid");
    }

    @Override
    @CallSuper
    public void destroy() {
        state = 0;
    }

    /**
     * Sends a close message with this request as its data, which lets RequestCallback recycle it;
     * without a listener the event is only logged.
     */
    public final void notifyClose() {
        LogUtil.info("AbsRequest", StringUtil.newBuilder("closed id =").append(adId).toString());
        if (listener != null) {
            ((ListenerImpl) listener).dispatch(this, "close");
        } else {
            LogUtil.info("adutil", "close message missed");
        }
    }

    public void prepare() {

    }

    /**
     * Registers this request under its id so AdPoolManager can find it, schedules its expiry, then
     * signals success with no payload.
     */
    public void deliver(ArrayList data) {
            AdPoolManager manager = AdPoolManager.instance;
            synchronized (manager) {
                if (!TextUtils.isEmpty(adId)) {
                    manager.requests.put(adId, this);
                }
            }
        // 3600000 ms is one hour.
        // Posted under this request, so a new load of a reused request drops this expiry.
        ValidCheckHandler.instance.handler.postAtTime(new ExpiryTask(this), this, SystemClock.uptimeMillis() + 3600000);
        if (listener != null) {
            ((ListenerImpl) listener).dispatch(null, "success");
        } else {
            LogUtil.info("adutil", "success message missed");
        }

    }

    /**
     * Marks the request failed, returns it to the pool through recycle, then passes the code to
     * the listener through LogUtil.
     */
    public final void fail(int code, String msg) {
        LogUtil.info("AbsRequest", StringUtil.newBuilder("failed load id =").append(adId).append(",code ").append(code).append(",msg ").append(msg).toString());
        state = -1;
        AdPoolManager.instance.recycle(this);
        LogUtil.notifyFailure(listener, code);
    }

    @Override
    public final String getId() {
        return adId;
    }


    @CallSuper
    @Override
    public boolean isSuccess() {
        return state == 2;
    }

    public abstract void doLoad(Activity activity);

    /**
     * Sets state 2 before deliver, so isSuccess is already true when the success message is sent.
     */
    public final void onSuccess(ArrayList<AdItem> resultList) {
        LogUtil.info("AbsRequest", StringUtil.newBuilder("sucess load id =").append(adId).toString());
        state = 2;
        deliver(resultList);
    }

}
