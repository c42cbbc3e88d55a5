/*
 * Stand-in for libGDX's OpenGL ES 1.0 interface (see README): the constants the project names,
 * with OpenGL ES 1.0 values, the blend factors that the blendType preference offers, and the
 * calls the project makes. backends.android.AndroidGL10 implements it without a GPU.
 */
package com.badlogic.gdx.graphics;

import java.nio.Buffer;

public interface GL10 {
	int GL_DEPTH_BUFFER_BIT = 0x0100;
	int GL_COLOR_BUFFER_BIT = 0x4000;
	int GL_LINE_STRIP = 0x0003;
	int GL_TRIANGLE_STRIP = 0x0005;
	int GL_ONE = 1;
	int GL_SRC_COLOR = 0x0300;
	int GL_ONE_MINUS_SRC_COLOR = 0x0301;
	int GL_SRC_ALPHA = 0x0302;
	int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	int GL_DST_ALPHA = 0x0304;
	int GL_DST_COLOR = 0x0306;
	int GL_POINT_SMOOTH = 0x0B10;
	int GL_BLEND = 0x0BE2;
	int GL_PACK_ALIGNMENT = 0x0D05;
	int GL_UNSIGNED_BYTE = 0x1401;
	int GL_MODELVIEW = 0x1700;
	int GL_PROJECTION = 0x1701;
	int GL_RGBA = 0x1908;

	void glClearColor(float red, float green, float blue, float alpha);

	void glClear(int mask);

	void glViewport(int x, int y, int width, int height);

	void glMatrixMode(int mode);

	void glLoadMatrixf(float[] m, int offset);

	void glEnable(int cap);

	void glDisable(int cap);

	void glPointSize(float size);

	void glBlendFunc(int sfactor, int dfactor);

	void glPixelStorei(int pname, int param);

	void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels);
}
