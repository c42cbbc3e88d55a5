/*
 * Stand-in for what a libGDX Android backend drives (see README): the life cycle of the
 * application listener and the touches of the input processor.
 */
package com.badlogic.gdx.backends.android.a;

public interface m {
	/** Create. */
	void a();

	/** Resize to the surface. */
	void a(int width, int height);

	/** Render one frame. */
	void b();

	/** Pause. */
	void c();

	/** Resume. */
	void g();

	/** A finger went down. */
	boolean b(int x, int y);

	/** A finger moved. */
	boolean a(int x, int y, int pointer);

	/** A finger went up. */
	boolean c(int x, int y);
}
