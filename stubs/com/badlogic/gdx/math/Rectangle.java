/* Stand-in for libGDX's rectangle (see README). */
package com.badlogic.gdx.math;

public class Rectangle {
	public float x, y, width, height;

	public Rectangle(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
