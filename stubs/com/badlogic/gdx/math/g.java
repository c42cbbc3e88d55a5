/* Stand-in for libGDX's three-component vector (see README). */
package com.badlogic.gdx.math;

public class g {
	/** x, y and z. */
	public float a, b, c;

	public g a(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}
}
