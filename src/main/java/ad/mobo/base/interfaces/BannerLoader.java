/*
 * Contract for a loader that builds an AdView inside a parent and releases it.
 */
package ad.mobo.base.interfaces;

import android.widget.FrameLayout;

import com.taldatec.admob.AdView;

public interface BannerLoader {

    AdView getAd();

    AdView createBanner(FrameLayout parent);

    void release();
}
