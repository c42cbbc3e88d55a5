/* Stand-in for libGDX's files module, as the project calls it (see README). */
package com.badlogic.gdx;

public interface Files {
	/** An internal file: one of the app's assets. */
	com.badlogic.gdx.a.a internal(String path);

	/** A file under external storage. */
	com.badlogic.gdx.a.a external(String path);
}
