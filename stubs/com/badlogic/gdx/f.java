/*
 * Stand-in: the renderer reaches libGDX's entry point under this short name. It is Gdx itself:
 * the static fields are inherited, so f.b and Gdx.b are one field.
 */
package com.badlogic.gdx;

public class f extends Gdx {
}
