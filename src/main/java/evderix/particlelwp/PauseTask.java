package evderix.particlelwp;

/**
 * Takes a screenshot on the render loop; the volume keys post it.
 */
class PauseTask implements Runnable {
	/**
	 * ResumeTask reuses this run(); it is final, so both take the same screenshot.
	 */
	final BlobwallpaperActivity activity;

	PauseTask(BlobwallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.renderer.saveScreenshot();
	}
}
