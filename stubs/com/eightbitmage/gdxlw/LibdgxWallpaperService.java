/*
 * Stand-in for the libGDX live-wallpaper backend (see README): its engine does for a wallpaper
 * what AndroidApplication does for an activity. The surface gives the size, frames run only
 * while the wallpaper is visible, and its touches go to the input processor.
 */
package com.eightbitmage.gdxlw;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidBackend;

public abstract class LibdgxWallpaperService extends WallpaperService {

	public class LibdgxWallpaperEngine extends Engine {
		private AndroidBackend backend;

		/** Starts the backend: create and resize come on the first visible frame with a size. */
		public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
			backend = new AndroidBackend(listener, LibdgxWallpaperService.this);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			backend.setSize(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible)
				backend.resume();
			else
				backend.pause();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			backend.onTouch(null, event);
		}

		@Override
		public void onDestroy() {
			backend.pause();
			super.onDestroy();
		}
	}
}
