/*
 * Robolectric tests for the follow-us preference screen. Clicking a PreferenceFacebook row opens
 * an AlertDialog, and its buttons write a boolean under the row's key in the screen's shared
 * preferences. A positive answer also starts a page intent from the application context and
 * disables the row. A later screen leaves out any row whose key holds true.
 */
package evderix.particlelwp.socialmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import evderix.particlelwp.R;

@RunWith(RobolectricTestRunner.class)
public class FacebooklikeusActivityTest {
	/**
	 * Clicks the row as the screen would, then idles the main looper so the dialog is showing
	 * before it is fetched as the latest one.
	 */
	private static AlertDialog open(FacebooklikeusActivity activity, PreferenceFacebook row) {
		row.performClick(activity.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void acceptedLikeOpensThePageAndHidesTheRow() {
		FacebooklikeusActivity activity = Robolectric.setupActivity(FacebooklikeusActivity.class);
		PreferenceFacebook facebook = (PreferenceFacebook) activity.findPreference("facebook");
		// The row's widget frame carries the logo as its first child's background, checked by the
		// resource it was created from.
		ViewGroup frame = facebook.getView(null, activity.getListView()).findViewById(android.R.id.widget_frame);
		assertEquals(R.drawable.f_logo1, shadowOf(frame.getChildAt(0).getBackground()).getCreatedFromResId());

		AlertDialog dialog = open(activity, facebook);
		assertEquals("Like our page on Facebook?", ((TextView) dialog.findViewById(R.id.fbDialogText)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The page is started through the application context, so the application's shadow records
		// it, not the activity's.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("fb://page/000000000000000", page.getDataString());
		SharedPreferences prefs = activity.getPreferenceManager().getSharedPreferences();
		assertTrue(prefs.getBoolean("facebook", false));
		facebook.getView(null, activity.getListView());
		assertEquals("Thanks", facebook.getSummary().toString());
		assertFalse(facebook.isEnabled());

		// A new screen reads the stored true and drops only that row; the other row stays.
		FacebooklikeusActivity again = Robolectric.setupActivity(FacebooklikeusActivity.class);
		assertNull(again.findPreference("facebook"));
		assertNotNull(again.findPreference("twitter"));
	}

	@Test
	public void cancelledFollowStoresNotLiked() {
		FacebooklikeusActivity activity = Robolectric.setupActivity(FacebooklikeusActivity.class);
		PreferenceFacebook twitter = (PreferenceFacebook) activity.findPreference("twitter");
		open(activity, twitter).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The default here is true, so reading false proves that the negative button wrote the
		// key.
		assertFalse(activity.getPreferenceManager().getSharedPreferences().getBoolean("twitter", true));
		assertTrue(twitter.isEnabled());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
