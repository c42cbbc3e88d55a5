/*
 * Activity that shows the saved screenshots in a Gallery above a large ImageView, with three share
 * buttons. It builds the gallery in onCreate and again in every onResume, and closes with a toast
 * when the screenshot folder is missing. Each rebuild creates a new GalleryAdapter, which refills
 * imageUris, plus fresh click and selection listeners that read that same list. The buttons pass
 * share type 0, 1 or 2 to shareSelected, which hands the selected URI to ShareScanner to be
 * scanned and then sent through an ACTION_SEND chooser.
 */
package evderix.particlelwp.screenshotviewer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evderix.particlelwp.R;

public class GalleryViewer extends Activity implements View.OnClickListener {
	Gallery gallery;
	ImageView imageView;
	/**
	 * A raw list of Uri, replaced by every new GalleryAdapter and read by the listeners and
	 * shareSelected at gallery positions.
	 */
	ArrayList imageUris;
	private final String folderPath = "/Pictures/radiantparticles/";
	private final String shareText = "Radiant particles live wallpaper looks amazing!";
	TextView fileNameView;
	Button shareButton;
	Button facebookButton;
	Button twitterButton;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenlayout);
		shareButton = (Button) findViewById(R.id.Button01);
		facebookButton = (Button) findViewById(R.id.Button02);
		twitterButton = (Button) findViewById(R.id.Button03);

		fileNameView = (TextView) findViewById(R.id.fileTextview);

		shareButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.ImageView01);
		// Without the folder the activity closes; the else branch keeps populateGallery from
		// running in that case.
		if (hasScreenshotFolder() == false) {
			Toast.makeText(getApplicationContext(), "Could not locate images", Toast.LENGTH_LONG).show();
			finish();
		} else {
			populateGallery();
		}
	}

	@Override
	public void onResume () {
		super.onResume();
		// The check repeats on each resume, and the gallery is rebuilt, so the folder's current
		// contents are shown every time the activity returns.
		if (hasScreenshotFolder() == false) {
			Toast.makeText(getApplicationContext(), "Could not locate images", Toast.LENGTH_LONG).show();
			finish();
		} else {
			populateGallery();
		}
	}

	private void populateGallery () {
		// The Facebook and Twitter buttons are hidden unless that package has an activity
		// accepting ACTION_SEND of image/png, the same kind of intent ShareScanner sends.
		if(!isAppInstalled("com.facebook.katana")) facebookButton.setVisibility(View.GONE);
		if(!isAppInstalled("com.twitter.android")) twitterButton.setVisibility(View.GONE);
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new GalleryAdapter(this, this));
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
	}
	
	private boolean isAppInstalled (final String packageName) {
		// This lists every activity that handles sending a PNG and checks whether one belongs to
		// packageName, so an installed app with no such activity counts as absent.
		final Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.setType("image/png");
		final PackageManager pm = getApplicationContext().getPackageManager();
		final List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		final List<String> supportedApps = new ArrayList<>(); 
		for(int i = 0; i < infos.size(); i++){
			supportedApps.add(infos.get(i).activityInfo.packageName);
		}
		return (supportedApps.contains(packageName));
	}

	private static boolean hasScreenshotFolder () {
		final File androidScreenshotFolder = new File(Environment.getExternalStorageDirectory().toString()
			+ "/Pictures/radiantparticles/");

		// Returns true only when the path exists and is a directory; a plain file with that name
		// fails.
		if (androidScreenshotFolder.exists() == false) {
			return false;
		} else if (androidScreenshotFolder.isDirectory() == false) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Shares the selected image to the specified target, either as a facebook
	 * target, a twitter target, or a general target.
	 * 
	 * @param shareType
	 *            0 for general , 1 for facebook , 2 for twitter
	 */
	private void shareSelected (int shareType) {
		// With no screenshots nothing is selected, and there is nothing to share.
		int position = gallery.getSelectedItemPosition();
		if (position == AdapterView.INVALID_POSITION) return;
		Uri pictureuri = (Uri) imageUris.get(position);
		new ShareScanner(this, pictureuri, shareType);
	}
	
	@Override
	public void onClick (View v) {
		// Button ids map to share types 0 for general, 1 for Facebook and 2 for Twitter; clicks
		// from any other view are ignored.
		switch (v.getId()) {
		case R.id.Button01:
			shareSelected(0);
			break;
		case R.id.Button02:
			shareSelected(1);
			break;
		case R.id.Button03:
			shareSelected(2);
			break;
		}
	}

}
