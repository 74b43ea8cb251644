/*
 * Drives the main menu's buttons through a GameHost, which starts the game afresh in each test and
 * feeds it touches in view pixels, Back presses and dialog answers. Each test then checks which
 * screen is up, which intents Robolectric recorded and what Settings holds. Touch turns the
 * layouts' rectangles into view pixels for a camera centred at MENU. Every host.step is followed
 * by one frame, so a screen change already shows in host.screen() on the next line.
 */
package com.velviren.themaze;

import static com.velviren.themaze.Touch.MENU;
import static com.velviren.themaze.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velviren.device.GameHost;
import com.velviren.themaze.ScreenMainMenu.GuiLayout;
import com.velviren.themaze.achievements.AchievementsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void playOpensTheGridWhereOnlyOpenLevelsStart() throws Exception {
		GameHost host = GameHost.start();
		tap(host, GuiLayout.playButton, MENU);
		ScreenLevelGrid grid = (ScreenLevelGrid) host.screen();

		// On a fresh start level 2 is not open, so tapping it leaves the very same grid instance
		// up (assertSame, not only the same type).
		Touch.tapLevel(host, 2);
		assertSame(grid, host.screen());
		Touch.tapLevel(host, 1);
		assertEquals(1, ((ScreenStartLevel) host.screen()).getLevelNo());
		// Back from the start screen returns to the grid object left before, and a second Back
		// goes to the main menu.
		host.step("back");
		assertSame(grid, host.screen());
		host.step("back");
		assertTrue(host.screen() instanceof ScreenMainMenu);
	}

	@Test
	public void helpGoesBackOnATapAndOnBack() throws Exception {
		GameHost host = GameHost.start();
		tap(host, GuiLayout.helpButton, MENU);
		assertTrue(host.screen() instanceof ScreenHelp);
		// Any tap on the help screen leaves it; 100, 100 is simply a point inside the view.
		host.step("tap 100 100");
		assertTrue(host.screen() instanceof ScreenMainMenu);
		tap(host, GuiLayout.helpButton, MENU);
		host.step("back");
		assertTrue(host.screen() instanceof ScreenMainMenu);
	}

	@Test
	public void achievementsListAllAndScrollWithADrag() throws Exception {
		GameHost host = GameHost.start();
		tap(host, GuiLayout.achievButton, MENU);
		ScreenAchievements list = (ScreenAchievements) host.screen();
		assertEquals(25, AchievementsManager.getInstance().getAllAchievements().size());

		// Dragging from view y 400 to 300 moves the finger 100 pixels up the screen, and the
		// camera's y then falls by 100 world units, one unit per pixel.
		float top = list.worldCam.position.y;
		host.step("down 160 400");
		host.step("move 160 300");
		host.step("up 160 300");
		assertEquals(top - 100, list.worldCam.position.y, 0.01);
		host.step("back");
		assertTrue(host.screen() instanceof ScreenMainMenu);
	}

	@Test
	public void rateAndShareOnTheMenuAndTheEndScreen() throws Exception {
		GameHost host = GameHost.start();
		tap(host, GuiLayout.rateButton, MENU);
		assertRate(host);
		tap(host, GuiLayout.shareButton, MENU);
		assertShare(host);

		ScreenGame game = Touch.startLevel(host, 1);
		// One update of 61 s of game time ends the level by the clock, and the frames that follow
		// let the end screen come up.
		game.update(61);
		host.frames(0.1f);
		assertTrue(host.screen() instanceof ScreenEndLevel);
		tap(host, Gui.endRateButton, MENU);
		assertRate(host);
		tap(host, Gui.shareButton, MENU);
		assertShare(host);
	}

	private static void assertRate(GameHost host) {
		// getNextStartedActivity takes the oldest intent recorded and removes it, so each helper
		// checks the intent started by the tap just before it.
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(TheMaze.rateLink, intent.getDataString());
	}

	private static void assertShare(GameHost host) {
		Intent chooser = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent carrying the
		// link text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(TheMaze.shareLink, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void soundToggleIsKeptAndSilencesTheGame() throws Exception {
		GameHost host = GameHost.start();
		// On a fresh start sound is on, so this first tap turns it off; the help screen and the
		// way back then play no sound.
		tap(host, GuiLayout.soundButton, MENU);
		assertFalse(Settings.soundEnabled);
		int played = host.soundsPlayed();
		tap(host, GuiLayout.helpButton, MENU);
		host.step("back");
		assertEquals(played, host.soundsPlayed());

		// Restart begins a new process over the same stored preferences, so the setting made
		// before is read back.
		host.step("restart");
		assertFalse(Settings.soundEnabled);
		tap(host, GuiLayout.soundButton, MENU);
		assertTrue(Settings.soundEnabled);
		played = host.soundsPlayed();
		tap(host, GuiLayout.helpButton, MENU);
		// With sound turned back on, the help tap plays exactly one sound.
		assertEquals(played + 1, host.soundsPlayed());
	}

	@Test
	public void backOnTheMenuAsksBeforeExit() throws Exception {
		GameHost host = GameHost.start();
		// Back on the menu brings up a dialog: "no" keeps the activity and the menu, "yes"
		// finishes the activity.
		host.step("back");
		host.step("no");
		assertFalse(host.activity.isFinishing());
		assertTrue(host.screen() instanceof ScreenMainMenu);
		host.step("back");
		host.step("yes");
		assertTrue(host.activity.isFinishing());
	}
}
