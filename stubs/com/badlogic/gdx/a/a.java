/*
 * Stand-in: the renderer reaches libGDX's FileHandle under this short name. It is FileHandle
 * itself, so ScreenshotCapture takes the handles the renderer makes.
 */
package com.badlogic.gdx.a;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;

public class a extends FileHandle {
	public a(String path, AssetManager assets) {
		super(path, assets);
	}
}
