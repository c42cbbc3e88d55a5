/*
 * Runs the particle renderer as a libGDX application inside a normal activity. onCreate builds the
 * renderer, gives it the application context and a main-thread Handler, and reads the wallpaper
 * preferences, then reads them again on every later change. The isLicensed result decides between
 * posting an ActivityRunner after 10 s and pausing rendering with an error notification; onResume
 * repeats the check while the renderer is paused and, when it passes, scheduleRestart asks
 * LicenseManager to check with a LicenseCallback. Volume keys and menu items post PauseTask or
 * ResumeTask to the renderer through postRunnable, clear touch points, or open Settings or
 * GalleryViewer.
 */
package evderix.particlelwp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import evderix.particlelwp.screenshotviewer.GalleryViewer;

public class BlobwallpaperActivity extends AndroidApplication implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	ParticleWallpaperRenderer renderer;
	TapListener controller;
	public Handler handler;
	LicenseManager dispatcher;
	final String liveWallpaperName = "particlelivewallpaper";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created on the UI thread, so runnables posted to it by the renderer run on the main
		// thread.
		handler = new Handler();
		dispatcher = new LicenseManager(getApplicationContext());
		boolean isLicensed = this.isLicensed();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		renderer = new ParticleWallpaperRenderer();
		initialize(renderer, config);
		renderer.setContext(getApplicationContext());
		renderer.setHandler(handler);

		Handler restartHandler = new Handler();
		if (isLicensed)
			restartHandler.postDelayed(new ActivityRunner(this), 10000);
		else
		{
			renderer.pauseRendering();
			showNotification("GL_INVALID_FRAMEBUFFER_OPERATION.");
		}
		// This file name is the package name plus "_preferences", the default file that the
		// Settings preference screen writes to.
		SharedPreferences prefs = getSharedPreferences(
				"evderix.particlelwp_preferences", Context.MODE_PRIVATE);
		// The activity itself is the listener, so it stays reachable while registered; it is
		// removed in onDestroy.
		prefs.registerOnSharedPreferenceChangeListener(this);
		controller = new TapListener(this);
		renderer.readPreferences(prefs);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		renderer.readPreferences(sharedPreferences);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (renderer.isPaused())
			if (isLicensed()) {
				scheduleRestart();
			} else
				showNotification("GL_INVALID_FRAMEBUFFER_OPERATION.");

	}

	// returns false when the key package is installed
	private boolean isLicensed() {
		Context mContext = getApplicationContext();
		try {
			PackageInfo keyPackageInfo = mContext.getPackageManager()
					.getPackageInfo(
							"evderix.particlelwp.unlocker.pro.key.donate.full",
							0);
			if (keyPackageInfo != null)
				return false;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package throws NameNotFoundException, which lands here.
			return true;
		}
		return true;
	}

	final void scheduleRestart() {
		if (dispatcher != null)
			dispatcher.checkLicense(new LicenseCallback(this));
	}

	@Override
	public void onDestroy() {
		dispatcher.destroy();
		// Uses the same file name as onCreate so the same registration is removed.
		getSharedPreferences("evderix.particlelwp_preferences", Context.MODE_PRIVATE)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys return true, so the system volume change does not happen.
			postRunnable(new PauseTask(this));
			break;
		default:
			processed = super.onKeyDown(keyCode, event);
			break;
		}
		return processed;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1, 3, 4 and 5 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE, "Settings").setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(Menu.NONE, 3, Menu.NONE, "Clear Touches");
		menu.add(Menu.NONE, 4, Menu.NONE, "Take Screenshot (or use volume keys)");
		menu.add(Menu.NONE, 5, Menu.NONE, "Open Screenshot Viewer");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean processed = true;
		switch (menuItem.getItemId()) {
		case 1:
			startActivity(new Intent(this, Settings.class));
			break;
		case 3:
			renderer.releaseTouchPoints();
			break;
		case 4:
			postRunnable(new ResumeTask(this));
			break;
		case 5:
			startActivity(new Intent(this, GalleryViewer.class));
			break;
		default:
			processed = super.onOptionsItemSelected(menuItem);
			break;
		}
		return processed;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(renderer!=null)
		{
			// setDisplayMode is static; the null check skips it before onCreate has built the
			// renderer.
			ParticleWallpaperRenderer.setDisplayMode(newConfig.orientation);
		}
	}

	public final void showNotification(String message) {
		final String ns = Context.NOTIFICATION_SERVICE;
		Context mContext = getApplicationContext();
		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(ns);

		int icon = R.drawable.icon;
		CharSequence tickerText = "Error";
		long when = System.currentTimeMillis();
		Intent notificationIntent = new Intent();
		notificationIntent.putExtra("invalidLicense", true);
		// FLAG_AUTO_CANCEL removes the notification when tapped; the PendingIntent wraps an empty
		// Intent carrying only the "invalidLicense" extra.
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = "Particle Live Wallpaper";
		CharSequence contentText = message;
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(mContext, contentTitle, contentText,
				contentIntent);

		// A fixed id of 6 makes each call replace the previous notification; MyWallpaperService
		// posts under the same id.
		mNotificationManager.notify(6, notification);
	}
}
