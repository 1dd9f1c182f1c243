/*
 * Drives AdLoader through the real adapters under Robolectric. Each test builds an item list,
 * loads it with a fresh activity, runs the main looper until the callbacks arrive, and compares
 * what the listener heard. The adapters' noFill flags and the AdManager default config are static,
 * so tearDown resets them after every test to keep one test from affecting the next.
 */
package ad.mobo.base.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taldatec.ads.admob.AdmobAdapter;
import com.taldatec.ads.moboapps.MoboAppsAdapter;
import com.taldatec.mobo.MoboAdItem;
import com.taldatec.mobo.NativeAdInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import ad.mobo.base.bean.AdItem;
import ad.mobo.base.bean.AdItemList;
import ad.mobo.base.factory.PullFactory;
import ad.mobo.base.manager.AdManager;

/** The native ad pipeline's order of tries, its failure, and the ad config's rules for the scene. */
@RunWith(RobolectricTestRunner.class)
public class AdsPipelineTest {
    /**
     * Gets one entry per callback: the first result's app name on success, or "fail" on failure.
     * Each test gets a new instance, so the list starts empty.
     */
    final ArrayList<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        // The chained assignment sets both static flags to false.
        AdmobAdapter.noFill = MoboAppsAdapter.noFill = false;
        ((Map) AdManager.instance.defaultConfig.deleteRules).clear();
        ((Map) AdManager.instance.defaultConfig.parseRules).clear();
    }

    AdLoader load(AdItem... items) {
        AdLoader loader = new AdLoader();
        loader.data = new AdItemList();
        loader.data.count = 1;
        loader.data.items = new ArrayList<>(Arrays.asList(items));
        loader.listener = new AdLoader.LoadListener() {
            @Override
            public void onSuccess(ArrayList<NativeAdInfo> resultList) {
                heard.add(((MoboAdItem) resultList.get(0).adItem).app_name);
            }

            @Override
            public void onFail() {
                heard.add("fail");
            }
        };
        loader.load(Robolectric.buildActivity(Activity.class).setup().get());
        // Adapters post their results to the main looper. Idling it delivers them before load
        // returns, so the asserts see them.
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    @Test
    public void aFailedOrUnloadableItemPassesTheTurnToTheNext() {
        AdmobAdapter.noFill = true;
        // no-fill, an empty id, a platform without a loader, then one that fills
        load(new AdItem("admob", "a"), new AdItem("moboapps", ""), new AdItem("none", "b"),
                new AdItem("moboapps", "c"));
        // Only the fourth item delivered an ad. The three before it passed the turn on without
        // adding anything to heard.
        assertEquals(Arrays.asList("Plain moboapps ad"), heard);
    }

    @Test
    public void whenEveryItemFailsTheListenerHearsOneFailure() {
        AdmobAdapter.noFill = MoboAppsAdapter.noFill = true;
        load(new AdItem("admob", "a"), new AdItem("moboapps", "c"));
        // The listener hears one "fail" for the whole list, not one per item.
        assertEquals(Arrays.asList("fail"), heard);
    }

    @Test
    public void eachLoadTakesItsOwnAdFromTheCache() {
        load(new AdItem("admob", "same"));
        load(new AdItem("admob", "same"));
        assertEquals(Arrays.asList("Plain admob ad", "Plain admob ad"), heard);
        // Both loads heard an admob ad for id "same". Afterwards the cache holds none for that id,
        // so neither load left a spare ad behind.
        assertNull(PullFactory.cacheFactory.pollAds("same", 1, false));
    }

    @Test
    public void theAdConfigKeepsItsPlatformsForTheSceneAndSwapsTheirIds() {
        ((Map) AdManager.instance.defaultConfig.deleteRules).put("native", Arrays.asList("moboapps"));
        ((Map) AdManager.instance.defaultConfig.parseRules).put("native", Arrays.asList(new AdItem("moboapps", "d")));
        AdLoader loader = load(new AdItem("admob", "a"), new AdItem("moboapps", "c"));
        assertEquals(Arrays.asList("Plain moboapps ad"), heard);
        // With the "native" rules set, the ad comes from moboapps, and the first item's id reads
        // "d" instead of "a" or "c".
        assertEquals("d", loader.data.get(0).adId);
    }
}
