/*
 * Robolectric tests that drive an engine the service creates: a held touch pulls a particle, a
 * double tap stops that pull, automatic motion targets the built-in path, preference edits and
 * taps reach the renderer, and a licence refusal pauses it. frames and touch also serve the
 * preview activity tests.
 */
package evderix.particlelwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private SharedPreferences prefs;
	private MyWallpaperService service;
	private ParticleWallpaperEngine engine;

	@Before
	public void startEngine() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
				"evderix.particlelwp_preferences", Context.MODE_PRIVATE);
		// One particle, factor 1 and 60 frames per second, written before the engine exists so its
		// renderer starts with them.
		prefs.edit().putString("framerate", "60").putInt("particleCount", 1).putInt("factor", 1).commit();
		service = Robolectric.buildService(MyWallpaperService.class).create().get();
		engine = (ParticleWallpaperEngine) service.onCreateEngine();
		// A visible 480 by 800 surface, then one frame to start rendering.
		engine.onSurfaceChanged(null, 0, 480, 800);
		engine.onVisibilityChanged(true);
		frames(1);
	}

	/**
	 * Each frame is 16 ms of main-looper time, so frames(20) advances 320 ms.
	 */
	static void frames(int count) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * count));
	}

	/**
	 * Reads the renderer's private touchPoints array by reflection; a null slot holds no point.
	 */
	static Tally touch(ParticleWallpaperRenderer renderer, int slot) throws Exception {
		java.lang.reflect.Field field = ParticleWallpaperRenderer.class.getDeclaredField("touchPoints");
		field.setAccessible(true);
		return ((Tally[]) field.get(renderer))[slot];
	}

	@Test
	public void heldTouchPullsParticleTowardsIt() {
		// Particle 0 is still and directly in line with the touch, so its x must not change.
		ParticleWallpaperRenderer.particleX[0] = 240;
		ParticleWallpaperRenderer.particleY[0] = 100;
		ParticleWallpaperRenderer.particleVelX[0] = ParticleWallpaperRenderer.particleVelY[0] = 0;
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 400, 0));
		frames(20);
		// the touch at 400 from the top is world y 400 on an 800 high surface
		assertTrue(ParticleWallpaperRenderer.particleY[0] > 110);
		assertEquals(240, ParticleWallpaperRenderer.particleX[0], 0.01);
	}

	@Test
	public void doubleTapNearTheFirstLetsParticlesCoast() {
		prefs.edit().putBoolean("doubleTapEnabled", true).commit();
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 400, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 240, 400, 0));
		// a second tap counts only once the clock has moved on
		frames(1);
		// A second down 10 pixels off in each direction counts as a double tap; the particle reset
		// after it must not move in five frames.
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 410, 0));
		ParticleWallpaperRenderer.particleX[0] = 240;
		ParticleWallpaperRenderer.particleY[0] = 100;
		ParticleWallpaperRenderer.particleVelX[0] = ParticleWallpaperRenderer.particleVelY[0] = 0;
		frames(5);
		assertEquals(100, ParticleWallpaperRenderer.particleY[0], 0.01);
	}

	@Test
	public void autoMotionFollowsThePath() throws Exception {
		prefs.edit().putBoolean("autoMotion", true).commit();
		// After 40 frames, slot 0 must equal one path point scaled to 480 by 800 and truncated to
		// int.
		frames(40);
		Tally target = touch(engine.getRenderer(), 0);
		float[] path = new PathData().getPoints();
		boolean onPath = false;
		for (int i = 0; i < path.length; i += 3)
			onPath |= target.x == (int) (path[i] * 480) && target.y == (int) (path[i + 1] * 800);
		assertTrue(onPath);
	}

	@Test
	public void preferencesAndTapReachTheRenderer() throws Exception {
		prefs.edit().putInt("backgroundcolor", 0xFF00FF00).putString("framerate", "30").commit();
		// The listener applies the edits at once: 30 frames per second gives 33 ms, that is 1000 /
		// 30 truncated.
		assertEquals(1f, ParticleWallpaperRenderer.backgroundRgba[2], 0.001);
		assertEquals(33, ParticleWallpaperRenderer.frameDelayMs, 0.001);
		// A tap 200 from the top lands at y 600, that is 800 - 200, since the renderer's y runs up
		// from the bottom.
		engine.onCommand(WallpaperManager.COMMAND_TAP, 100, 200, 0, null, false);
		assertEquals(100, touch(engine.getRenderer(), 0).x);
		assertEquals(600, touch(engine.getRenderer(), 0).y);
	}

	@Test
	public void licenceServiceRefusesAndPausesTheWallpaper() {
		engine.onVisibilityChanged(false);
		// Ten seconds pass, so the engine's delayed run asks for the licence, which is refused
		// here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(engine.getRenderer().isPaused());
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = shadowOf(manager).getNotification(6);
		assertEquals("GL_INVALID_FRAMEBUFFER_OPERATION.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		manager.cancelAll();
		// Shown again while paused, the engine asks once more, so the cleared notification 6
		// returns.
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(null, shadowOf(manager).getNotification(6));
	}
}
