/* Stand-in for libGDX's camera base (see README). */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public abstract class a_2 {
	/** The position. */
	public final com.badlogic.gdx.math.g a = new com.badlogic.gdx.math.g();
	/** The projection. */
	public final Matrix4 d = new Matrix4();
	/** The view. */
	public final Matrix4 e = new Matrix4();
}
