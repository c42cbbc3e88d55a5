/* Stand-in for libGDX's orthographic camera (see README). */
package com.badlogic.gdx.graphics;

public class OrthographicCamera extends Camera {
	private final float width, height;

	public OrthographicCamera(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** Updates the projection (width x height around the origin) and the view (to the position). */
	public void update() {
		projection.val[0] = 2 / width;
		projection.val[5] = 2 / height;
		projection.val[10] = -1;
		view.val[12] = -position.a;
		view.val[13] = -position.b;
		view.val[14] = -position.c;
	}

	/** Turns a touch (y down from the top) into world coordinates (y up). */
	public void unproject(com.badlogic.gdx.math.g touch) {
		touch.a(position.a - width / 2 + touch.a, position.b + height / 2 - touch.b, 0);
	}
}
