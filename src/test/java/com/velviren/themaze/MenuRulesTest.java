/*
 * Checks menu behaviour through GameHost and Touch. It covers which level-grid cell opens which
 * level, which levels are open, the scroll limits of the achievements list, how Settings stores
 * progress and sound, and that the last level has no next level.
 */
package com.velviren.themaze;

import static com.velviren.themaze.Touch.MENU;
import static com.velviren.themaze.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.velviren.device.GameHost;
import com.velviren.themaze.maze.LevelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
	@Test
	public void gridCellsMapToLevelsAndTheEdgesToNone() throws Exception {
		GameHost host = GameHost.start();
		// With 28 levels done the whole grid is open, so every cell can be tapped.
		Settings.saveLastLevelDone(host.activity, 28);
		tap(host, ScreenMainMenu.GuiLayout.playButton, MENU);
		ScreenLevelGrid grid = (ScreenLevelGrid) host.screen();
		// A tap at (100,300) in MENU coordinates lands on level 10's cell.
		tap(host, 100, 300, MENU);
		assertEquals(10, ((ScreenStartLevel) host.screen()).getLevelNo());
		host.step("back");
		Touch.tapLevel(host, 28);
		assertEquals(28, ((ScreenStartLevel) host.screen()).getLevelNo());
		host.step("back");
		// Taps at (318,380) and (50,420) hit no cell, so the grid stays the current screen.
		tap(host, 318, 380, MENU);
		tap(host, 50, 420, MENU);
		assertSame(grid, host.screen());
	}

	@Test
	public void levelsOpenUpToOnePastTheLastDoneAndNeverPast28() {
		// Open levels run up to lastLevelDone + 1: 4 done opens 5 but not 6, and 28 done opens 28
		// but nothing past it.
		Settings.lastLevelDone = 4;
		assertTrue(LevelData.isValidLevel(5));
		assertFalse(LevelData.isValidLevel(6));
		Settings.lastLevelDone = 28;
		assertTrue(LevelData.isValidLevel(28));
		assertFalse(LevelData.isValidLevel(29));
	}

	@Test
	public void achievementsScrollStopsAtItsBounds() throws Exception {
		GameHost host = GameHost.start();
		tap(host, ScreenMainMenu.GuiLayout.achievButton, MENU);
		ScreenAchievements list = (ScreenAchievements) host.screen();
		// Twenty-five 100-pixel drags go well past the end in either direction, so the camera's y
		// must stop at -1600 one way and 310 the other.
		for (int i = 0; i < 25; i++) {
			host.send("down 160 450");
			host.send("move 160 350");
			host.send("up 160 350");
		}
		host.frame();
		assertEquals(-1600, list.worldCam.position.y, 0);
		for (int i = 0; i < 25; i++) {
			host.send("down 160 350");
			host.send("move 160 450");
			host.send("up 160 450");
		}
		host.frame();
		assertEquals(310, list.worldCam.position.y, 0);
	}

	@Test
	public void settingsKeepTheHighestLevelAndTheSound() throws Exception {
		GameHost host = GameHost.start();
		assertEquals(0, Settings.lastLevelDone);
		assertTrue(Settings.soundEnabled);
		// Saving 2 after 3 must keep 3, because the stored value only rises.
		Settings.saveLastLevelDone(host.activity, 3);
		Settings.saveLastLevelDone(host.activity, 2);
		assertEquals(3, Settings.getLastLevelDone());
		Settings.saveSoundEnabled(host.activity, false);
		Settings.lastLevelDone = 7;
		// load with null leaves the fields as they are; with the activity it reads back 3 and
		// sound off.
		Settings.load(null);
		assertEquals(7, Settings.lastLevelDone);
		Settings.load(host.activity);
		assertEquals(3, Settings.lastLevelDone);
		assertFalse(Settings.soundEnabled);
		// The value lives in the default shared preferences under LAST_LEVEL_DONE.
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(host.activity).getInt(Settings.LAST_LEVEL_DONE, 0));
	}

	@Test
	public void theLastLevelOffersNoNext() throws Exception {
		GameHost host = GameHost.start();
		// The level before the last is marked done so that the last level can be started.
		Settings.saveLastLevelDone(host.activity, LevelData.LAST_LEVEL - 1);
		Touch.startLevel(host, LevelData.LAST_LEVEL);
		Touch.walkToTheExit(host);
		ScreenEndLevel end = (ScreenEndLevel) host.screen();
		assertTrue(end.levelDone);
		// Tapping next on the last level's end screen does nothing and leaves the same screen.
		tap(host, Gui.nextButton, MENU);
		assertSame(end, host.screen());
	}
}
