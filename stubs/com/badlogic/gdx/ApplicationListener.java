/* Stand-in for libGDX's application listener (see README): the life cycle that a backend drives. */
package com.badlogic.gdx;

public interface ApplicationListener {
	void create();

	/** Resize to the surface. */
	void resize(int width, int height);

	/** Render one frame. */
	void render();

	void pause();

	void resume();
}
