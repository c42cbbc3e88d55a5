/*
 * Gives the libGDX wallpaper backend its own renderer and keeps that renderer in step with the
 * shared preferences, which are read once in the constructor and again on every change. The engine
 * is also the Runnable its handler posts: ten seconds after start it calls the service's
 * scheduleRestart, as it also does whenever it becomes visible with the renderer paused. Tap
 * commands reach the renderer before the default handling.
 */
package evderix.particlelwp;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.eightbitmage.gdxlw.LibdgxWallpaperService;

/**
 * Runs a renderer on the wallpaper's surface, with the preferences and the licence check that the
 * preview activity has.
 */
final class ParticleWallpaperEngine extends LibdgxWallpaperService.LibdgxWallpaperEngine implements
		SharedPreferences.OnSharedPreferenceChangeListener, Runnable {
	private final MyWallpaperService service;
	private final ParticleWallpaperRenderer renderer;
	private final SharedPreferences prefs;
	private final Handler handler = new Handler();

	ParticleWallpaperEngine(LibdgxWallpaperService wallpaperService, MyWallpaperService service) {
		// Qualified super call: the engine is an inner class of the libGDX wallpaper service, so
		// it needs that outer instance.
		wallpaperService.super();
		this.service = service;
		renderer = new ParticleWallpaperRenderer();
		initialize(renderer, new AndroidApplicationConfiguration());
		renderer.setContext(service);
		renderer.setHandler(handler);
		prefs = service.getSharedPreferences("evderix.particlelwp_preferences", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		renderer.readPreferences(prefs);
		// The licence is checked 10 seconds after the engine starts.
		handler.postDelayed(this, 10000);
	}

	final ParticleWallpaperRenderer getRenderer() {
		return renderer;
	}

	@Override
	public final void run() {
		service.scheduleRestart();
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		renderer.readPreferences(sharedPreferences);
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		// A paused renderer asks for the licence again when it is shown.
		if (visible && renderer.isPaused())
			service.scheduleRestart();
	}

	@Override
	public final Bundle onCommand(String action, int x, int y, int z, Bundle extras,
			boolean resultRequested) {
		// Only the tap command reaches the renderer; every command, tap included, still goes on to
		// the default handling.
		if (WallpaperManager.COMMAND_TAP.equals(action))
			renderer.onTap(x, y);
		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	@Override
	public final void onDestroy() {
		// Removes the pending licence run so the handler does not call into the service after this
		// engine is gone.
		handler.removeCallbacks(this);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
