/*
 * Stand-in for libGDX's mesh (see README). There is no GPU here: it takes vertices and indices,
 * and rendering draws nothing.
 */
package com.badlogic.gdx.graphics;

public class g {
	public g(int maxVertices, int maxIndices, p... attributes) {
	}

	/** Sets the vertices. */
	public void a(float[] vertices) {
	}

	/** Sets the indices. */
	public void a(short[] indices) {
	}

	/** Renders count vertices as the given primitive type. */
	public void a(int primitiveType, int count) {
	}

	/** Disposes of the mesh. */
	public void a() {
	}
}
