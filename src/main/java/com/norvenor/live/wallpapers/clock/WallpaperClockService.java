/*
 * Live wallpaper service whose engine hands all clock work to a WallpaperClockManager. onCreate
 * builds the manager, gives it the surface and applies the chosen clock item. onSurfaceChanged
 * passes the new size to the manager and to its clock view. Becoming visible restarts the
 * manager's redraw runnable, and destroying the surface releases the manager. The engine itself
 * draws nothing.
 */
package com.norvenor.live.wallpapers.clock;

import android.content.Context;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.google.gson.Gson;

public class WallpaperClockService extends WallpaperService {
	

	@Override
	public Engine onCreateEngine() {
		return new ClockEngine();
	}

	public final class ClockEngine extends Engine {

		public WallpaperClockManager clockManager = null;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			Context applicationContext = getApplicationContext();
			clockManager = new WallpaperClockManager(applicationContext);
			clockManager.surfaceHolder = surfaceHolder;
			// currentItem is static, so every new engine starts with the item last chosen in the
			// process; in a fresh process it is read back from the JSON saveAndApply stored.
			if (WallpaperClockManager.currentItem == null) {
				// If nothing was saved under this key, Gson returns null for the null string, and
				// no item is applied.
				WallpaperClockManager.currentItem = new Gson().fromJson(clockManager.preferences.getString("wallpaper_image_clock_applied", null), ClockWallpaperItem.class);
			}
			if (WallpaperClockManager.currentItem != null) {
				clockManager.applyItem(WallpaperClockManager.currentItem);
			}
		}

		@Override
		public void onSurfaceChanged(
				SurfaceHolder holder,int format, int width, int height) {
			// The size is stored on the manager even when no clock view exists yet.
			clockManager.width = width;
			clockManager.height = height;
			if(clockManager.clockView != null) {
				clockManager.clockView.resize(width,height);
			}
			// The parent call comes after the clock view has been resized.
			super.onSurfaceChanged(holder,format,width,height);
		}


		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// The manager is released only after the parent has handled the destroyed surface.
			clockManager.release();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				// Restart the redraw loop shortly after becoming visible
				Handler handler = clockManager.handler;
				if (handler != null) {
					// Removing first keeps repeated visibility events from queuing two copies of
					// the runnable. Becoming hidden leaves the loop as it is.
					handler.removeCallbacks(clockManager.drawRunnable);
					clockManager.handler.postDelayed(clockManager.drawRunnable, 100L);
				}
			}
		}
	}
	
}
