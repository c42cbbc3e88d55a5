/* Stand-in for libGDX's Android application configuration (see README); it holds no setting. */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
}
