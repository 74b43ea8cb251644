/*
 * Plays levels end to end through a GameHost: buying power-ups on the start screen, moving the rat
 * by drags, using the HUD slots, winning, losing and pausing. Touches go through Touch, with the
 * MENU camera height on the menus, start and end screens and GUI in the game. host.frames advances
 * game time in steps of 1/30 s without touch input, so a drag left with its finger down keeps
 * steering the rat during those frames. MazePlayer, Metrics and Settings are singletons that
 * GameHost.start clears, so every test begins with no money, no power-ups and level 1 as the only
 * open level.
 */
package com.velviren.themaze;

import static com.velviren.themaze.Touch.GUI;
import static com.velviren.themaze.Touch.MENU;
import static com.velviren.themaze.Touch.drag;
import static com.velviren.themaze.Touch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velviren.device.GameHost;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.MazeController.Status;
import com.velviren.themaze.maze.Maze;
import com.velviren.themaze.maze.MazeItem;
import com.velviren.themaze.maze.MazeItemAddTime;
import com.velviren.themaze.maze.MazeItemMoney;
import com.velviren.themaze.maze.MazePath;
import com.velviren.themaze.maze.Metrics;
import com.velviren.themaze.maze.Node;
import com.velviren.themaze.maze.PowerUp.PowerUpTypes;
import com.velviren.themaze.maze.PowerUpPowerRadar;
import com.velviren.themaze.maze.PowerUpSlowTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * These ordinals index both the layouts' powerUps rectangles and the player's per-kind counts.
	 */
	static final int ADD_TIME = PowerUpTypes.eAddTime.ordinal();
	static final int SLOW_TIME = PowerUpTypes.eSlowTime.ordinal();
	static final int RADAR = PowerUpTypes.ePowerRadar.ordinal();

	@Test
	public void startScreenBuysWhatMoneyAllowsAndStartsTheLevel() throws Exception {
		GameHost host = GameHost.start();
		tap(host, ScreenMainMenu.GuiLayout.playButton, MENU);
		Touch.tapLevel(host, 1);
		MazePlayer player = MazePlayer.getPlayer();
		// With no money the purchase fails and the count stays 0.
		tap(host, ScreenStartLevel.GuiLayout.powerUps[ADD_TIME], MENU);
		assertEquals(0, player.getPowerUpsNo(ADD_TIME));

		// With 4 gold one add-time costs 3: 4 − 3 leaves 1 gold and 3 spent, and the second tap
		// with 1 gold buys nothing.
		player.addMoney(4);
		tap(host, ScreenStartLevel.GuiLayout.powerUps[ADD_TIME], MENU);
		assertEquals(1, player.getMoney());
		assertEquals(1, player.getPowerUpsNo(ADD_TIME));
		assertEquals(3, Metrics.getInstance().getGoldSpent());
		tap(host, ScreenStartLevel.GuiLayout.powerUps[ADD_TIME], MENU);
		assertEquals(1, player.getMoney());

		host.step("back");
		assertTrue(host.screen() instanceof ScreenLevelGrid);
		// Held power-ups are stored under the key POWER_UP followed by the ordinal, and they are
		// already in storage once the start screen is left.
		assertEquals(1, host.activity.getStorage().getInt(MazePlayer.InventoryKeys.POWER_UP + ADD_TIME));
		Touch.tapLevel(host, 1);
		tap(host, ScreenStartLevel.GuiLayout.startButton, MENU);
		assertTrue(host.screen() instanceof ScreenGame);
		// The ad banner is hidden while a level is being played.
		assertEquals(View.GONE, host.banner.getVisibility());
	}

	@Test
	public void draggingMovesTheRatThroughTheMaze() throws Exception {
		GameHost host = GameHost.start();
		MazeController controller = Touch.startLevel(host, 1).mazeController;
		Maze maze = controller.maze;
		// Items are placed after resetMaze so that they stay in the maze; a coin sits halfway
		// along the start node's first path.
		maze.resetMaze();
		Node start = maze.getNodesList().get(0);
		MazePath tunnelPath = start.paths.get(0);
		Vector2 coin = new Vector2();
		tunnelPath.getPoint(0.5f, coin);
		maze.addItem(MazeItem.make(MazeItemMoney.class, coin), tunnelPath);
		// An add-time item is placed halfway along the first path of the node at index 26, which
		// the last drag reaches.
		Node t2 = maze.getNodesList().get(26);
		Vector2 bonus = new Vector2();
		t2.paths.get(0).getPoint(0.5f, bonus);
		maze.addItem(MazeItem.make(MazeItemAddTime.class, bonus), t2.paths.get(0));
		maze.setStartNode(start);
		String clock = MazePlayer.getPlayer().getClock().getString();
		Vector2 rat = new Vector2();

		// A drag right for 0.5 s brings the rat to the coin within 3 units, where the controller
		// draws it at scale 0.5.
		drag(host, 40, 0);
		host.frames(0.5f);
		controller.getRatPosition(rat);
		assertEquals(coin.x, rat.x, 3);
		assertEquals(0.5f, controller.lastRatScale, 0);
		// The coin adds an amount between 1 and 4 gold.
		assertTrue(MazePlayer.getPlayer().getMoney() >= 1 && MazePlayer.getPlayer().getMoney() <= 4);

		// Back left for 0.6 s to the start node, then up for 2 s: the rat ends 180 units above the
		// start, x unchanged, drawn at scale 1 again.
		drag(host, -40, 0);
		host.frames(0.6f);
		drag(host, 0, 40);
		host.frames(2);
		controller.getRatPosition(rat);
		assertEquals(start.posX, rat.x, 0.01);
		assertEquals(start.posY + 180, rat.y, 3);
		assertEquals(1, controller.lastRatScale, 0);

		// A drag left for 1.2 s passes one teleport, per the metrics, and picks up the add-time
		// item into the inventory, while the rat stays short of the item's x.
		drag(host, -40, 0);
		host.frames(1.2f);
		controller.getRatPosition(rat);
		assertTrue(rat.x > 436 && rat.x < bonus.x);
		assertEquals(1, Metrics.getInstance().getTeleportNo());
		assertEquals(1, MazePlayer.getPlayer().getPowerUpsNo(ADD_TIME));
		assertNotEquals(clock, MazePlayer.getPlayer().getClock().getString());
	}

	@Test
	public void hudSlotsApplyHeldPowerUpsOnce() throws Exception {
		GameHost host = GameHost.start();
		MazePlayer player = MazePlayer.getPlayer();
		// One add-time, two slow-time and one radar power-up are held before the level starts, so
		// the HUD slots have something to use.
		player.add(PowerUpTypes.makePowerUp(ADD_TIME));
		player.add(new PowerUpSlowTime());
		player.add(new PowerUpSlowTime());
		player.add(new PowerUpPowerRadar());
		Touch.startLevel(host, 1);

		tap(host, GameGuiRenderer.GuiLayout.powerUps[ADD_TIME], GUI);
		// Add-time takes the clock past a minute, so its text begins with "1:".
		assertTrue(player.getClock().getString().startsWith("1:"));
		// The second slow-time tap is refused while one is active, so one of the two slow-times
		// stays held.
		tap(host, GameGuiRenderer.GuiLayout.powerUps[SLOW_TIME], GUI);
		tap(host, GameGuiRenderer.GuiLayout.powerUps[SLOW_TIME], GUI);
		tap(host, GameGuiRenderer.GuiLayout.powerUps[RADAR], GUI);
		host.frames(0.1f);
		// Slow-time runs the clock at 0.3 of its normal rate, and the radar widens the radius
		// beyond MazePlayer.RADAR_RADIUS; two active power-ups remain after the three kinds were
		// used.
		assertEquals(0.3f, player.getClock().getRate(), 0);
		assertEquals(1, player.getPowerUpsNo(SLOW_TIME));
		assertTrue(player.getRadarRadius() > MazePlayer.RADAR_RADIUS);
		assertEquals(2, player.getActivePowerUpList().size());
	}

	@Test
	public void theExitWinsAndTheClockLoses() throws Exception {
		GameHost host = GameHost.start();
		Touch.startLevel(host, 1);
		Touch.walkToTheExit(host);
		ScreenEndLevel end = (ScreenEndLevel) host.screen();
		assertTrue(end.levelDone);
		// A win raises lastLevelDone to 1 both in memory and in storage.
		assertEquals(1, Settings.lastLevelDone);
		assertEquals(1, host.activity.getStorage().getInt(Settings.LAST_LEVEL_DONE));

		tap(host, Gui.nextButton, MENU);
		ScreenStartLevel startLevel = (ScreenStartLevel) host.screen();
		assertEquals(2, startLevel.getLevelNo());
		tap(host, ScreenStartLevel.GuiLayout.startButton, MENU);
		// 61 s of game time in one update runs out level 2's clock; the end screen object from the
		// win is reused, with levelDone now false.
		host.screen().update(61);
		host.frames(0.1f);
		assertSame(end, host.screen());
		assertFalse(end.levelDone);
		// Replay returns to the same start screen instance, still on level 2.
		tap(host, Gui.replayButton, MENU);
		assertSame(startLevel, host.screen());
		assertEquals(2, startLevel.getLevelNo());

		tap(host, ScreenStartLevel.GuiLayout.startButton, MENU);
		host.screen().update(61);
		host.frames(0.1f);
		// Back on the end screen leads to the level grid.
		host.step("back");
		assertTrue(host.screen() instanceof ScreenLevelGrid);
	}

	@Test
	public void theNextLevelTakesItsFirstDragAfterAWinWithTheFingerDown() throws Exception {
		GameHost host = GameHost.start();
		Touch.startLevel(host, 1);
		Touch.walkToTheExit(host);
		tap(host, Gui.nextButton, MENU);
		tap(host, ScreenStartLevel.GuiLayout.startButton, MENU);
		MazeController controller = ((ScreenGame) host.screen()).mazeController;
		// walkToTheExit left its last drag unreleased; this fresh down with no up before it must
		// still start a drag on level 2, moving the rat more than 10 units right of node 0.
		host.send("down 160 280");
		host.send("move 200 280");
		host.frames(0.5f);
		Vector2 rat = new Vector2();
		controller.getRatPosition(rat);
		assertTrue(rat.x > controller.maze.getNodesList().get(0).posX + 10);
	}

	@Test
	public void backPausesAndTheWheelResumesReplaysOrLeaves() throws Exception {
		GameHost host = GameHost.start();
		ScreenGame game = Touch.startLevel(host, 1);
		MazeController controller = game.mazeController;
		// Back pauses, and 2 s of frames leave the clock text as it was; a second Back resumes.
		host.step("back");
		assertEquals(Status.ePaused, controller.getMazeStatus());
		String clock = MazePlayer.getPlayer().getClock().getString();
		host.frames(2);
		assertEquals(clock, MazePlayer.getPlayer().getClock().getString());
		host.step("back");
		assertEquals(Status.eRunning, controller.getMazeStatus());

		host.step("back");
		tap(host, Gui.pausedPlay, GUI);
		assertEquals(Status.eRunning, controller.getMazeStatus());

		drag(host, 40, 0);
		host.frames(0.5f);
		// The items are copied before the replay so that the rebuilt list can be compared with
		// them.
		List<MazeItem> items = new ArrayList<MazeItem>(controller.maze.getItems());
		host.step("back");
		tap(host, Gui.pausedReplay, GUI);
		assertEquals(Status.eRunning, controller.getMazeStatus());
		// Replay rebuilds the items, so the list no longer equals the copy, and puts the rat back
		// on node 0.
		assertFalse(items.equals(controller.maze.getItems()));
		Vector2 rat = new Vector2();
		controller.getRatPosition(rat);
		assertEquals(controller.maze.getNodesList().get(0).posX, rat.x, 0.01);

		host.step("back");
		tap(host, Gui.pausedList, GUI);
		assertTrue(host.screen() instanceof ScreenLevelGrid);
		// Leaving through the list button goes to the grid and shows the banner again.
		assertEquals(View.VISIBLE, host.banner.getVisibility());
	}
}
