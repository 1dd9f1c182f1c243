/*
 * Supplies a MediaPlayer prepared callback whose handler takes no action when preparation
 * finishes.
 */
package com.norvenor.live.wallpapers.constants;

import android.media.MediaPlayer;

public final class SilentPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }
}
