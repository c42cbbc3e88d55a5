/*
 * Stand-in for libGDX's AndroidApplication (see README): an activity whose view's touches and
 * life cycle drive the listener through AndroidBackend.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity {
	private AndroidBackend backend;

	/** Starts the backend: create and resize come on the first frame, not here. */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		// config is ignored here, unlike libGDX, which reads its settings.
		backend = new AndroidBackend(listener, this);
		View view = new View(this) {
			@Override
			protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
				backend.setSize(width, height);
			}
		};
		view.setOnTouchListener(backend);
		setContentView(view);
	}

	/** Runs the runnable on the loop before the next frame. */
	public void postRunnable(Runnable runnable) {
		backend.post(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		backend.resume();
	}

	@Override
	protected void onPause() {
		backend.pause();
		super.onPause();
	}
}
