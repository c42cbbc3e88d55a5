/* Stand-in for libGDX's orthographic camera (see README). */
package com.badlogic.gdx.graphics;

public class h extends a_2 {
	private final float width, height;

	public h(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** Updates the projection (width x height around the origin) and the view (to the position). */
	public void a() {
		d.b[0] = 2 / width;
		d.b[5] = 2 / height;
		d.b[10] = -1;
		e.b[12] = -a.a;
		e.b[13] = -a.b;
		e.b[14] = -a.c;
	}

	/** Turns a touch (y down from the top) into world coordinates (y up). */
	public void a(com.badlogic.gdx.math.g touch) {
		touch.a(a.a - width / 2 + touch.a, a.b + height / 2 - touch.b, 0);
	}
}
