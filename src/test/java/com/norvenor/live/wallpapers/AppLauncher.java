/*
 * Runs LaunchScreen.launch through JUnitCore at most twice: first with robolectric.graphicsMode
 * set to NATIVE, then again with LEGACY if that run fails for any reason. LaunchScreen reads the
 * same property to decide whether to draw the screenshot. Only the last run's failures are printed
 * as traces. Its outcome sets the exit code: 0 on success, 1 otherwise.
 */
package com.norvenor.live.wallpapers;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: boots the app inside Robolectric (through JUnit, which sets up its class loader) with
 * the content server stand-in, runs the splash to the main screen, prints the screen and writes
 * BUILD_DIR/launch.png. Run: mvn -q test-compile exec:java [-DbuildDir=DIR]. Native graphics are
 * tried first; where they don't load, the start runs again without them and writes no picture.
 */
public class AppLauncher {
    public static void main(String[] args) {
        // The property is set before JUnitCore runs because Robolectric reads it when it builds
        // the environment.
        System.setProperty("robolectric.graphicsMode", "NATIVE");
        Result result = new JUnitCore().run(Request.method(LaunchScreen.class, "launch"));
        if (!result.wasSuccessful()) {
            // A failed run has at least one failure, so get(0) finds a message.
            System.out.println("native graphics unavailable or start failed (" + result.getFailures().get(0).getMessage()
                    + "): starting again without native graphics");
            System.setProperty("robolectric.graphicsMode", "LEGACY");
            result = new JUnitCore().run(Request.method(LaunchScreen.class, "launch"));
        }
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves non-daemon threads behind (exec:java would wait for them forever): exit.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
