package evderix.particlelwp.screenshotviewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

/**
 * Each instance handles one share: it connects, scans uri, sends the scanned content URI and then
 * disconnects.
 */
final class ShareScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	final GalleryViewer viewer;
	private final Uri uri;
	private final int shareType;
	/**
	 * The scanned uri
	 */
	public Uri scannedUri;
	private MediaScannerConnection connection;
	/**
	 * Connects to the media scanner so that the image at the specified uri is
	 * scanned and then shared to the target given by shareType.
	 */

	ShareScanner(GalleryViewer galleryViewer, Uri uri, int shareType) {
		viewer = galleryViewer;
		this.uri = uri;
		this.shareType = shareType;
		// connection must be set before connect(), because the callbacks use it.
		scannedUri = null;
		connection = null;
		connection = new MediaScannerConnection(viewer.getApplicationContext(), this);
		connection.connect();
	}

	@Override
	public final void onMediaScannerConnected () {
		try {
			// The media scanner receives uri.toString() as the path to scan.
			connection.scanFile(uri.toString(), null);
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * Stores the scanned uri, starts an ACTION_SEND chooser for the
	 * appropriate target and then disconnects the connection.
	 */
	@Override
	public final void onScanCompleted (String path, Uri uri) {
		this.scannedUri = uri;

		final Intent share = new Intent(Intent.ACTION_SEND);

		share.setType("image/png");
		// This is the content URI returned by the scanner, not the file URI passed in.
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.putExtra(android.content.Intent.EXTRA_TEXT, "Radiant particles live wallpaper looks amazing!");
		share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		switch (shareType) {
		case 1:
			share.setPackage("com.facebook.katana");
			break;
		case 2:
			share.setPackage("com.twitter.android");
			break;
		// shareType 0 and any unknown value leave the chooser open to every matching app.
		default:
		}

		try {
			viewer.startActivity(Intent.createChooser(share, "Share Image"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(viewer.getApplicationContext(), "Could Not Find appropriate Application", Toast.LENGTH_LONG).show();
		}
		// This runs whether or not an activity was started.
		connection.disconnect();
	}
}
