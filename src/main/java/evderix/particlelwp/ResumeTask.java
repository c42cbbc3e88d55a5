package evderix.particlelwp;

/**
 * The menu's "Take Screenshot": the same screenshot as the volume keys' PauseTask.
 */
final class ResumeTask extends PauseTask {
	/**
	 * Adds no behaviour of its own; run() is final in PauseTask.
	 */
	ResumeTask(BlobwallpaperActivity activity) {
		super(activity);
	}
}
