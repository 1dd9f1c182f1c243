/*
 * Base activity for the screens in this package. It can turn on a translucent navigation bar,
 * gives the status bar a light, full-screen layout for one package name only, and on destroy
 * unregisters the broadcast receiver that a subclass stores.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Subclasses may assign this field; when it is non-null, onDestroy unregisters it from
     * LocalBroadcastManager before the activity is torn down.
     */
    public BroadcastReceiver receiver;

    public final void setTranslucentNavigation() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an exact match with this one package string changes the decor view's flags; any
        // other package keeps the default system UI.
        if (getPackageName().equals("com.hotwallpaper3d.hd.light")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onDestroy() {
        if (null != receiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
