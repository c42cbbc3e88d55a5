/*
 * Activity that wires its first button to SelectButtonListener. When a result with request code 1
 * comes back OK, it resolves the picked image to a file-system path. It keeps both the URI's own
 * path and the MediaStore DATA column value, and prints to standard output which of the two is
 * available.
 */
package evderix.particlelwp.screenshotviewer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;

import evderix.particlelwp.R;

public class ScreenshotviewerActivity extends Activity {

	private String selectedImagePath;
	private String selectedFilePath;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenlayout);

		final Button selectButton1 = (Button) findViewById(R.id.Button01);
		selectButton1.setOnClickListener(new SelectButtonListener(this));
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// getPath gives the path part of the returned URI itself, kept as selectedFilePath
				// whether or not a media-store path is found.
				Uri selectedFileUri = data.getData();
				selectedFilePath = selectedFileUri.getPath();
				
				// managedQuery asks the content provider for the DATA column, which holds a
				// media-store image's file path; the activity manages the lifecycle of the
				// returned cursor.
				Cursor cursor = managedQuery(selectedFileUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					// the cursor may be null, e.g. when a file manager picked the file
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// An empty cursor has no media-store row, so the raw path is used.
					selectedImagePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
				} else
					selectedImagePath = null;

				if (selectedImagePath != null) System.out.println( selectedImagePath);
				else System.out.println("selectedImagePath is null");
				if (selectedFilePath != null) System.out.println( selectedFilePath);
				else System.out.println("filemanagerstring is null");
				// selectedImagePath is preferred when set; otherwise the URI's own path is the one
				// to use.
				if (selectedImagePath != null) System.out.println("selectedImagePath is the right one for you!");
				else System.out.println("filemanagerstring is the right one for you!");
			}
		}
	}
}
