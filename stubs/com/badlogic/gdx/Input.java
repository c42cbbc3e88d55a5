/* Stand-in for libGDX's input module, as the project calls it (see README). */
package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.a.m;

public interface Input {
	/** Sets who gets the touches. */
	void setInputProcessor(m processor);
}
