/* Stand-in for libGDX's 4 x 4 matrix (see README). */
package com.badlogic.gdx.math;

public class Matrix4 {
	/** The values, column after column. */
	public final float[] val = new float[16];

	public Matrix4() {
		val[0] = val[5] = val[10] = val[15] = 1;
	}
}
