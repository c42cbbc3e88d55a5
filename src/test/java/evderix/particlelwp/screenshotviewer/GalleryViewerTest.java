/*
 * Robolectric tests for the screenshot screens. GalleryViewer lists the PNGs in a
 * Pictures/radiantparticles folder under external storage, shows the selected one and wraps each
 * share in a chooser. ScreenshotviewerActivity asks a picker for an image and prints the answer.
 * viewimages scans a file in /sdcard/DCIM/Screenshots and views it. Each test writes its files
 * before setupActivity, since the first assertions follow it directly, and the static helpers
 * write PNGs, wait on the main looper and pull out the shared intent.
 */
package evderix.particlelwp.screenshotviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewerTest {
	/**
	 * Writes a solid green width x height PNG; the first test later checks that 40 here comes back
	 * as the shown bitmap's width.
	 */
	private static void png(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The media scanner answers from a background thread: idle until the answer has come. */
	private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
		// Polls at most 500 times with 10 ms sleeps, about 5 s in all, and idles the main looper
		// each time so posted answers get delivered. On timeout it returns quietly, so the
		// caller's next assertion reports the failure. The condition is tested first, so an answer
		// already in costs no idle.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Intent sent(GalleryViewer viewer, int button) throws Exception {
		viewer.findViewById(button).performClick();
		// A one-slot array, because the lambda can't assign a local; getNextStartedActivity also
		// removes the intent it returns, so the first non-null result must be kept.
		Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(viewer).getNextStartedActivity()) != null);
		Intent chooser = started[0];
		// Shares go out wrapped in a chooser, so the intent to check is the one in its
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void showsSelectsAndSharesTheScreenshots() throws Exception {
		// The folder GalleryViewer lists; it must hold both PNGs before setupActivity, because the
		// adapter count is checked right after it.
		File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/radiantparticles");
		folder.mkdirs();
		png(new File(folder, "radiantparticles1.png"), 40, 30);
		png(new File(folder, "radiantparticles2.png"), 40, 30);
		// A resolver entry for image/png sends under this package makes facebookButton visible;
		// nothing is registered for twitterButton's target, so it stays GONE.
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new android.content.pm.ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "Share";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), facebook);

		GalleryViewer viewer = Robolectric.setupActivity(GalleryViewer.class);
		assertEquals(2, viewer.gallery.getAdapter().getCount());
		assertEquals(View.VISIBLE, viewer.facebookButton.getVisibility());
		assertEquals(View.GONE, viewer.twitterButton.getVisibility());

		// Simulates the gallery picking position 1 (id 1, no view); the name view and the image
		// must follow that selection.
		viewer.gallery.getOnItemSelectedListener().onItemSelected(viewer.gallery, null, 1, 1);
		String name = ((Uri) viewer.imageUris.get(1)).getLastPathSegment();
		assertEquals(name, viewer.fileNameView.getText().toString());
		Bitmap shown = ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());

		// Button01 shares with no package set, so the choice of target stays open.
		Intent share = sent(viewer, evderix.particlelwp.R.id.Button01);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals(null, share.getPackage());
		// Button02 aims the same share at the package registered above.
		assertEquals("com.facebook.katana", sent(viewer, evderix.particlelwp.R.id.Button02).getPackage());
	}

	@Test
	public void withoutScreenshotsItClosesOrSharesNothing() {
		GalleryViewer viewer = Robolectric.setupActivity(GalleryViewer.class);
		// With no folder at all, the activity toasts and finishes during setup.
		assertEquals("Could not locate images", ShadowToast.getTextOfLatestToast());
		assertTrue(viewer.isFinishing());

		// an empty folder: nothing is selected, so the share buttons have nothing to send
		new File(Environment.getExternalStorageDirectory(), "Pictures/radiantparticles").mkdirs();
		viewer = Robolectric.setupActivity(GalleryViewer.class);
		viewer.findViewById(evderix.particlelwp.R.id.Button01).performClick();
		assertEquals(null, shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void imagePickerAnswerIsPrinted() {
		// Button01 must start ACTION_PICK for a result with request code 1; the answer is then fed
		// back under that same intent.
		ScreenshotviewerActivity activity = Robolectric.setupActivity(ScreenshotviewerActivity.class);
		activity.findViewById(evderix.particlelwp.R.id.Button01).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		java.io.PrintStream out = System.out;
		// System.out is swapped for a buffer to catch what the result handler prints, and restored
		// in finally so later output is not captured if receiveResult throws.
		System.setOut(new java.io.PrintStream(printed));
		try {
			shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
					new Intent().setData(Uri.parse("file:///sdcard/Pictures/picked.png")));
		} finally {
			System.setOut(out);
		}
		// The printed text is the failure message, so a mismatch shows what was actually printed.
		assertTrue(printed.toString(), printed.toString().contains("/sdcard/Pictures/picked.png"));
	}

	@Test
	public void viewimagesWithoutScreenshotsSaysSoAndCloses() {
		// This test works on the literal host path, not on a folder under Environment's storage
		// directory.
		File screenshots = new File("/sdcard/DCIM/Screenshots");
		// With no folder, the activity finishes during setup.
		assertTrue(Robolectric.setupActivity(viewimages.class).isFinishing());
		// Cleanup runs only when this test created the folder; File.delete returns false and keeps
		// any folder that is not empty.
		boolean made = screenshots.mkdirs();
		try {
			// An empty folder also closes the activity, with the same toast text as
			// GalleryViewer's.
			assertTrue(Robolectric.setupActivity(viewimages.class).isFinishing());
			assertEquals("Could not locate images", ShadowToast.getTextOfLatestToast());
		} finally {
			if (made) {
				screenshots.delete();
				new File("/sdcard/DCIM").delete();
				new File("/sdcard").delete();
			}
		}
	}

	@Test
	public void viewimagesScansTheFirstScreenshotAndViewsIt() throws Exception {
		File screenshots = new File("/sdcard/DCIM/Screenshots");
		boolean made = screenshots.mkdirs();
		File shot = new File(screenshots, "shot.png");
		png(shot, 10, 10);
		try {
			viewimages activity = Robolectric.setupActivity(viewimages.class);
			activity.findViewById(evderix.particlelwp.R.id.Button01).performClick();
			// Right after the click the activity holds a scanner connection; idleUntil waits, up
			// to about 5 s, for the activity to clear it.
			assertNotNull(activity.scanner);
			idleUntil(() -> activity.scanner == null);
			// That first round must start no activity.
			assertEquals(null, shadowOf(activity).getNextStartedActivity());

			// onScanCompleted is then called by hand, with a fresh connection in scanner because
			// the first one was cleared, and must start ACTION_VIEW on the Uri it is given.
			activity.scanner = new android.media.MediaScannerConnection(activity, activity);
			Uri scanned = Uri.fromFile(shot);
			activity.onScanCompleted(Environment.getExternalStorageDirectory() + "/DCIM/Screenshots/shot.png", scanned);
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(scanned, view.getData());
		} finally {
			// The file goes first, so the folder can be removed when this test made it.
			shot.delete();
			if (made) {
				screenshots.delete();
				new File("/sdcard/DCIM").delete();
				new File("/sdcard").delete();
			}
		}
	}
}
