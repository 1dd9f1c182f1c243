/*
 * Drives GameActivity's loading text and failure layout from WebView page-load callbacks. A page
 * start shows the loading text, a visible commit hides it, and an error swaps it for the failure
 * layout. Every link is loaded in the same WebView.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class GameWebViewClient extends WebViewClient {
    public final GameActivity activity;

    public GameWebViewClient(GameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageCommitVisible(WebView webView, String url) {
        super.onPageCommitVisible(webView, url);
        // Runs once the new page's content is about to be drawn, so the loading text disappears
        // when real content first shows.
        if (activity.loadingText.getVisibility() == View.VISIBLE) {
            activity.loadingText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (activity.loadingText.getVisibility() == View.GONE) {
            activity.loadingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // The failure layout is shown only while the page is still loading and the layout is still
        // hidden. An error after the page became visible, or a repeated error, therefore leaves
        // the views as they are.
        if (activity.loadingText.getVisibility() == View.VISIBLE && activity.failLayout.getVisibility() == View.GONE) {
            activity.failLayout.setVisibility(View.VISIBLE);
            activity.loadingText.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Loads the link in this WebView and returns true to tell the WebView that the app has
        // handled the navigation itself.
        webView.loadUrl(url);
        return true;
    }
}
