/*
 * Robolectric checks of FourDActivity's settings screen. Each case starts from reset singletons,
 * mounted storage and a rotation-vector sensor, then builds the activity through resume so its
 * fragments have views. Fragments are found by type, driven with key presses, clicks or direct
 * listener calls, and judged by the SPManager preferences, label text, started intents and dialog
 * visibility they leave. Every path to rating, whether from settings or from the sensor tips, is
 * checked on the activity's own ratingDialog field.
 */
package com.norvenor.live.wallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvenor.live.wallpapers.dialog.RatingDialog;
import com.norvenor.live.wallpapers.dialog.SensorTipsDialog;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.utils.SPManager;
import com.pixel3d.livng.wallpapers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Settings tab sliders, the rating dialog's two ways, and "contact us" of the sensor tips. */
@RunWith(RobolectricTestRunner.class)
public class GameSetSettingsTest {
    FourDActivity activity;

    @Before
    public void setUp() throws Exception {
        // Done first, so nothing the activity creates below is reset afterwards.
        GameSetGameTabTest.resetSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's SensorManager has no sensors until one is added, so without this a lookup
        // of the rotation-vector sensor would give null.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // fragments are attached with views by the time a case runs.
        activity = Robolectric.buildActivity(FourDActivity.class).setup().get();
    }

    <T extends Fragment> T fragment(Class<T> type) {
        // Only the activity's top-level fragments are searched, not child managers; the first
        // match wins, and null comes back when none is found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Calls onKeyDown on the view directly, without focus or dispatch; a SeekBar then moves by its
     * key increment and reports the change to its listener as coming from the user.
     */
    static void press(View v, int key) {
        v.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void slidersSavePrefsAndLabels() {
        // One key step on each bar; each bar's preference and its label must then show the same
        // number.
        View root = fragment(SettingsFragment.class).getView();
        press(root.findViewById(R.id.sb_range), KeyEvent.KEYCODE_DPAD_RIGHT);
        press(root.findViewById(R.id.sb_speed), KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(11, SPManager.getInstance().getInt("moving_range", 0));
        assertEquals(9, SPManager.getInstance().getInt("moving_speed", 0));
        assertEquals("11", ((TextView) root.findViewById(R.id.tv_range)).getText().toString());
        assertEquals("9", ((TextView) root.findViewById(R.id.tv_speed)).getText().toString());
    }

    RatingDialog openRating() {
        fragment(SettingsFragment.class).getView().findViewById(R.id.rating_layout).performClick();
        // Idles the main looper so anything the click posted has run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.ratingDialog.isShowing());
        return activity.ratingDialog;
    }

    static void rate(RatingDialog d, float stars) {
        RatingBar bar = d.findViewById(R.id.ratingBar);
        // The listener is called directly with fromUser true; RatingBar.setRating would report the
        // change with fromUser false.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        RatingDialog d = openRating();
        rate(d, 5);
        // Null if nothing was started, and then the next line fails with a NullPointerException.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.rating_url), view.getDataString());
        assertTrue(SPManager.getInstance().getBoolean("RATING_VALUE", false));
        assertFalse(d.isShowing());
    }

    @Test
    public void twoStarsGiveTheFeedbackPageAndSubmitClearsIt() {
        RatingDialog d = openRating();
        rate(d, 2);
        assertEquals(View.VISIBLE, d.submitButton.getVisibility());
        assertEquals(activity.getString(R.string.rating_dialog_title2), d.titleView.getText().toString());
        d.suggestionInput.setText("more games");
        d.submitButton.performClick();
        assertEquals("We have received your feedback , thanks !", ShadowToast.getTextOfLatestToast());
        assertTrue(SPManager.getInstance().getBoolean("RATING_VALUE", false));
        assertEquals("", d.suggestionInput.getText().toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void contactUsOpensTheFeedbackPage() {
        // ThreeDFragment lives in WallpaperFragment's child manager, which fragment() does not
        // search; the last match is kept, and a missing one leaves null, failing at the click
        // below.
        ThreeDFragment threeD = null;
        for (Fragment f : fragment(WallpaperFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof ThreeDFragment) threeD = (ThreeDFragment) f;
        }
        threeD.getView().findViewById(R.id.tv_sensor_error).performClick();
        SensorTipsDialog tips = threeD.sensorErrorDialog;
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.tv_contact_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tips.isShowing());
        assertTrue(activity.ratingDialog.isShowing());
        // Contact us reaches the rating dialog already on its feedback page, the same page two
        // stars lead to.
        assertEquals(View.VISIBLE, activity.ratingDialog.submitButton.getVisibility());
    }
}
