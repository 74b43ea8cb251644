/*
 * Device stand-in. Robolectric plays Android, but not the GL thread, the GPU or the touch screen:
 * this host starts TheMaze under Robolectric in a 320x480 view and plays them. It calls the
 * renderer itself (onSurfaceCreated, onSurfaceChanged, then onDrawFrame) with a GL10 stand-in that
 * hands out texture ids and takes every other call without drawing, and it sends touches and keys
 * to the views. Run as `mvn -q test -Dtest=GameHost -Dscript=FILE`, it plays a touch script, one
 * step a line: down X Y, move X Y, up X Y, tap X Y (view pixels), back, yes / no (answers the dialog
 * that is up), wait SECONDS (frames go on in real time), restart (a new process: the game's
 * singletons start afresh, the stored preferences stay). Each step is followed by a frame, then the
 * screen that is up is printed with any intent started, dialog shown, banner shown or hidden, or
 * finish. Tests drive the game through the same methods.
 */
package com.velviren.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.velviren.framework.Screen;
import com.velviren.framework.impl.AndroidSound;
import com.velviren.themaze.Assets;
import com.velviren.themaze.MazePlayer;
import com.velviren.themaze.TheMaze;
import com.velviren.themaze.achievements.AchievementsManager;
import com.velviren.themaze.achievements.ShowAchievement;
import com.velviren.themaze.maze.Metrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GameHost {
	public static final int WIDTH = 320;
	public static final int HEIGHT = 480;

	public TheMaze activity;
	public GLSurfaceView glView;
	public AdView banner;
	/** Texture ids handed out by glGenTextures so far. */
	public int texturesGenerated;
	/**
	 * Unlike a real GL10, which gets texture names from the driver, this proxy numbers them 1, 2,
	 * 3 and so on across the host's whole life and never frees them. Every other call draws
	 * nothing and returns 0, false or null.
	 */
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("glGenTextures")) {
					int[] ids = (int[]) args[1];
					for (int i = 0; i < (Integer) args[0]; i++) {
						ids[(Integer) args[2] + i] = ++texturesGenerated;
					}
				}
				Class<?> type = method.getReturnType();
				return type == int.class ? 0 : type == boolean.class ? false : null;
			});
	private long downTime;
	private Object dialogSeen;
	private int bannerSeen;

	/** Plays the script named by the system property script. */
	@Test
	public void play() throws Exception {
		GameHost host = start();
		System.out.println("start -> " + host.report());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				host.step(line);
				System.out.println(line + " -> " + host.report());
			}
		}
	}

	/**
	 * Launches the game as a new process would, up to its first frame.
	 */
	public static GameHost start() throws Exception {
		resetStatics();
		RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp-port-mdpi");
		GameHost host = new GameHost();
		host.activity = Robolectric.buildActivity(TheMaze.class).setup().get();
		host.glView = host.find(GLSurfaceView.class);
		host.banner = host.find(AdView.class);
		host.bannerSeen = host.banner.getVisibility();
		host.surfaceCreated();
		host.activity.onSurfaceChanged(host.gl, WIDTH, HEIGHT);
		host.frame();
		return host;
	}

	/** The singletons a new process would not have. */
	private static void resetStatics() throws Exception {
		for (Class<?> c : new Class<?>[] { Metrics.class, AchievementsManager.class, MazePlayer.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Assets.maze = null;
		Constructor<ShowAchievement> fresh = ShowAchievement.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		Field inst = ShowAchievement.class.getDeclaredField("inst");
		inst.setAccessible(true);
		inst.set(null, fresh.newInstance());
	}

	/** What the GL thread does when the surface is (re)created. */
	public void surfaceCreated() {
		activity.onSurfaceCreated(gl, null);
	}

	public void frame() {
		activity.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Frames of 1/30 s each for the given game time, as the GL thread would run them at that rate.
	 */
	public void frames(float seconds) {
		for (int i = 0; i < Math.round(seconds * 30); i++) {
			screen().update(1 / 30f);
			screen().present(1 / 30f);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sounds the game has played so far, all through one SoundPool. */
	public int soundsPlayed() throws Exception {
		Field pool = AndroidSound.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
		played.setAccessible(true);
		return ((List<?>) played.get(shadowOf((SoundPool) pool.get(Assets.soundClick)))).size();
	}

	public Screen screen() {
		return activity.getCurrentScreen();
	}

	public void step(String line) throws Exception {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "wait":
			long end = System.nanoTime() + (long) (Double.parseDouble(w[1]) * 1e9);
			while (System.nanoTime() < end) {
				frame();
				Thread.sleep(16);
			}
			break;
		case "restart":
			activity.finish();
			GameHost next = start();
			activity = next.activity;
			glView = next.glView;
			banner = next.banner;
			bannerSeen = next.bannerSeen;
			break;
		default:
			send(line);
			frame();
		}
	}

	/** A step's input without the frame that follows it. */
	public void send(String line) {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "down":
			touch(MotionEvent.ACTION_DOWN, w);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, w);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, w);
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, w);
			touch(MotionEvent.ACTION_UP, w);
			break;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "yes":
		case "no":
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(w[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, String[] w) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
		glView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The screen that is up and what the game handed to Android since the last report. */
	public String report() {
		StringBuilder out = new StringBuilder(screen().getClass().getSimpleName());
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			out.append("\n  intent ").append(intent.getAction()).append(' ').append(intent.getData() != null ? intent.getData()
					: inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT));
		}
		Object dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog != dialogSeen && ((AlertDialog) dialog).isShowing()) {
			out.append("\n  dialog ").append(shadowOf((AlertDialog) dialog).getMessage());
			dialogSeen = dialog;
		}
		if (banner.getVisibility() != bannerSeen) {
			bannerSeen = banner.getVisibility();
			out.append(bannerSeen == View.VISIBLE ? "\n  banner shown" : "\n  banner hidden");
		}
		if (activity.isFinishing()) {
			out.append("\n  finish");
		}
		return out.toString();
	}

	private <T extends View> T find(Class<T> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
