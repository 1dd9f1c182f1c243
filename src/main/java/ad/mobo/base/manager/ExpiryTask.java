/*
 * Runnable that recycles one request when run; AbsRequest posts it to expire a delivered ad after
 * an hour.
 */
package ad.mobo.base.manager;

import ad.mobo.base.interfaces.PullAd;

public final class ExpiryTask implements Runnable {

    public final PullAd ad;

    public ExpiryTask(PullAd ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        AdPoolManager.instance.recycle(ad);
    }
}
