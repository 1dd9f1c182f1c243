/*
 * Checks that a gray switch the content server reports as off is copied into the static GrayStatus
 * flags by the application's start query, and that the main screen then builds without the game
 * tab. Class setup sets the static flag on and the server switch off before any test runs. The
 * test polls until the flag flips, and class teardown turns both sides back on so later test
 * classes see the switch on.
 */
package com.norvenor.live.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ContentServer;

/** A gray switch turned off on the server reaches GrayStatus through MyApp's start query. */
@RunWith(RobolectricTestRunner.class)
public class StartGrayConfigTest {
    /** Before the application exists (its query may answer before the test runs): on here, off on the server. */
    @BeforeClass
    public static void gameTabOffOnServer() throws Exception {
        GrayStatus.game_tab = true;
        ContentServer.start().setGray("game_tab", false);
    }

    @AfterClass
    public static void gameTabBackOn() throws Exception {
        ContentServer.start().setGray("game_tab", true);
        GrayStatus.game_tab = true;
    }

    @Test
    public void serverSwitchReachesGrayStatusAndTheGameTabGoes() throws Exception {
        // Polls up to 200 times at 20 ms each, about four seconds in all, idling the main looper
        // each round so an answer posted there is delivered; it stops as soon as the flag turns
        // false.
        for (int k = 0; k < 200 && GrayStatus.game_tab; k++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(GrayStatus.game_tab);
        FourDActivity main = Robolectric.buildActivity(FourDActivity.class).setup().get();
        // With the switch off, the main screen is expected to build exactly two tabs.
        assertEquals(2, main.tabLayout.getTabCount());
    }
}
