/* Stand-in for libGDX's graphics module, as the project calls it (see README). */
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public interface Graphics {
	GL10 b();

	/** Surface width in pixels. */
	int e();

	/** Surface height in pixels. */
	int f();

	/** Seconds since the last frame. */
	float g();
}
