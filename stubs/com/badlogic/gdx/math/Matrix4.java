/* Stand-in for libGDX's 4 x 4 matrix (see README). */
package com.badlogic.gdx.math;

public class Matrix4 {
	/** The values, column after column. */
	public final float[] b = new float[16];

	public Matrix4() {
		b[0] = b[5] = b[10] = b[15] = 1;
	}
}
