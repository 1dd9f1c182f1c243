/*
 * Native ad display view that does no loading of its own: setup attaches a click listener and
 * applies the default adapter's layout, and an outside loader later hands it the ad to show.
 */
package ad.mobo.base.view;

import android.content.Context;
import android.util.AttributeSet;

import ad.mobo.base.NativeAdAdapter;

import com.taldatec.mobo.NativeAdListener;
import com.taldatec.mobo.NativeDisplayView;

/**
 * Shows the native ad an AdLoader delivered (setNativeResponseInfo), in the layout its adapter
 * sets; it has no load of its own.
 */
public class NativeNoControllView extends NativeDisplayView {

    public NativeNoControllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter does the layout work by calling setAdLayout back on this view.
     */
    public void setAdapter(NativeAdAdapter adapter) {
        adapter.bind(this);
    }

    /** The default adapter's layout, with listener told of clicks. */
    public void setup(NativeAdListener listener) {
        setNativeListener(listener);
        setAdapter(new NativeAdAdapter());
    }
}
