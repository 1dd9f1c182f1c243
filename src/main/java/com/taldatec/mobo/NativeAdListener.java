/*
 * Callbacks an ad view gives for load success, load failure and clicks.
 */
package com.taldatec.mobo;

public interface NativeAdListener {
    void onLoadFailed();

    void onAdClicked();

    void onLoadSuccess();
}
