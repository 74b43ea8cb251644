/*
 * Converts the places named by screen layouts, in world units with y up, into touches in view
 * pixels with y down, and drives common paths through the menus. Taps are sent as host steps, so a
 * frame follows each of them, while drags only send events and leave the frames to the caller.
 */
package com.velviren.themaze;

import com.velviren.device.GameHost;
import com.velviren.framework.math.Rectangle;

/**
 * Touches at the places the screens' layouts name, turned into view pixels.
 */
final class Touch {
	/** The y of the camera centre: the menus, grid, start and end screens look at 210, the rest at 240. */
	static final float MENU = 210, GUI = 240;

	/**
	 * The centre of the rectangle is tapped.
	 */
	static void tap(GameHost host, Rectangle r, float cameraY) throws Exception {
		tap(host, r.lowerLeft.x + r.width / 2, r.lowerLeft.y + r.height / 2, cameraY);
	}

	static void tap(GameHost host, float x, float y, float cameraY) throws Exception {
		// Only y changes: the camera's centre, cameraY, falls at view y 240, so on the menu world
		// y 100 becomes 210 + 240 − 100 = 350, and x is used as it stands.
		host.step("tap " + x + " " + (cameraY + 240 - y));
	}

	static void tapLevel(GameHost host, int level) throws Exception {
		// Four levels to a row, rows going down: level 6 is in column (6 − 1) % 4 = 1 and row (6 −
		// 1) / 4 = 1.
		tap(host, ScreenLevelGrid.GRID_POSITION_X + ScreenLevelGrid.GRID_GAP_HORIZONTAL * ((level - 1) % 4),
				ScreenLevelGrid.GRID_POSITION_Y - ScreenLevelGrid.GRID_GAP_VERTICAL * ((level - 1) / 4), MENU);
	}

	/** From the main menu through the grid and the start screen into the level. */
	static ScreenGame startLevel(GameHost host, int level) throws Exception {
		tap(host, ScreenMainMenu.GuiLayout.playButton, MENU);
		tapLevel(host, level);
		tap(host, ScreenStartLevel.GuiLayout.startButton, MENU);
		return (ScreenGame) host.screen();
	}

	/** A new drag in the game zone from its middle, toward dx, dy (y up); the finger stays down. */
	static void drag(GameHost host, float dx, float dy) {
		// The up ends any drag still held, so each drag starts afresh from the middle of the view.
		host.send("up 160 240");
		host.send("down 160 240");
		// View y grows downward, so dy is subtracted.
		host.send("move " + (160 + dx) + " " + (240 - dy));
	}

	/** Right along the bottom row, then up the right side: the way from the start to the exit. */
	static void walkToTheExit(GameHost host) {
		drag(host, 40, 0);
		// 4.1 s of frames per leg; the finger stays down throughout, so the rat keeps moving.
		host.frames(4.1f);
		drag(host, 0, 40);
		host.frames(4.1f);
	}
}
