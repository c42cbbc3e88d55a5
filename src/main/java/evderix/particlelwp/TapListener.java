package evderix.particlelwp;

/**
 * Keeps a reference back to the activity it was created for; it declares no behaviour of its own.
 */
final class TapListener {
	final BlobwallpaperActivity activity;

	/**
	 * Holding the activity keeps it reachable for as long as this object lives.
	 */
	TapListener(BlobwallpaperActivity activity) {
		this.activity = activity;
	}
}
