/* Stand-in for libGDX's rectangle (see README). */
package com.badlogic.gdx.math;

public class f {
	/** x, y, width and height. */
	public float a, b, c, d;

	public f(float width, float height) {
		c = width;
		d = height;
	}
}
