/*
 * Stand-in for libGDX's static entry point (the engine can't be had here; see README). The
 * backend stand-in (backends.android.AndroidBackend) fills these fields before every frame.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Gdx {
	/** Graphics: the GL, the surface size and the seconds since the last frame. */
	public static Graphics graphics;
	/** Input: who gets the touches. */
	public static Input input;
	/** Files: asset and external-storage files. */
	public static Files files;
	public static GL10 gl;
	public static GL10 gl10;
}
