/* Stand-in for libGDX's camera base (see README). */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public abstract class Camera {
	/** The position. */
	public final com.badlogic.gdx.math.g position = new com.badlogic.gdx.math.g();
	/** The projection. */
	public final Matrix4 projection = new Matrix4();
	/** The view. */
	public final Matrix4 view = new Matrix4();
}
