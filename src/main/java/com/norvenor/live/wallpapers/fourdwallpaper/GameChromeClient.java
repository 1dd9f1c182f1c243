/*
 * WebChromeClient for the game web view that handles JavaScript alerts by deferring to the
 * platform default.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class GameChromeClient extends WebChromeClient {
    public GameChromeClient() {
    }

    @Override
    public final boolean onJsAlert(WebView webView, String webUrl, String message, JsResult result) {
        // Returns whatever the default implementation returns for the alert.
        return super.onJsAlert(webView, webUrl, message, result);
    }
}
