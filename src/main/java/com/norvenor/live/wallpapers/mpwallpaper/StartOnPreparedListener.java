package com.norvenor.live.wallpapers.mpwallpaper;

import android.media.MediaPlayer;

/**
 * Starts playback once the player is prepared and marks it active, so pause() and resume() act
 * from then on.
 */
public final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    public final WallpaperPlayer wallpaperPlayer;

    public StartOnPreparedListener(WallpaperPlayer wallpaperPlayer) {
        this.wallpaperPlayer = wallpaperPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        wallpaperPlayer.active = true;
        mediaPlayer.start();
    }
}
