/*
 * Robolectric tests of the preference screen: the keys the renderer reads, blend values that name
 * GL10 constants, the About dialog, the colour wheel storing or discarding a pick, the preset
 * list's icons and values, and the hex helpers. Several tests feed the stored values to a fresh
 * renderer and check its static fields.
 */
package evderix.particlelwp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.graphics.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import custompreferences.simplecolorpicker.ColorDialogPreference;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which the colour wheel test reads
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	private Settings settings;
	private SharedPreferences prefs;

	@Before
	public void open() {
		settings = Robolectric.setupActivity(Settings.class);
		prefs = settings.getPreferenceManager().getSharedPreferences();
	}

	/**
	 * Clicks a preference as the screen would, idles the main looper so its dialog shows, and
	 * returns the newest dialog.
	 */
	private AlertDialog click(String key) {
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void opensOnEveryPreferenceTheRendererReads() {
		for (String key : new String[] { "presetColour", "particleSpeed", "framerate", "blendType", "particleSize",
				"autoMotion", "touchEnabled", "tapEnabled", "doubleTapEnabled", "roundParticles" })
			assertNotNull(key, settings.findPreference(key));
		// These defaults are stored when the screen opens; the foreground number is what the
		// wheel's centre is checked against below.
		assertEquals(-1944020225, prefs.getInt("foregroundcolor", 0));
		assertEquals(Color.BLACK, prefs.getInt("backgroundcolor", 0));
	}

	@Test
	public void everyBlendTypeNamesAGl10Constant() throws Exception {
		// getField throws for a name that is not a public GL10 field, and getInt(null) needs a
		// static field that can be read as an int.
		for (String name : settings.getResources().getStringArray(R.array.blendValues))
			GL10.class.getField(name).getInt(null);
	}

	@Test
	public void aboutShowsVersionAndChangelogUntilItsButton() {
		AlertDialog about = click("about");
		assertEquals("About - v1.0", shadowOf(about).getTitle().toString());
		TextView text = about.findViewById(R.id.textView1);
		assertEquals(settings.getText(R.string.changelog).toString(), text.getText().toString());
		// The idle runs any dismissal posted to the main looper before isShowing is read.
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}

	@Test
	public void colourWheelStoresTheTouchedHue() {
		// A non-custom preset is stored first, so the end of the test shows that picking a colour
		// switches the preset to custom.
		prefs.edit().putString("presetColour", "-16777216...1").commit();
		ColorDialogPreference foreground = (ColorDialogPreference) settings.findPreference("foregroundcolor");
		AlertDialog dialog = click("foregroundcolor");
		View wheel = dialog.getWindow().getDecorView().findViewWithTag("colorpickerview");
		// The wheel is drawn into a bitmap; its centre, at half the root width and 200 down, shows
		// the current colour.
		Bitmap drawn = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
		wheel.draw(new Canvas(drawn));
		int centre = drawn.getPixel(wheel.getRootView().getWidth() / 2, 200);
		// translucent pixels come back through premultiplied alpha, so allow rounding
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(-1944020225 >>> shift & 0xff, centre >>> shift & 0xff, 2);

		// a touch right of the centre is hue 0: red
		float x = wheel.getRootView().getWidth() / 2 + 150;
		// Down and up at one spot; the centre then redraws red, and the positive button stores
		// that colour.
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 200, 0));
		wheel.draw(new Canvas(drawn));
		assertEquals(Color.RED, drawn.getPixel(wheel.getRootView().getWidth() / 2, 200));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The stored value, the summary in lower-case #aarrggbb form, the preset and the row's
		// widget-frame swatch all follow the pick.
		assertEquals(Color.RED, prefs.getInt("foregroundcolor", 0));
		assertEquals("Current Colour is :#ffff0000", foreground.getSummary());
		assertEquals("custom", prefs.getString("presetColour", null));
		ListView list = settings.getListView();
		View row = foreground.getView(null, list);
		View swatch = ((ViewGroup) row.findViewById(android.R.id.widget_frame)).getChildAt(0);
		assertEquals(Color.RED, ((ColorDrawable) swatch.getBackground()).getColor());
	}

	@Test
	public void colourPreferenceWithoutADefaultStoresNothing() {
		// Built with a key and no default, the preference writes nothing when it is added.
		settings.getPreferenceScreen().addPreference(new ColorDialogPreference(settings, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "nodefault").build()));
		assertFalse(prefs.contains("nodefault"));
	}

	@Test
	public void cancelledColourWheelStoresNothing() {
		AlertDialog dialog = click("backgroundcolor");
		View wheel = dialog.getWindow().getDecorView().findViewWithTag("colorpickerview");
		long now = SystemClock.uptimeMillis();
		// The touch picks some colour, but the negative button discards it: black stays stored and
		// no summary is set.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 200, 0));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.BLACK, prefs.getInt("backgroundcolor", 0));
		assertNull(settings.findPreference("backgroundcolor").getSummary());
	}

	@Test
	public void presetListStoresAPresetTheRendererReads() {
		AlertDialog dialog = click("presetColour");
		ListView list = dialog.getListView();
		int icon = settings.getResources().getIdentifier("icon", "drawable", settings.getPackageName());
		// Every row carries a left icon and only row 0 is checked; row 1 uses the fire preset
		// drawable, and row 0 uses the app's drawable named icon.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			CheckedTextView row = (CheckedTextView) list.getAdapter().getView(i, null, list);
			assertNotNull(row.getCompoundDrawables()[0]);
			assertEquals(i == 0, row.isChecked());
		}
		assertEquals(R.drawable.preset_fire, shadowOf(
				((CheckedTextView) list.getAdapter().getView(1, null, list)).getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(icon, shadowOf(
				((CheckedTextView) list.getAdapter().getView(0, null, list)).getCompoundDrawables()[0]).getCreatedFromResId());

		// Choosing row 1 stores the second entry of presetValues.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		String fire = settings.getResources().getStringArray(R.array.presetValues)[1];
		assertEquals(fire, prefs.getString("presetColour", null));

		// The fields read here are static, so a fresh renderer's readPreferences sets them and the
		// class holds the results.
		new ParticleWallpaperRenderer().readPreferences(prefs);
		assertEquals(Color.BLACK, ParticleWallpaperRenderer.backgroundColor);
		assertEquals(-1258323968, ParticleWallpaperRenderer.foregroundColor);
		assertArrayEquals(new float[] { 255, 120, 0, 0 }, ParticleWallpaperRenderer.colorFirst, 0);
		assertArrayEquals(new int[] { 0, 80, 60, 0 }, ParticleWallpaperRenderer.colorDelta0);
		assertTrue(ParticleWallpaperRenderer.cycleColors);
		assertEquals(1, ParticleWallpaperRenderer.attractMode);
		assertEquals(0, ParticleWallpaperRenderer.altBlendMode);

		// Back on custom, the foreground comes from the stored foregroundcolor default again.
		prefs.edit().putString("presetColour", "custom").commit();
		new ParticleWallpaperRenderer().readPreferences(prefs);
		assertEquals(-1944020225, ParticleWallpaperRenderer.foregroundColor);
	}

	@Test
	public void singleValuePresetSetsOnlyTheForeground() {
		ParticleWallpaperRenderer renderer = new ParticleWallpaperRenderer();
		// Preset 2 is read first; a single value then sets only the foreground, leaving colorFirst
		// and cycleColors as preset 2 set them.
		prefs.edit().putString("presetColour", settings.getResources().getStringArray(R.array.presetValues)[2]).commit();
		renderer.readPreferences(prefs);
		prefs.edit().putString("presetColour", "-65536").commit();
		renderer.readPreferences(prefs);
		assertEquals(Color.RED, ParticleWallpaperRenderer.foregroundColor);
		assertArrayEquals(new float[] { 255, 0, 40, 90 }, ParticleWallpaperRenderer.colorFirst, 0);
		assertTrue(ParticleWallpaperRenderer.cycleColors);
		// splitValues gives null, not an empty array, for an empty string.
		assertNull(MultiStoreListPreference.splitValues(""));
	}

	@Test
	public void hexColoursParseAndFormat() {
		// colorToHex keeps all eight lower-case digits after a #; parseHexColor accepts input with
		// or without the #, and a three-digit form gives -1/255 as its first element.
		assertEquals("#ff000aff", ColorDialogPreference.colorToHex(0xFF000AFF));
		assertArrayEquals(new float[] { 1, 0, 1, 0 }, ColorDialogPreference.parseHexColor("#00ff00"), 0);
		assertArrayEquals(new float[] { 0, 1, 0, 0 }, ColorDialogPreference.parseHexColor("00ff0000"), 0);
		assertEquals(-1 / 255f, ColorDialogPreference.parseHexColor("#fff")[0], 0);
	}
}
