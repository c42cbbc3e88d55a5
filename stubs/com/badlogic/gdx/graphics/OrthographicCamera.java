/* Stand-in for libGDX's orthographic camera (see README). */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;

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
		view.val[12] = -position.x;
		view.val[13] = -position.y;
		view.val[14] = -position.z;
	}

	/** Turns a touch (y down from the top) into world coordinates (y up). */
	public void unproject(Vector3 touch) {
		// Touches are taken in viewport units here, while libGDX's camera scales them from the
		// screen size.
		touch.set(position.x - width / 2 + touch.x, position.y + height / 2 - touch.y, 0);
	}
}
