/*
 * Stand-in for libGDX's Android backend (the engine can't be had here; see README). It drives an
 * application listener as a backend does, on the main looper: on the first frame that has a size,
 * create and resize; then, while running, the queued runnables and one render a frame (a resize
 * first when the size changed). Touches go to the processor set through Gdx.input. GL calls go
 * to AndroidGL10.
 */
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

import java.util.ArrayList;

public final class AndroidBackend implements Graphics, Input, Files, View.OnTouchListener, Runnable {
	/**
	 * Frames run on the main looper every 16 ms here, unlike libGDX, which renders on its own GL
	 * thread.
	 */
	static final int FRAME_MS = 16;
	private final ApplicationListener listener;
	private final AssetManager assets;
	private final GL10 gl = new AndroidGL10();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
	private InputProcessor processor;
	private int width, height, listenerWidth, listenerHeight;
	private boolean created, running;
	private long lastFrameMs;
	private float delta;

	public AndroidBackend(ApplicationListener listener, Context context) {
		this.listener = listener;
		assets = context.getAssets();
		install();
	}

	private void install() {
		Gdx.graphics = this;
		Gdx.input = this;
		Gdx.files = this;
		Gdx.gl = gl;
		Gdx.gl10 = gl;
	}

	/** The surface's size. */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Runs the runnable on the loop before the next frame. */
	public void post(Runnable runnable) {
		runnables.add(runnable);
	}

	public void resume() {
		if (running)
			return;
		running = true;
		if (created)
			listener.resume();
		lastFrameMs = SystemClock.uptimeMillis();
		handler.post(this);
	}

	public void pause() {
		if (!running)
			return;
		running = false;
		handler.removeCallbacks(this);
		if (created)
			listener.pause();
	}

	/** One frame. */
	@Override
	public void run() {
		install();
		long now = SystemClock.uptimeMillis();
		delta = (now - lastFrameMs) / 1000f;
		lastFrameMs = now;
		if (width > 0 && height > 0) {
			if (!created) {
				created = true;
				listener.create();
			}
			if (width != listenerWidth || height != listenerHeight) {
				listenerWidth = width;
				listenerHeight = height;
				listener.resize(width, height);
			}
			Runnable[] queued = runnables.toArray(new Runnable[0]);
			runnables.clear();
			for (Runnable runnable : queued)
				runnable.run();
			listener.render();
		}
		if (running)
			handler.postDelayed(this, FRAME_MS);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (processor == null)
			return true;
		int index = event.getActionIndex();
		int x = (int) event.getX(index), y = (int) event.getY(index);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			processor.touchDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++)
				processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			processor.touchUp(x, y);
			break;
		}
		return true;
	}

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	@Override
	public GL10 getGL10() {
		return gl;
	}

	@Override
	public int getWidth() {
		return listenerWidth;
	}

	@Override
	public int getHeight() {
		return listenerHeight;
	}

	@Override
	public float getDeltaTime() {
		return delta;
	}

	@Override
	public FileHandle internal(String path) {
		return new FileHandle(path, assets);
	}

	@Override
	public FileHandle external(String path) {
		return new FileHandle(path, null);
	}
}
