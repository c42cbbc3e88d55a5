package evderix.particlelwp.screenshotviewer;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens an image picker whose answer comes back to the activity as request 1.
 */
final class SelectButtonListener implements View.OnClickListener {
	final ScreenshotviewerActivity activity;

	SelectButtonListener(ScreenshotviewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The activity's onActivityResult has to look for request code 1 to receive the picked
		// image.
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}
}
