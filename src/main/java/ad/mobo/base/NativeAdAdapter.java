/*
 * Applies one fixed layout and the view id mapping from AdViewConfigs to a display view, so every
 * view bound through it looks the same.
 */
package ad.mobo.base;

import com.norvenor.live.wallpapers.adsmanager.AdViewConfigs;
import com.pixel3d.livng.wallpapers.R;
import com.taldatec.mobo.NativeDisplayView;

/**
 * Lays out a native ad view: mediation_native_ad_base_layout with the ids AdViewConfigs names.
 */
public class NativeAdAdapter {
    public void bind(NativeDisplayView view) {
        view.setAdLayout(R.layout.mediation_native_ad_base_layout, AdViewConfigs.createAdViewConfig());
    }
}
