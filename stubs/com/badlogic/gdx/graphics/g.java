/*
 * Stand-in for libGDX's mesh (see README). There is no GPU here: it keeps its vertices and
 * indices, and rendering draws nothing.
 */
package com.badlogic.gdx.graphics;

public class g {
	private final p[] attributes;
	private float[] vertices;
	private short[] indices;

	public g(int maxVertices, int maxIndices, p... attributes) {
		this.attributes = attributes;
	}

	/** Sets the vertices. */
	public void a(float[] vertices) {
		this.vertices = vertices;
	}

	/** Sets the indices. */
	public void a(short[] indices) {
		this.indices = indices;
	}

	/** Renders count vertices as the given primitive type. */
	public void a(int primitiveType, int count) {
	}

	/** Disposes of the mesh. */
	public void a() {
		vertices = null;
		indices = null;
	}
}
