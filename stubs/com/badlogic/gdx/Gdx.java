/*
 * Stand-in for libGDX's static entry point (the engine can't be had here; see README). The
 * backend stand-in (backends.android.AndroidBackend) fills these fields before every frame.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public class Gdx {
	/** Graphics: the GL, the surface size and the seconds since the last frame. */
	public static Graphics b;
	/** Input: who gets the touches. */
	public static Input d;
	/** Files: asset and external-storage files. */
	public static Files e;
	public static GL10 f;
	public static GL10 g;
}
