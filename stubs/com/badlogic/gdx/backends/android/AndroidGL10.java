/*
 * Stand-in for the device's OpenGL ES 1.0 (see README). There is no GPU here: it draws nothing,
 * remembers the clear colour, and glReadPixels fills the asked rectangle with it.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL10;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class AndroidGL10 implements GL10 {
	private final byte[] clearColor = new byte[4];

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
		float[] parts = { red, green, blue, alpha };
		for (int i = 0; i < 4; i++)
			clearColor[i] = (byte) Math.round(Math.max(0, Math.min(1, parts[i])) * 255);
	}

	@Override
	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		ByteBuffer bytes = (ByteBuffer) pixels;
		for (int i = 0; i < width * height * 4; i++)
			bytes.put(bytes.position() + i, clearColor[i % 4]);
	}

	@Override
	public void glClear(int mask) {
	}

	@Override
	public void glViewport(int x, int y, int width, int height) {
	}

	@Override
	public void glMatrixMode(int mode) {
	}

	@Override
	public void glLoadMatrixf(float[] m, int offset) {
	}

	@Override
	public void glEnable(int cap) {
	}

	@Override
	public void glDisable(int cap) {
	}

	@Override
	public void glPointSize(float size) {
	}

	@Override
	public void glBlendFunc(int sfactor, int dfactor) {
	}

	@Override
	public void glPixelStorei(int pname, int param) {
	}
}
