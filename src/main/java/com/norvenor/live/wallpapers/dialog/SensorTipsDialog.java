/*
 * A small dialog that tells the user about the motion sensor, with a close button and a contact-us
 * button. Both buttons dismiss the dialog. Contact-us then, if contactListener is set, casts it to
 * ThreeDClickHandler, takes its fragment's activity as FourDActivity and opens that activity's
 * contact screen, so the listener must be that concrete type, attached to that activity.
 */
package com.norvenor.live.wallpapers.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fragment.ThreeDClickHandler;
import com.pixel3d.livng.wallpapers.R;

@SuppressWarnings("unused")
public final class SensorTipsDialog extends BaseDialog implements View.OnClickListener {

    public ContactCallback contactListener;

    public SensorTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_contact_us:
                dismiss();
                // A listener of any other type, or a fragment hosted elsewhere, fails here with a
                // ClassCastException.
                if (null != contactListener)
                    ((FourDActivity) ((ThreeDClickHandler) contactListener).fragment.getActivity()).showContactUs(true);
                break;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sensor_tips);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
    }

    /**
     * Declares no methods; it only types contactListener, which onClick casts to its concrete
     * class.
     */
    public interface ContactCallback {
    }

}
