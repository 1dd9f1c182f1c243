/*
 * Checks that BaseFragmentActivity, started with a fragment class in its "fragment_key" extra,
 * still holds exactly one fragment after it is recreated. That fragment must be both the one in
 * the content container and the one in the activity's fragment field.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.norvenor.live.wallpapers.fragment.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screen that shows the one fragment its intent names. */
@RunWith(RobolectricTestRunner.class)
public class FragmentScreenTest {

    @Test
    public void aRecreatedScreenStillShowsOneFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment_key", CameraFragment.class);
        ActivityController<BaseFragmentActivity> screen = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup();
        // recreate() replaces the activity with a new instance and the fragment manager restores
        // the saved fragment, so the count check fails if the new instance adds its own fragment
        // on top of the restored one.
        screen.recreate();
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        assertEquals(1, fragments.getFragments().size());
        // screen.get() now returns the new instance, so its field must point at the fragment that
        // is actually attached.
        assertSame(fragments.findFragmentById(android.R.id.content), screen.get().fragment);
    }
}
