/*
 * Main game activity: chooses store links when the class loads, starts at the main menu, and sets
 * up shared state when the GL surface first appears.
 */
package com.velviren.themaze;

import com.velviren.framework.Screen;
import com.velviren.framework.impl.GLGameAdMob;
import com.velviren.themaze.achievements.AchievementsManager;
import com.velviren.themaze.maze.Metrics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TheMaze extends GLGameAdMob {
	public enum EStore {
		eGoogle,
		eSamsung,
		eNokia
	}
	
	public static final EStore store = EStore.eGoogle;
	public static String shareLink;
	public static String rateLink;

	static {
		// store is a constant; only the first case sets shareLink, so for the other two stores it
		// stays null.
		switch (store) {
		case eGoogle:
			shareLink = "https://play.google.com/store/apps/details?id=com.velviren.themaze";
			rateLink = "market://details?id=com.velviren.themaze";
			break;
		case eSamsung:
			rateLink = "samsungapps://ProductDetail/com.velviren.themaze";
			break;
		case eNokia:
			rateLink = "market://details?id=com.velviren.themaze";
			break;
		}
	}

	/**
	 * An instance field, so a new activity instance runs the full setup again.
	 */
	boolean firstTimeCreate = true;
	
	@Override
	public Screen getStartScreen() {
		return new ScreenMainMenu(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

		// onSurfaceCreated runs again each time the surface is recreated; the full setup runs once
		// per instance, and later calls only reload assets while the other shared objects keep
		// their state.
		if (firstTimeCreate) {
			Settings.load(this);
			Assets.load(this);
			Metrics.getInstance(this);
			AchievementsManager.init(this);
			MazePlayer.init(this);
			firstTimeCreate = false;
		} else {
			Assets.reload();
		}
	}
}
