/*
 * Robolectric tests of the preview activity with its renderer running on the main looper: menu
 * items, orientation, numbered screenshots saved under Pictures/radiantparticles with a toast, and
 * the ten-second licence request that pauses rendering and posts a notice when refused. Much of
 * the renderer's state is static and is read directly.
 */
package evderix.particlelwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import evderix.particlelwp.screenshotviewer.GalleryViewer;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
	private ActivityController<BlobwallpaperActivity> controller;
	private BlobwallpaperActivity activity;
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/radiantparticles");

	@Before
	public void start() {
		// Written before the activity is built so its renderer starts from them: 60 frames per
		// second, a blue background and the custom preset.
		RuntimeEnvironment.getApplication().getSharedPreferences("evderix.particlelwp_preferences",
				Context.MODE_PRIVATE).edit().putString("framerate", "60").putInt("backgroundcolor", 0xFF0000FF)
				.putString("presetColour", "custom").commit();
		controller = Robolectric.buildActivity(BlobwallpaperActivity.class).setup();
		activity = controller.get();
		// Cleared so that the check of 16 below shows the frames set it again; 16 is 1000 / 60
		// truncated.
		ParticleWallpaperRenderer.frameTimeMs = 0;
		WallpaperTest.frames(2);
	}

	@Test
	public void framesRunAndTheMenuActs() throws Exception {
		assertEquals(16, ParticleWallpaperRenderer.frameTimeMs);
		// Menu item 1 starts Settings and item 5 starts the gallery viewer.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(5);
		assertEquals(GalleryViewer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Pointer ids pick the slot: the second drag fills slot 2, and menu item 3 then leaves
		// only slot 0 holding a point.
		activity.renderer.touchDragged(100, 100, 1);
		activity.renderer.touchDragged(120, 100, 2);
		assertNotNull(WallpaperTest.touch(activity.renderer, 2));
		shadowOf(activity).clickMenuItem(3);
		assertNotNull(WallpaperTest.touch(activity.renderer, 0));
		assertNull(WallpaperTest.touch(activity.renderer, 1));
		assertNull(WallpaperTest.touch(activity.renderer, 2));

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		activity.onConfigurationChanged(landscape);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, ParticleWallpaperRenderer.screenMode);
	}

	@Test
	public void menuAndVolumeKeysSaveNumberedScreenshots() {
		// Menu item 4 only queues the screenshot; the next frame writes it, numbered 1 here.
		shadowOf(activity).clickMenuItem(4);
		WallpaperTest.frames(1);
		View surface = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shot = BitmapFactory.decodeFile(new File(folder, "radiantparticles1.png").getPath());
		assertEquals(surface.getWidth(), shot.getWidth());
		assertEquals(surface.getHeight(), shot.getHeight());
		// Top right is the blue background; bottom left is white, yet 16 rows above that corner is
		// blue again.
		assertEquals(Color.BLUE, shot.getPixel(shot.getWidth() - 1, 0));
		assertEquals(Color.WHITE, shot.getPixel(0, shot.getHeight() - 1));
		assertEquals(Color.BLUE, shot.getPixel(0, shot.getHeight() - 17));
		assertEquals("Screenshot saved to Pictures/radiantparticles/radiantparticles1.png",
				ShadowToast.getTextOfLatestToast());

		// The volume key is consumed, and it queues screenshot number 2.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		WallpaperTest.frames(1);
		assertTrue(new File(folder, "radiantparticles2.png").exists());
	}

	@Test
	public void screenshotNumberFollowsTheHighestInTheFolder() throws Exception {
		// With radiantparticles7.png already present, the next file is number 8; notes.txt does
		// not match the name pattern and does not count.
		folder.mkdirs();
		new File(folder, "radiantparticles7.png").createNewFile();
		new File(folder, "notes.txt").createNewFile();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		WallpaperTest.frames(1);
		assertTrue(new File(folder, "radiantparticles8.png").exists());
	}

	@Test
	public void refusedLicencePausesThePreviewAndNotifies() throws Exception {
		// Ten seconds on, the delayed licence request runs and is refused here: the renderer is
		// paused, the application's private licensed flag is false and notification 6 is posted.
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(activity.renderer.isPaused());
		Field licensed = ParticleLWPApp.class.getDeclaredField("licensed");
		licensed.setAccessible(true);
		assertFalse(licensed.getBoolean(activity.getApplication()));
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("GL_INVALID_FRAMEBUFFER_OPERATION.",
				shadowOf(manager).getNotification(6).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// After the notice is cleared, resuming must post notification 6 again and leave rendering
		// paused.
		manager.cancelAll();
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(manager).getNotification(6));
		assertTrue(activity.renderer.isPaused());
	}
}
