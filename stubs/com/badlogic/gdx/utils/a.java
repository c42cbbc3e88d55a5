/* Stand-in for a libGDX utility class the renderer makes and never calls (see README). */
package com.badlogic.gdx.utils;

public class a {
}
