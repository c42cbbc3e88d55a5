/* Stand-in for libGDX's colour helpers (see README). */
package com.badlogic.gdx.graphics;

public class Color {
	/** The colour (each part 0..255) packed into a float, alpha in the top byte, red in the lowest. */
	public static float toFloatBits(int r, int g, int b, int a) {
		int bits = (a << 24) | (b << 16) | (g << 8) | r;
		// The lowest bit of alpha is dropped so that the bits never make a NaN.
		return Float.intBitsToFloat(bits & 0xfeffffff);
	}

	/** The colour (each part 0..1) packed into a float. */
	public static float toFloatBits(float r, float g, float b, float a) {
		return toFloatBits((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
	}
}
