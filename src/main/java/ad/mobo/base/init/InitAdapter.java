/*
 * Three start-up hooks of an ad network adapter. Only initAd receives a context, so the other two
 * must work from what the adapter already holds.
 */
package ad.mobo.base.init;

import android.content.Context;

/**
 * An ad network's adapter. MyApp registers one per manifest meta-data entry
 * "com.taldatec.ads.register.*" and starts each: test ids first in test mode, then initAd,
 * then registerComponent.
 */
public interface InitAdapter {
    void addTestId();

    void initAd(Context context);

    void registerComponent();
}
