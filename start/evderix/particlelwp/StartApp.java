/*
 * Runs the launcher activity and the live wallpaper under Robolectric and prints them as text. It
 * prints the how-to screen's title, its first text and its launch button, then particle density
 * grids at frames 30, 60 and 90. Last come notification 6 and the renderer's paused state, after
 * 10 s with the wallpaper hidden. Time moves only as the main looper is idled, 16 ms per frame.
 */
package evderix.particlelwp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as a device would, with Robolectric as its host, and prints what it shows: the
 * launcher's how-to screen, then the live wallpaper drawing frames on a 480 x 800 surface.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		LauncherShortcut launcher = Robolectric.setupActivity(LauncherShortcut.class);
		LinearLayout screen = launcher.findViewById(R.id.outerLL);
		System.out.println("== " + launcher.getTitle());
		System.out.println(((TextView) screen.getChildAt(0)).getText());
		System.out.println("[ " + ((Button) launcher.findViewById(R.id.lwpLaunchbutton)).getText() + " ]");

		// The engine is driven by hand: onCreate and onSurfaceChanged get a null holder, the
		// surface is 480 x 800, and the engine is made visible before any frame is idled.
		MyWallpaperService service = Robolectric.buildService(MyWallpaperService.class).create().get();
		ParticleWallpaperEngine engine = (ParticleWallpaperEngine) service.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceChanged(null, 0, 480, 800);
		engine.onVisibilityChanged(true);
		System.out.println("\n== Live wallpaper on a 480 x 800 surface, visible");
		// Ninety 16 ms steps are about 1.44 s. The finger goes down before step 31 and is never
		// lifted, so frames 60 and 90 show the particles while it is held.
		for (int frame = 1; frame <= 90; frame++) {
			if (frame == 31) {
				long now = SystemClock.uptimeMillis();
				// obtain takes down time, event time, action, x, y and meta state; no ACTION_UP
				// follows.
				engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 200, 0));
				System.out.println("(a finger goes down at 360, 200 and stays)");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (frame % 30 == 0)
				printFrame(frame);
		}
		engine.onVisibilityChanged(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Notification notice = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(6);
		System.out.println("\n== 10 s later the licence check answers; notification: "
				+ notice.extras.getCharSequence(Notification.EXTRA_TEXT) + " (wallpaper paused: "
				+ engine.getRenderer().isPaused() + ")");
	}

	/** The particles' density, one character for each 20 x 40 pixel cell, top row first. */
	private static void printFrame(int frame) {
		int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
		// One cell for each 20 x 40 pixels: a 480 x 800 surface gives 20 rows of 24 columns.
		int[][] cells = new int[height / 40][width / 20];
		for (int i = 0; i < ParticleWallpaperRenderer.particleCount; i++) {
			// The cast comes before the division, and Java division truncates toward zero, so any
			// x from -19 to 19 gives column 0. Lower values are clamped by max and higher ones by
			// min. For example, x 365 gives column 18.
			int column = Math.min(cells[0].length - 1, (int) ParticleWallpaperRenderer.particleX[i] / 20);
			// y is flipped so that row 0 is the top: y 600 on an 800-high surface gives (800 -
			// 600) / 40 = row 5. Particles above or below the surface pile into the edge rows.
			int row = Math.min(cells.length - 1, (int) (height - ParticleWallpaperRenderer.particleY[i]) / 40);
			cells[Math.max(0, row)][Math.max(0, column)]++;
		}
		float[] background = ParticleWallpaperRenderer.backgroundRgba;
		// Prints elements 1 to 3 of backgroundRgba as two hex digits each, scaled from 0..1 to
		// 0..255; element 0 is not printed.
		System.out.printf("frame %d: %d particles on background #%02x%02x%02x%n", frame,
				ParticleWallpaperRenderer.particleCount, Math.round(background[1] * 255),
				Math.round(background[2] * 255), Math.round(background[3] * 255));
		String shades = " .:-=+*#%@";
		for (int[] row : cells) {
			StringBuilder line = new StringBuilder("|");
			for (int count : row)
				line.append(shades.charAt(Math.min(shades.length() - 1, count / 12)));
			System.out.println(line.append('|'));
		}
	}
}
