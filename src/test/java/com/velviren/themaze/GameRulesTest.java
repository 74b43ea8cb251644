/*
 * Exercises game rules under Robolectric through GameHost, using its activity, step, frame and
 * soundsPlayed calls. The tests check the level loader's maze, the clock, power-up use and cost,
 * stored achievements, walked distance and saved inventory. Most of them read the MazePlayer,
 * Metrics and AchievementsManager singletons after GameHost.start.
 */
package com.velviren.themaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velviren.device.GameHost;
import com.velviren.framework.Storage;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.achievements.Achievement;
import com.velviren.themaze.achievements.AchievementsManager;
import com.velviren.themaze.maze.Maze;
import com.velviren.themaze.maze.MazeItem;
import com.velviren.themaze.maze.MazePath;
import com.velviren.themaze.maze.Metrics;
import com.velviren.themaze.maze.Node;
import com.velviren.themaze.maze.PowerUp;
import com.velviren.themaze.maze.PowerUp.PowerUpTypes;
import com.velviren.themaze.maze.PowerUpAddTime;
import com.velviren.themaze.maze.PowerUpPowerRadar;
import com.velviren.themaze.maze.PowerUpSlowTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * Counts the alarm calls across both clocks in the clock test.
	 */
	int rings;

	@Test
	public void theLoaderBuildsTheLevelFileAndScattersItsItems() throws Exception {
		GameHost host = GameHost.start();
		MazeController controller = Touch.startLevel(host, 1).mazeController;
		Maze maze = controller.maze;
		Map<MazePath.eType, Integer> types = new HashMap<MazePath.eType, Integer>();
		Set<MazePath> paths = new HashSet<MazePath>();
		// Paths go into a set, so a path listed by more than one node counts once.
		for (Node node : maze.getNodesList()) {
			assertFalse(node.paths.isEmpty());
			paths.addAll(node.paths);
		}
		for (MazePath path : paths) {
			types.merge(path.getType(), 1, Integer::sum);
		}
		// Level 1 must give 27 nodes and 43 distinct paths: 39 eLinear, and one each of eSquareDS,
		// eSquareDE, eCubic and eTeleport.
		assertEquals(27, maze.getNodesList().size());
		assertEquals(39, (int) types.get(MazePath.eType.eLinear));
		assertEquals(1, (int) types.get(MazePath.eType.eSquareDS));
		assertEquals(1, (int) types.get(MazePath.eType.eSquareDE));
		assertEquals(1, (int) types.get(MazePath.eType.eCubic));
		assertEquals(1, (int) types.get(MazePath.eType.eTeleport));
		assertEquals(2, controller.teleportNodes.size());
		Node start = maze.getNodesList().get(0);
		// These are exact positions from the level file: the first tunnel point, the end node and
		// the maze bounds.
		assertEquals(121, controller.tunnels.get(start.paths.get(0)).get(0).x, 0);
		assertEquals(436, maze.getEndNode().posX, 0);
		assertEquals(16, controller.mazeMin.x, 0);
		assertEquals(436, controller.mazeMax.y, 0);
		Vector2 rat = new Vector2();
		maze.getRatPosition(rat);
		// The rat starts on the first node in the list.
		assertEquals(0, rat.dist(new Vector2(start.posX, start.posY)), 0);
		assertEquals(3, maze.getItems().size());

		MazeItem first = maze.getItems().get(0);
		// Reloading the same level keeps the Maze object but scatters a new set of three items.
		controller.loadMaze(1);
		assertSame(maze, controller.maze);
		assertEquals(3, maze.getItems().size());
		assertFalse(maze.getItems().contains(first));
	}

	@Test
	public void theClockRunsAtItsRateAndRingsOnce() {
		// 125.7 s shows as 2:05, so the display drops the fraction.
		Clock clock = Clock.makeCountDownFrom(125.7f, new Clock.ClockAlarm() {
			public void alarm() {
				rings++;
			}
		});
		assertEquals("2:05", clock.getString());
		clock.setRate(0.5f);
		// At rate 0.5, a 10 s update takes off 5 s, leaving 120.7 s, shown as 2:00.
		clock.update(10);
		assertEquals("2:00", clock.toString());
		clock.setRate(1);
		// Another 120 s leaves 0.7 s, so there is no alarm yet; the next second crosses zero and
		// rings once.
		clock.update(120);
		assertEquals(0, rings);
		clock.update(1);
		assertEquals(1, rings);
		try {
			// Updating a countdown that has already rung must throw IllegalStateException.
			clock.update(1);
			throw new AssertionError();
		} catch (IllegalStateException expected) {
		}
		// A chronometer made with 2 rings when its count reaches 2: 1.5 s does not ring, and
		// another 0.5 s does.
		Clock chronometer = Clock.makeChronometer(2, new Clock.ClockAlarm() {
			public void alarm() {
				rings++;
			}
		});
		chronometer.update(1.5f);
		assertEquals(1, rings);
		chronometer.update(0.5f);
		assertEquals(2, rings);
		// Without an alarm it simply counts up: 61 + 2 = 63 s, which is 1:03.
		Clock plain = Clock.makeChronometer();
		plain.update(61);
		plain.update(2);
		assertEquals("1:03", plain.getString());
	}

	@Test
	public void playersApplyHeldPowerUpsButNotASecondOfOneActive() throws Exception {
		GameHost.start();
		MazePlayer player = MazePlayer.getPlayer();
		// A countdown with no alarm gives time and rate power-ups a clock to act on.
		player.setClock(Clock.makeCountDownFrom(30, null));
		PowerUp slow = new PowerUpSlowTime();
		player.add(slow);
		// Two slow-time power-ups are held, and applying the first makes it active. Applying the
		// second while the first is active must be refused, which leaves one held, one active and
		// one use counted.
		player.add(new PowerUpSlowTime());
		player.apply(slow);
		player.apply(player.getPowerUp(PowerUpTypes.eSlowTime.ordinal()));
		assertEquals(1, player.getPowerUpsNo(PowerUpTypes.eSlowTime.ordinal()));
		assertEquals(1, player.getActivePowerUpList().size());
		assertEquals(1, Metrics.getInstance().getPowerUpUsed(PowerUpTypes.eSlowTime));

		player.add(new PowerUpAddTime());
		player.apply(player.getPowerUp(PowerUpTypes.eAddTime.ordinal()));
		// Add-time must push the 30 s clock to at least 35 s; the string comparison works because
		// both sides are m:ss.
		assertTrue(player.getClock().getString().compareTo("0:35") >= 0);
		player.update(0.1f);
		assertEquals(1, player.getActivePowerUpList().size());
		// The add-time does not stay in the active list, but slow time still runs and holds the
		// rate at 0.3.
		assertEquals(0.3f, player.getClock().getRate(), 0);
	}

	@Test
	public void powerUpTypesHaveTheirPriceAndEffectsEnd() throws Exception {
		GameHost host = GameHost.start();
		// The prices by type index are 3 for 0 and 1 for 1, and index 2 is shown as 5$.
		assertEquals(3, PowerUpTypes.getCost(0));
		assertEquals(1, PowerUpTypes.getCost(1));
		assertEquals("5$", PowerUpTypes.getCostStr(2));
		// Each index must make a power-up that reports the same index, and one past the last must
		// throw InvalidParameterException.
		for (int i = 0; i < PowerUpTypes.size(); i++) {
			assertEquals(i, PowerUpTypes.makePowerUp(i).getIndex());
		}
		try {
			PowerUpTypes.makePowerUp(PowerUpTypes.size());
			throw new AssertionError();
		} catch (InvalidParameterException expected) {
		}

		MazePlayer player = MazePlayer.getPlayer();
		player.setClock(Clock.makeCountDownFrom(30, null));
		PowerUp radar = new PowerUpPowerRadar();
		// update returns true while the effect lasts, and radar widens the radius to at least 1.5
		// times RADAR_RADIUS.
		assertTrue(radar.update(0.1f));
		assertTrue(player.getRadarRadius() >= 1.5f * MazePlayer.RADAR_RADIUS);
		PowerUp slow = new PowerUpSlowTime();
		assertTrue(slow.update(1));
		assertEquals(0.3f, player.getClock().getRate(), 0);
		int played = host.soundsPlayed();
		// After 20 s more both effects have ended, update returns false, and each ending plays one
		// sound.
		assertFalse(slow.update(20));
		assertFalse(radar.update(20));
		assertEquals(played + 2, host.soundsPlayed());
	}

	@Test
	public void storedAchievementsComeBackDoneAndNewOnesShowOnce() throws Exception {
		GameHost host = GameHost.start();
		// A flag stored before the restart must come back done, and it must be the only
		// achievement done.
		host.activity.getStorage().putBoolean(AchievementsManager.Keys.TELEPORT_1, true);
		host.step("restart");
		AchievementsManager manager = AchievementsManager.getInstance();
		for (Achievement a : manager.getAllAchievements()) {
			assertEquals(a.getKey().equals(AchievementsManager.Keys.TELEPORT_1), a.isDone());
		}
		// One teleport and one underBridge event, tested twice, must queue the achievement "3D"
		// only once; after it is read, the queue is empty.
		Metrics.getInstance().teleport();
		Metrics.getInstance().underBridge();
		manager.testAchievs();
		manager.testAchievs();
		assertEquals("3D", manager.getAchievementToShow());
		assertNull(manager.getAchievementToShow());
	}

	@Test
	public void longStepsAreNotWalked() throws Exception {
		GameHost.start();
		Metrics metrics = Metrics.getInstance();
		// Steps of 5 and 19.5 count but a step of 20 does not, giving 24.5.
		metrics.walked(5);
		metrics.walked(19.5f);
		metrics.walked(20);
		assertEquals(24.5f, metrics.getDistanceWalked(), 0.001);
	}

	@Test
	public void theInventoryIsStoredAsACountPerType() throws Exception {
		GameHost host = GameHost.start();
		Storage storage = host.activity.getStorage();
		MazePlayer player = MazePlayer.getPlayer();
		player.add(new PowerUpAddTime());
		player.add(new PowerUpAddTime());
		player.add(new PowerUpPowerRadar());
		// Saved counts are keyed by POWER_UP plus the type index: two add-time at 0 and one radar
		// at 2.
		player.saveInventory();
		assertEquals(2, storage.getInt(MazePlayer.InventoryKeys.POWER_UP + 0));
		assertEquals(1, storage.getInt(MazePlayer.InventoryKeys.POWER_UP + 2));
		player.removePowerUp(player.getPowerUp(0));
		player.removePowerUp(player.getPowerUp(0));
		// Once both add-time power-ups are removed, the saved count at 0 becomes 0.
		player.saveInventory();
		assertEquals(0, storage.getInt(MazePlayer.InventoryKeys.POWER_UP + 0));

		// init rebuilds the player from storage, restoring zero add-time and one radar.
		MazePlayer.init(host.activity);
		assertEquals(0, MazePlayer.getPlayer().getPowerUpsNo(0));
		assertEquals(1, MazePlayer.getPlayer().getPowerUpsNo(2));
	}
}
