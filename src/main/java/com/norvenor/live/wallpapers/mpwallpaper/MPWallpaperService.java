/*
 * Plays a video as a live wallpaper. Each engine owns one WallpaperPlayer, which it creates and
 * prepares in onCreate. The engine hands the player the holder's surface whenever the surface
 * changes, pauses or resumes it as visibility flips, and releases it on destroy. isPreview()
 * decides whether the player reads the preview media path or the applied one.
 */
package com.norvenor.live.wallpapers.mpwallpaper;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

public class MPWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public final class WallpaperEngine extends Engine {

        public WallpaperPlayer player;

        public WallpaperEngine() {
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            player = new WallpaperPlayer(getApplicationContext(), isPreview());
            // The MediaPlayer must be assigned before prepare(), which calls methods on it
            // directly.
            player.player = new MediaPlayer();
            player.prepare();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Surface surface = holder.getSurface();
            MediaPlayer mediaPlayer = player.player;
            if (mediaPlayer != null) {
                try {
                    // The surface is also stored on the player so resume() can attach it again
                    // after reset() has dropped it.
                    player.surface = surface;
                    mediaPlayer.setSurface(surface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                player.resume();
            } else {
                player.pause();
            }
        }

        @Override
        public void onDestroy() {
            // Releasing the player also unregisters its shared-preference listener.
            player.release();
            super.onDestroy();
        }
    }
}
