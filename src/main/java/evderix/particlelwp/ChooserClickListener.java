/*
 * Click handler that starts the system's live wallpaper chooser, through an intent with the
 * chooser action, from the launcher shortcut activity it holds.
 */
package evderix.particlelwp;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

/**
 * Opens the live wallpaper chooser.
 */
final class ChooserClickListener implements View.OnClickListener {
	final LauncherShortcut activity;

	ChooserClickListener(LauncherShortcut activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
	}
}
