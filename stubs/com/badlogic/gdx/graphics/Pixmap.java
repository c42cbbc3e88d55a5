/*
 * Stand-in for libGDX's Pixmap (see README): RGBA8888 pixels in a ByteBuffer, row 0 first.
 * Images are decoded with Android's BitmapFactory.
 */
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.ByteBuffer;

public class Pixmap {
	public enum Format {
		RGBA8888
	}

	private final int width, height;
	private final ByteBuffer pixels;

	public Pixmap(int width, int height, Format format) {
		this.width = width;
		this.height = height;
		pixels = ByteBuffer.allocate(width * height * 4);
	}

	/** Decodes an image file. */
	public Pixmap(FileHandle file) {
		Bitmap bitmap = BitmapFactory.decodeStream(file.read());
		if (bitmap == null)
			throw new GdxRuntimeException("Couldn't decode image: " + file);
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = ByteBuffer.allocate(width * height * 4);
		int[] argb = new int[width * height];
		bitmap.getPixels(argb, 0, width, 0, 0, width, height);
		for (int i = 0; i < argb.length; i++)
			pixels.putInt(i * 4, (argb[i] << 8) | (argb[i] >>> 24));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The pixel as RGBA8888, red in the top byte. */
	public int getPixel(int x, int y) {
		return pixels.getInt((y * width + x) * 4);
	}

	public ByteBuffer getPixels() {
		return pixels;
	}

	/** Lets go of the pixels; they are on the Java heap here, so the collector frees them. */
	public void dispose() {
	}

	/** Draws width x height pixels of src, over by their alpha, with their top-left at (0, y). */
	public void drawPixmap(Pixmap src, int y, int width, int height) {
		for (int sy = 0; sy < height; sy++) {
			for (int sx = 0; sx < width && sx < this.width; sx++) {
				int dy = y + sy;
				if (dy < 0 || dy >= this.height)
					continue;
				int s = src.getPixel(sx, sy), d = getPixel(sx, dy);
				int alpha = s & 0xff, out = 0;
				for (int shift = 24; shift > 0; shift -= 8) {
					int part = ((s >>> shift & 0xff) * alpha + (d >>> shift & 0xff) * (255 - alpha)) / 255;
					out |= part << shift;
				}
				out |= alpha + (d & 0xff) * (255 - alpha) / 255;
				pixels.putInt((dy * this.width + sx) * 4, out);
			}
		}
	}
}
