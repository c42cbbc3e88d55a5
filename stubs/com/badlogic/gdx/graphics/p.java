/* Stand-in for libGDX's vertex attribute (see README). */
package com.badlogic.gdx.graphics;

public class p {
	public final int usage;
	public final int components;
	public final String alias;

	public p(int usage, int components, String alias) {
		this.usage = usage;
		this.components = components;
		this.alias = alias;
	}
}
