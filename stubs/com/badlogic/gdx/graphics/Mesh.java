/*
 * Stand-in for libGDX's mesh (see README). There is no GPU here: it takes vertices and indices,
 * and rendering draws nothing.
 */
package com.badlogic.gdx.graphics;

public class Mesh {
	public Mesh(int maxVertices, int maxIndices, VertexAttribute... attributes) {
	}

	/** Sets the vertices. */
	public void setVertices(float[] vertices) {
	}

	/** Sets the indices. */
	public void setIndices(short[] indices) {
	}

	/** Renders count vertices as the given primitive type. */
	public void render(int primitiveType, int count) {
	}

	/** Disposes of the mesh. */
	public void dispose() {
	}
}
