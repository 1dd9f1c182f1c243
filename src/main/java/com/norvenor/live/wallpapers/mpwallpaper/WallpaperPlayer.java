/*
 * Wraps one MediaPlayer that plays a looping, muted video onto a wallpaper surface. The owner
 * assigns player and then calls prepare(). prepare() configures the player, takes the preview or
 * applied media path from SPManager, binds a StartOnPreparedListener to this, and prepares
 * synchronously. pause() and resume() act only while active is true, and the surface field keeps
 * the last surface so resume() can rebuild playback on it. A change to the "wallpaper" preference
 * resets and re-prepares the player; release() unregisters that listener and frees the player.
 */
package com.norvenor.live.wallpapers.mpwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.Surface;

import com.norvenor.live.wallpapers.utils.SPManager;

import java.io.IOException;

public final class WallpaperPlayer implements SharedPreferences.OnSharedPreferenceChangeListener {

    public MediaPlayer player;
    /**
     * Starts false, and pause() and resume() do nothing until something sets it.
     */
    public boolean active = false;
    public boolean preview;
    public SharedPreferences preferences;
    public Surface surface;

    public WallpaperPlayer(Context context, boolean preview) {
        this.preview = preview;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Registered here, and release() is the only place that unregisters it.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public void release() {
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        try {
            if (player == null) {
                return;
            }
            // stop() is called only while playing, but release() follows either way, and any
            // exception from the player is caught and printed.
            if (player.isPlaying()) {
                player.stop();
            }
            player.setSurface(null);
            player.setOnPreparedListener(null);
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            if (active && player != null && player.isPlaying()) {
                player.pause();
                // Detaching the surface on pause pairs with resume(), which attaches the saved
                // field again after reset().
                if (surface != null) {
                    player.setSurface(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a held surface, playback is rebuilt: reset() returns the player to the idle state
     * setDataSource needs and drops the surface, which is then attached again before prepare()
     * applies the settings again. Without a surface, it just continues.
     */
    public void resume() {
        if (active && player != null) {
            try {
                if (surface != null) {
                    player.reset();
                    player.setSurface(surface);
                    prepare();
                } else {
                    player.start();                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void prepare() {
        try {
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            // Zero volume on both channels keeps the video silent whatever the stream type.
            player.setVolume(0.0F, 0.0F);
            player.setLooping(true);
            player.setOnPreparedListener(new StartOnPreparedListener(this));
            // The preview flag picks between two SPManager keys, so the live preview and the
            // applied wallpaper can play different files.
            player.setDataSource(preview ? SPManager.getInstance().getString("wallpaper_media_path_preview") :
                    SPManager.getInstance().getString("wallpaper_media_path_applied"));
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // This call blocks until the source is ready. Only IOException is caught here, so
            // other exceptions reach the caller, and resume() catches them.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "wallpaper":
                if (player != null) {
                    // reset() returns the player to idle so prepare() can set the data source
                    // again.
                    player.reset();
                    prepare();
                }
                break;
            default:
                break;
        }
    }

}
