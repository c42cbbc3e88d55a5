/*
 * Captures the current GL framebuffer into an RGBA8888 Pixmap, flips it upright and draws
 * overlay.PNG from internal assets onto it. It then encodes the result with PngEncoder and writes
 * the bytes to the given file. Returns false when encoding fails or libGDX cannot open the file,
 * and turns an IOException while writing into a GdxRuntimeException.
 */
package evderix.particlelwp.capture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ScreenshotCapture {

	public static boolean saveScreenshot(FileHandle file) {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		// Alignment 1 makes each read row exactly w*4 bytes with no padding, which the
		// row-flipping loop relies on.
		Gdx.gl.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 1);

		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		ByteBuffer pixels = pixmap.getPixels();
		Gdx.gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);

		final byte[] lines = new byte[w * h * 4];

		// glReadPixels delivers the rows bottom-up, so flip them
		final int numBytes = w * 4;
		// Row i of lines comes from row h-i-1 of the buffer; with h = 3, buffer rows 2, 1, 0
		// become rows 0, 1, 2.
		for (int i = 0; i < h; i ++) {
			((Buffer) pixels).position((h - i - 1) * numBytes);
			pixels.get(lines, i * numBytes, numBytes);
		}
		((Buffer) pixels).clear();
		// clear resets the position so the flipped rows overwrite the pixmap's own pixel buffer
		// from the start.
		pixels.put(lines);

		// Draw the overlay image onto the captured screen
		FileHandle overlay = Gdx.files.internal("overlay.PNG");
		
        Pixmap overlap = new Pixmap(overlay);
        pixmap.drawPixmap(overlap, pixmap.getHeight()-overlap.getHeight(), overlap.getWidth(), overlap.getHeight());
        overlap.dispose();
		
		byte[] out;

		try {
			out = PngEncoder.encode(pixmap);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Disposed in finally so the pixmap's native memory is released whether or not
			// encoding succeeded.
			pixmap.dispose();
		}
		OutputStream os = null;
		try {
			// Parent directories are created first so writing into a folder that doesn't exist yet
			// succeeds.
			file.parent().mkdirs();
			os = file.write();
			os.write(out);
		} catch (GdxRuntimeException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			throw new GdxRuntimeException("Error writing file: " + file);
		} finally {
			try {
				os.close();
			} catch (IOException | NullPointerException e1) {
			}
		}

		return true;
	}
}
