/* Stand-in for libGDX's files module, as the project calls it (see README). */
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
	/** An internal file: one of the app's assets. */
	FileHandle internal(String path);

	/** A file under external storage. */
	FileHandle external(String path);
}
