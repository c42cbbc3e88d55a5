package evderix.particlelwp;

/**
 * Asks for the licence; posted 10 seconds after the activity is created.
 */
final class ActivityRunner implements Runnable {
	final BlobwallpaperActivity activity;

	ActivityRunner(BlobwallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// All the work is the activity's; this only carries it to the delayed post.
		activity.scheduleRestart();
	}
}
