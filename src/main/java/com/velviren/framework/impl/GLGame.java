/*
 * onCreate sets up the GL view, graphics holder, audio, input and storage, then the GLSurfaceView
 * renderer callbacks drive the current Screen. onSurfaceCreated hands the new GL10 to GLGraphics
 * and resumes the screen, creating the start screen the first time. onDrawFrame measures the time
 * since the previous frame and calls update, then present. Activity pause and resume are passed to
 * the view; the screen is paused, and disposed when the activity is finishing.
 */
package com.velviren.framework.impl;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velviren.framework.Audio;
import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.Screen;
import com.velviren.framework.Storage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity: a full-screen GLSurfaceView that renders the current screen each frame. Screens
 * run on the GL thread; the back key reaches the current screen on the UI thread.
 */
public abstract class GLGame extends Activity implements Game, Renderer {
	GLSurfaceView glView;
	GLGraphics glGraphics;
	Audio audio;
	AndroidInput input;
	Storage storage;
	Screen screen;
	/**
	 * The time of the last frame in nanoseconds. It is reset on surface creation, so the first
	 * frame afterwards does not count the whole gap as its delta.
	 */
	long startTime = System.nanoTime();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);

		// GLGraphics holds no GL10 until onSurfaceCreated, so nothing can load textures or draw
		// before then.
		glGraphics = new GLGraphics(glView);
		audio = new AndroidAudio(this);
		input = new AndroidInput(glView);
		storage = new AndroidStorage(this);
	}

	/**
	 * Runs again after the GL context is lost; the current screen is kept.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		if (screen == null) {
			screen = getStartScreen();
		}
		// resume runs on every surface creation, so a screen can use it to reload its textures
		// into the new context.
		screen.resume();
		startTime = System.nanoTime();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Nanoseconds become seconds: 16,666,667 ns gives about 0.0167 s.
		float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
		startTime = System.nanoTime();

		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	public void onPause() {
		// The view is paused first, so frames stop before the screen is paused.
		glView.onPause();
		if (screen != null) {
			screen.pause();
			if (isFinishing()) {
				screen.dispose();
			}
		}
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && screen != null) {
			// While a screen exists, the screen's answer is returned and super.onKeyDown is never
			// called for the back key.
			return screen.onKeyBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Offers the text to any app that takes ACTION_SEND.
	 */
	public void publishShareDialog(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "Share"));
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	public Audio getAudio() {
		return audio;
	}

	public Storage getStorage() {
		return storage;
	}

	@Override
	public Input getInput() {
		return input;
	}

	/**
	 * The old screen is paused and kept by whoever made it; the new one resumes.
	 */
	@Override
	public void setScreen(Screen screen) {
		this.screen.pause();
		screen.resume();
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}
}
