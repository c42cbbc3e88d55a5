/* Stand-in for libGDX's object pool (see README). */
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public abstract class Pool {
	private final ArrayList<Object> free = new ArrayList<Object>();

	/** Makes a new object when none is free. */
	protected abstract Object newObject();

	/** Hands out a freed object, or a new one. */
	public Object obtain() {
		return free.isEmpty() ? newObject() : free.remove(free.size() - 1);
	}

	/** Frees an object for later use. */
	public void free(Object object) {
		// A null is kept here, while libGDX's Pool throws.
		free.add(object);
	}
}
