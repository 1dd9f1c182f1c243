/*
 * Close-button callback attached to every ad PlaceholderViewHolder shows; it ignores the click.
 */
package com.norvenor.live.wallpapers.adapter;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

public final class NoOpDislikeListener extends ATNativeDislikeListener {
    public NoOpDislikeListener() {
    }

    @Override
    public final void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
    }
}
