/* Stand-in for a libGDX math class the renderer makes and never calls (see README). */
package com.badlogic.gdx.math;

public class a_2 {
}
