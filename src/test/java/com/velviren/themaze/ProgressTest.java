/*
 * Checks that metrics unlock achievements and that metrics, achievements, money and held power-ups
 * reach storage and come back after a restart. A short drag in level 1 unlocks the first bridge
 * achievement at once, while the under-bridge count is written to storage only when the level
 * ends. "restart" starts a new process over the same preferences, so the singletons must rebuild
 * their values from storage.
 */
package com.velviren.themaze;

import static com.velviren.themaze.Touch.MENU;
import static com.velviren.themaze.Touch.drag;
import static com.velviren.themaze.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviren.device.GameHost;
import com.velviren.framework.Storage;
import com.velviren.themaze.achievements.Achievement;
import com.velviren.themaze.achievements.AchievementsManager;
import com.velviren.themaze.achievements.ShowAchievement;
import com.velviren.themaze.maze.Metrics;
import com.velviren.themaze.maze.PowerUp.PowerUpTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	@Test
	public void metricsUnlockAchievementsAndAreStoredAtTheLevelEnd() throws Exception {
		GameHost host = GameHost.start();
		Touch.startLevel(host, 1);
		drag(host, 40, 0);
		host.frames(0.6f);
		// achievementTxt is private, so the text last shown by ShowAchievement is read through
		// reflection.
		Field shown = ShowAchievement.class.getDeclaredField("achievementTxt");
		shown.setAccessible(true);
		assertEquals("3D", shown.get(ShowAchievement.getInstance()));
		Storage storage = host.activity.getStorage();
		assertTrue(storage.getBoolean(AchievementsManager.Keys.BRIDGE_1));
		// The under-bridge count is still 0 in storage here, although the achievement for it is
		// already stored.
		assertEquals(0, storage.getInt(Metrics.Keys.UNDER_BRIDGE_NO));

		Touch.walkToTheExit(host);
		assertTrue(host.screen() instanceof ScreenEndLevel);
		float walked = Metrics.getInstance().getDistanceWalked();
		assertTrue(walked > 700);
		// The stored distance must equal the one in memory exactly, with a tolerance of 0.
		assertEquals(walked, storage.getFloat(Metrics.Keys.DISTANCE_WALKED), 0);
		assertEquals(1, storage.getInt(Metrics.Keys.UNDER_BRIDGE_NO));

		host.step("restart");
		assertEquals(walked, Metrics.getInstance().getDistanceWalked(), 0);
		assertEquals(1, Metrics.getInstance().getUnderTheBridge());
		tap(host, ScreenMainMenu.GuiLayout.achievButton, MENU);
		assertTrue(host.screen() instanceof ScreenAchievements);
		for (Achievement a : AchievementsManager.getInstance().getAllAchievements()) {
			// The key serves as the failure message, and only BRIDGE_1 may be done.
			assertEquals(a.getKey(), a.getKey().equals(AchievementsManager.Keys.BRIDGE_1), a.isDone());
		}
	}

	@Test
	public void moneyAndPowerUpsHeldSurviveARestart() throws Exception {
		GameHost host = GameHost.start();
		tap(host, ScreenMainMenu.GuiLayout.playButton, MENU);
		Touch.tapLevel(host, 1);
		// With 7 gold one radar is bought and 2 gold are left, so the radar costs 5; no add-time
		// was bought.
		MazePlayer.getPlayer().addMoney(7);
		tap(host, ScreenStartLevel.GuiLayout.powerUps[PowerUpTypes.ePowerRadar.ordinal()], MENU);
		host.step("back");

		host.step("restart");
		assertEquals(2, MazePlayer.getPlayer().getMoney());
		assertEquals(1, MazePlayer.getPlayer().getPowerUpsNo(PowerUpTypes.ePowerRadar.ordinal()));
		assertEquals(0, MazePlayer.getPlayer().getPowerUpsNo(PowerUpTypes.eAddTime.ordinal()));
	}
}
