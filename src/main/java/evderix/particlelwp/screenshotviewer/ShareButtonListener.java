package evderix.particlelwp.screenshotviewer;

import android.media.MediaScannerConnection;
import android.view.View;

/**
 * Replaces any existing scanner connection, so only one scan is active at a time.
 */
final class ShareButtonListener implements View.OnClickListener {
	final viewimages activity;

	ShareButtonListener(viewimages activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (View v) {
		String tag = ("success" + activity.scanner);
		// Held until connected, so that a scan answering meanwhile can't let the new connection go.
		synchronized (activity) {
			if (activity.scanner != null) activity.scanner.disconnect();

			// The activity is the client, so it receives onMediaScannerConnected and onScanCompleted.
			activity.scanner = new MediaScannerConnection(activity, activity);
			activity.scanner.connect();
		}

	}
}
