/* Stand-in for libGDX's vertex attribute (see README); the stand-in mesh draws nothing, so it keeps nothing. */
package com.badlogic.gdx.graphics;

public class VertexAttribute {
	public VertexAttribute(int usage, int components, String alias) {
	}
}
