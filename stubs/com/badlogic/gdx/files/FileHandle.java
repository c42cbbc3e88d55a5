/*
 * Stand-in for libGDX's FileHandle (the engine can't be had here; see README). An internal handle
 * reads one of the app's assets; an external one is a path under external storage.
 */
package com.badlogic.gdx.files;

import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHandle {
	private final String path;
	/** The app's assets for an internal handle, null for an external one. */
	private final AssetManager assets;

	public FileHandle(String path, AssetManager assets) {
		this.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		this.assets = assets;
	}

	private File file() {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** The parent folder. */
	public FileHandle parent() {
		int slash = path.lastIndexOf('/');
		return new FileHandle(slash < 0 ? "" : path.substring(0, slash), assets);
	}

	/** Reads the file. */
	public InputStream read() {
		try {
			return assets != null ? assets.open(path) : new FileInputStream(file());
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path);
		}
	}

	/** The folder's children; none when it is no folder. */
	public FileHandle[] list() {
		// Internal handles list external storage here, while libGDX lists the assets.
		String[] names = file().list();
		if (names == null)
			return new FileHandle[0];
		FileHandle[] children = new FileHandle[names.length];
		for (int i = 0; i < names.length; i++)
			children[i] = new FileHandle(path + "/" + names[i], assets);
		return children;
	}

	/** The path as given, without a trailing '/'. */
	public String path() {
		return path;
	}

	public boolean isDirectory() {
		return file().isDirectory();
	}

	/** The name without its extension. */
	public String nameWithoutExtension() {
		String name = file().getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/** A stream that writes the file. */
	public OutputStream write() {
		try {
			// An internal handle writes to external storage here, while libGDX throws.
			return new FileOutputStream(file());
		} catch (IOException e) {
			throw new GdxRuntimeException("Error writing file: " + path);
		}
	}

	/** Makes the folders of this path. */
	public void mkdirs() {
		file().mkdirs();
	}

	@Override
	public String toString() {
		return path;
	}
}
