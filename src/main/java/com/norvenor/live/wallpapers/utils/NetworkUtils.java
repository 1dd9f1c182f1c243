/*
 * Static helpers, each reading one thing from the framework. The version comes from package info,
 * network state from ConnectivityManager, dp from display metrics, and the navigation bar from
 * display sizes. Failures have fixed results: an empty string for the version, false for no
 * network. The Fragment overloads need an attached fragment, because requireContext throws
 * IllegalStateException otherwise.
 */
package com.norvenor.live.wallpapers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;

import androidx.fragment.app.Fragment;

/**
 * App version (as request parameters), network state, dp to pixels and the navigation bar.
 * isConnected/isNetworkAvailable, dpToPx/dp2px and hasNavigationBar/needsBottomOffset are one
 * thing each under two names.
 */
public final class NetworkUtils {
    public static String getVersionCode(Context context) {
        try {
            // Turns the int versionCode into its decimal string, so 42 becomes "42". A
            // NameNotFoundException gives "".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline. So does a network that exists but is not connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest. 3 dp at density 1.5 is 4.5, plus 0.5 makes
        // 5.0, so 5 px; at density 2.0 it is exactly 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Fragment fragment, float dp) {
        return dpToPx(fragment.requireContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Fragment fragment, float dp) {
        return dpToPx(fragment.requireContext(), dp);
    }

    /** True when the screen's real size is larger than the size apps get: a navigation bar takes the rest. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // getSize leaves out system decorations and getRealSize does not. A real size of 1080x2340
        // against 1080x2214 means a bar took 126 pixels. A difference in x counts too, as when the
        // bar sits at the side.
        return realSize.x != size.x || realSize.y != size.y;
    }

    public static boolean needsBottomOffset(Activity activity) {
        return hasNavigationBar(activity);
    }
}
