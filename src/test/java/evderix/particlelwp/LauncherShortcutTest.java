/*
 * Robolectric test of the launcher shortcut: the outer layout's first child shows the how-to text,
 * the launch button starts the live wallpaper chooser without finishing the activity, and a click
 * on the outer layout finishes it.
 */
package evderix.particlelwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherShortcutTest {
	@Test
	public void showsHowToOpensChooserAndClosesOnATapElsewhere() {
		LauncherShortcut launcher = Robolectric.setupActivity(LauncherShortcut.class);
		LinearLayout outer = launcher.findViewById(R.id.outerLL);
		assertEquals(launcher.getString(R.string.howto), ((TextView) outer.getChildAt(0)).getText().toString());

		launcher.findViewById(R.id.lwpLaunchbutton).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(launcher).getNextStartedActivity().getAction());
		// Checked before the outer click, so finishing is shown to come from that click and not
		// from the chooser button.
		assertFalse(launcher.isFinishing());

		outer.performClick();
		assertTrue(launcher.isFinishing());
	}
}
