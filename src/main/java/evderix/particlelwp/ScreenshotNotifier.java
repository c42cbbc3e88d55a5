package evderix.particlelwp;

import android.widget.Toast;

/**
 * Tells the user where the renderer saved its last screenshot.
 */
final class ScreenshotNotifier implements Runnable {
	final ParticleWallpaperRenderer renderer;

	ScreenshotNotifier(ParticleWallpaperRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public final void run() {
		// Reads the folder and the name when it runs, so it names the latest save, for example
		// Pictures/radiantparticles/radiantparticles1.png.
		Toast.makeText(renderer.context, "Screenshot saved to " + renderer.saveFolder + "/"
				+ renderer.saveFileName, Toast.LENGTH_LONG).show();
	}
}
