package evderix.particlelwp;

import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Runs the renderer of every wallpaper engine while the app is licensed, and pauses them with a
 * notice otherwise.
 */
final class ServiceLicenseCallback implements LicenseCheckerCallback {
	final MyWallpaperService service;

	ServiceLicenseCallback(MyWallpaperService service) {
		this.service = service;
	}

	@Override
	public final void allow() {
		((ParticleLWPApp) service.getApplication()).setLicensed(true);
		// Every engine of the service follows the one answer; each entry must be a
		// ParticleWallpaperEngine, or the cast throws.
		for (Object engine : service.engines)
			((ParticleWallpaperEngine) engine).getRenderer().resumeRendering();
	}

	@Override
	public final void dontAllow() {
		((ParticleLWPApp) service.getApplication()).setLicensed(false);
		for (Object engine : service.engines)
			((ParticleWallpaperEngine) engine).getRenderer().pauseRendering();
		// One notice for the service, not one per engine.
		service.showNotification("GL_INVALID_FRAMEBUFFER_OPERATION.");
	}
}
