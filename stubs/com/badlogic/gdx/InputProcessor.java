/* Stand-in for libGDX's input processor (see README): the touches that a backend hands on. */
package com.badlogic.gdx;

public interface InputProcessor {
	/** A finger went down. */
	boolean touchDown(int x, int y);

	/** A finger moved. */
	boolean touchDragged(int x, int y, int pointer);

	/** A finger went up. */
	boolean touchUp(int x, int y);
}
