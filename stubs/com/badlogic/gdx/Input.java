/* Stand-in for libGDX's input module, as the project calls it (see README). */
package com.badlogic.gdx;

public interface Input {
	/** Sets who gets the touches. */
	void setInputProcessor(InputProcessor processor);
}
