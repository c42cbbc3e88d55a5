package evderix.particlelwp.screenshotviewer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import evderix.particlelwp.R;

public class viewimages extends Activity implements MediaScannerConnection.MediaScannerConnectionClient {
	public String[] fileNames;
	MediaScannerConnection scanner;
	/** Scans asked for and not yet answered; the scanner is let go when the last one answers. */
	private int scans;
	private String scanPath;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenlayout);
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		for (PackageInfo pi : packages) {
			ProviderInfo[] providers = pi.providers;
			if (null == providers) continue;
			for (ProviderInfo provider : providers) {
				String t = "provider: " + provider.authority;
			}
		}

		// Bucket id: hash of the lowercase folder path without its trailing slash
		Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		baseUri =
			baseUri.buildUpon()
				.appendQueryParameter("bucketId",
					Integer.toString("/sdcard/DCIM/screenshots/".toLowerCase().replaceAll("/$", "").hashCode())).build();
		Intent intent = getIntent();
		Uri data = baseUri;
		intent.setData(data);
		intent.setAction(Intent.ACTION_VIEW);
		String index = intent.toString();
		
		data = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
		Cursor cursor = getContentResolver().query(data, null, null, null, null);
		if (cursor != null) cursor.close();
		String string = data.toString();

		// The path is case-sensitive and returns null if the folder is missing. fileNames[0] below
		// also needs at least one file.
		fileNames = (new File("/sdcard/DCIM/Screenshots/").list());
		if (fileNames == null || fileNames.length == 0) {
			Toast.makeText(getApplicationContext(), "Could not locate images", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		for (int i = 0; i < fileNames.length; i++) {
			String tag = "all file path" + i;
			String blewit = fileNames[i] + fileNames.length;
		}

		scanPath = Environment.getExternalStorageDirectory().toString()
			+ "/DCIM/Screenshots/" + fileNames[0];

		String tag = "Scan Path " + scanPath;

		// activate the share button
		final Button shareButton = (Button) findViewById(R.id.Button01);
		shareButton.setOnClickListener(new ShareButtonListener(this));// uses
																		// media
																		// scanner
	}

	@Override
	public synchronized void onMediaScannerConnected () {
		String tag = "success" + scanner;
		scans++;
		// scanPath comes from onCreate and points to the first listed file.
		scanner.scanFile(scanPath, "image/*");

	}

	@Override
	public void onScanCompleted (String path, Uri uri) {
		try {
			String tag = uri + "success" + scanner;
			// A null uri means the file was not added, so no viewer is opened.
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				tag = "ACTION_VIEW on data: " + intent.getDataString();
				startActivity(intent);
			}
		} finally {
			// Runs even when startActivity throws. An answer to a scan of a connection that a later
			// press replaced leaves the new one alone. Setting scanner to null stops
			// ShareButtonListener from disconnecting it a second time.
			synchronized (this) {
				if (--scans == 0) {
					scanner.disconnect();
					scanner = null;
				}
			}
		}
	}
}
