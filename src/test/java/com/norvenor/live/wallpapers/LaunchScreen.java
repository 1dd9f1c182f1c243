/*
 * Drives a Robolectric device by hand. boot installs the manifest's providers, starts any services
 * they requested, and opens the launcher activity. run then advances the main looper in 50 ms
 * steps, following activity starts, service starts and finishing activities. A list mirrors the
 * back stack with the top last, and the services map holds one controller per service class. The
 * screen is 360x640 dp at xhdpi, which is 720x1280 pixels.
 */
package com.norvenor.live.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ContentServer;

/**
 * Not a test (its name matches no Surefire pattern): the body AppLauncher runs. boot() is the
 * device's part: the manifest's content providers installed, its launcher activity started, the
 * activities and services that the app or a provider start followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {
    /** The services created since boot(), by class name: a service is created once, then only started. */
    static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Before the application exists: MyApp's first request already goes to the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Static and run once for the class, so the server is up before the application's first
        // request.
        ContentServer.start();
    }

    @Test
    public void launch() throws Exception {
        List<ActivityController<? extends Activity>> stack = boot();
        // 6500 ms of looper time is taken as 130 steps of 50 ms, and run starts every activity the
        // splash opens in that time.
        run(stack, 6500);
        // the lists come over HTTP (real time): give them a moment
        for (int k = 0; k < 30; k++) {
            // Each turn lets 100 ms pass in real time, so network threads can deliver, then 100 ms
            // on the looper, so their posted results run. 30 turns give about three seconds of
            // each.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The last entry is the activity that start and run keep on top.
        Activity top = stack.get(stack.size() - 1).get();
        System.out.println("screen: " + top.getClass().getSimpleName());
        View root = top.getWindow().getDecorView();
        dump(root, "");
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // The size comes from the laid-out decor view, about 720 by 1280 pixels with these
            // qualifiers.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // Uses "target" when -DbuildDir is not given; mkdirs creates any missing parent
            // folders.
            File out = new File(System.getProperty("buildDir", "target"), "launch.png");
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 is ignored.
                shot.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot -> " + out.getAbsolutePath());
        }
    }

    /**
     * Installs the manifest's content providers (androidx.startup, Firebase's init) in their init
     * order, then starts the launcher activity of the manifest, on a device whose storage is
     * mounted. Returns the activity stack, top last.
     */
    public static List<ActivityController<? extends Activity>> boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the map makes a second boot create new services instead of reusing those of an
        // earlier run.
        services.clear();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Sorts by initOrder from high to low, since Android starts providers with a higher
        // initOrder first: initOrder 100 installs before 0.
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo provider : providers) {
            // Each provider is built from the class name in the manifest; asSubclass throws
            // ClassCastException if that class is not a ContentProvider.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // Providers may start services while they initialize, and these are created before the
        // first activity.
        startServices();
        // Set before any activity starts, so app code that checks
        // Environment.getExternalStorageState sees MEDIA_MOUNTED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        // getLaunchIntentForPackage gives an explicit intent for the launcher activity, which
        // start needs because it reads the component.
        start(stack, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return stack;
    }

    /** Runs the main looper for millis, starting each activity an activity asks for and closing finished ones. */
    public static void run(List<ActivityController<? extends Activity>> stack, long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            // Drains every activity start queued during the step, so several activities may open
            // in one step.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                start(stack, next);
            }
            startServices();
            // Scans from the top down so that removals do not shift the indexes still to be
            // visited.
            for (int k = stack.size() - 1; k >= 0; k--) {
                if (!stack.get(k).get().isFinishing()) continue;
                if (k == stack.size() - 1) {
                    // The top activity is resumed, so it goes through pause and stop before
                    // destroy. The one below was stopped and comes back with restart and resume.
                    stack.remove(k).pause().stop().destroy();
                    // If the activity below is finishing too, the next turn finds it at the new
                    // top and closes it the same way.
                    if (k > 0) stack.get(k - 1).restart().resume();
                } else {
                    // A finishing activity under the top is already stopped, so destroy is all it
                    // needs.
                    stack.remove(k).destroy();
                }
            }
        }
    }

    /** A new activity goes on top; one already in the stack (singleTask) comes to the top with the intent. */
    static void start(List<ActivityController<? extends Activity>> stack, Intent intent) throws Exception {
        // The intent must name a component. An implicit intent has none, and getClassName then
        // throws NullPointerException.
        String name = intent.getComponent().getClassName();
        System.out.println("-> " + name.substring(name.lastIndexOf('.') + 1) + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // As on a device, the old top is paused before the new activity resumes and stopped only
        // afterwards.
        if (top != null) top.pause();
        // Reads launchMode from the manifest entry. For any other mode the loop below is skipped
        // and a new instance always goes on top.
        boolean singleTask = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        for (int k = 0; k < stack.size() && singleTask; k++) {
            if (stack.get(k).get().getClass().getName().equals(name)) {
                // Clears everything above the found activity. The old top was only paused, so it
                // is stopped first; the ones beneath it are already stopped.
                while (stack.size() > k + 1) {
                    ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                    (above == top ? above.stop() : above).destroy();
                }
                // If the found activity is the top, it was only paused and resume is enough;
                // otherwise it was stopped and needs restart first. newIntent hands it the intent
                // either way.
                if (stack.get(k) == top) stack.get(k).newIntent(intent).resume();
                else stack.get(k).newIntent(intent).restart().resume();
                return;
            }
        }
        // setup() takes the new activity through create, start and resume with the intent.
        // Stopping the old top only afterwards keeps the device's order.
        stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
        if (top != null) top.stop();
    }

    /** Creates each service that the app or a provider started (once) and hands it the start. */
    static void startServices() throws Exception {
        Intent intent;
        // Drains every service start queued since the last call.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("=> " + name.substring(name.lastIndexOf('.') + 1) + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                // The first start for a class creates the service, and later starts reuse it, so a
                // running service is never created twice.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // Passes the intent to onStartCommand with flags 0 and start id 0.
            service.withIntent(intent).startCommand(0, 0);
        }
    }

    /** Visible views, one a line: class, id name, text. */
    static void dump(View v, String indent) {
        // A hidden view, or one lying fully off screen, is skipped together with its whole
        // subtree.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry, such as one set in code, throws NotFoundException
                // and is printed without a name.
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            // Children go two spaces deeper, so the printed indentation mirrors the view tree.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
