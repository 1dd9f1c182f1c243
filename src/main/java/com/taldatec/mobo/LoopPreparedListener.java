package com.taldatec.mobo;

import android.media.MediaPlayer;

/** Starts playback muted and looping once the player is prepared. */
public final class LoopPreparedListener implements MediaPlayer.OnPreparedListener {
    public LoopPreparedListener() {
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        // setVolume takes left and right levels, and 0.0 silences both.
        mediaPlayer.setVolume(0.0F, 0.0F);
        mediaPlayer.setLooping(true);
    }
}
