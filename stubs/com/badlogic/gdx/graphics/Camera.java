/* Stand-in for libGDX's camera base (see README). */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class Camera {
	/** The position. */
	public final Vector3 position = new Vector3();
	/** The projection. */
	public final Matrix4 projection = new Matrix4();
	/** The view. */
	public final Matrix4 view = new Matrix4();
}
