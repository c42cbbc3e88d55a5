/*
 * Live wallpaper service on a libGDX wallpaper base. Each onCreateEngine call builds a
 * ParticleWallpaperEngine, remembers it as the latest engine and adds it to a list. Configuration
 * changes pass the new orientation to the static ParticleWallpaperRenderer.setDisplayMode while
 * the latest engine has a renderer. A LicenseManager created in onCreate backs scheduleRestart,
 * which checks with a ServiceLicenseCallback, and is destroyed in onDestroy; showNotification
 * posts the same error notification as the activity.
 */
package evderix.particlelwp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;

import com.eightbitmage.gdxlw.LibdgxWallpaperService;

import java.util.ArrayList;
import java.util.List;

public class MyWallpaperService extends
LibdgxWallpaperService {

	public MyWallpaperService() {
		super();
	}

	/**
	 * Holds only the most recently created engine; onConfigurationChanged casts it to
	 * ParticleWallpaperEngine, which holds because only onCreateEngine assigns it.
	 */
	WallpaperService.Engine engine;
	LicenseManager dispatcher;
	final String liveWallpaperName = "particlelivewallpaper";
	// All engines being run in the wallpaper.
	List engines = new ArrayList();

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (engine != null) {
			ParticleWallpaperRenderer theRenderer =( 
					(ParticleWallpaperEngine) engine)
					.getRenderer();
			if (theRenderer != null ) {
				
				ParticleWallpaperRenderer.setDisplayMode(configuration.orientation);
			
			}}
		}

	@Override
    public Engine onCreateEngine() {
        this.engine = new ParticleWallpaperEngine(this, this);
        engines.add(engine);
		return this.engine;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		dispatcher = new LicenseManager(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent.
		return START_STICKY;
	}

	final void scheduleRestart() {
		if (dispatcher != null)
			dispatcher.checkLicense(new ServiceLicenseCallback(this));
	}

	@Override
	public void onDestroy() {
		dispatcher.destroy();
		// Only the latest engine is removed from the list.
		engines.remove(engine);
		super.onDestroy();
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
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = "Particle Live Wallpaper";
		CharSequence contentText = message;
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(mContext, contentTitle, contentText,
				contentIntent);

		// Same id 6 as the activity, so the two share one notification slot.
		mNotificationManager.notify(6, notification);
	}
}
