package evderix.particlelwp;

import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Runs the activity's renderer while the app is licensed, and pauses it with a notice otherwise.
 */
final class LicenseCallback implements LicenseCheckerCallback {
	final BlobwallpaperActivity activity;

	LicenseCallback(BlobwallpaperActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both answers store the licence state in the app before they touch the renderer.
	 */
	@Override
	public final void allow() {
		((ParticleLWPApp) activity.getApplication()).setLicensed(true);
		activity.renderer.resumeRendering();
	}

	@Override
	public final void dontAllow() {
		((ParticleLWPApp) activity.getApplication()).setLicensed(false);
		activity.renderer.pauseRendering();
		// The preview test expects this exact text as notification 6.
		activity.showNotification("GL_INVALID_FRAMEBUFFER_OPERATION.");
	}
}
