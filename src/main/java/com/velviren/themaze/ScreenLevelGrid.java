/*
 * Shows a 4-by-7 grid of level icons and turns a completed tap on one of them into a level start.
 * update follows a single pointer from its first TOUCH_DOWN until the matching TOUCH_UP.
 * testLevelClicked then maps the release point to a level number, and startLevel switches to a
 * ScreenStartLevel that is created once and reused. present draws the background, then icons and
 * numbers through drawPage, then the achievement overlay on top. The back key returns to the menu
 * screen, which must already be stored in screenMainMenu.
 */
package com.velviren.themaze;

import android.util.Log;

import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLScreen;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.achievements.ShowAchievement;
import com.velviren.themaze.maze.LevelData;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenLevelGrid extends GLScreen {
	/**
	 * Horizontal world distance between pages; testLevelClicked and drawPage both shift page n by
	 * (n - 1) times this, so the two stay aligned only while both use it.
	 */
	public final static int 		CAMERA_PAGE_GAP 				= 270;
	public final static int 		CAMERA_PAGE_1 					= 160;
	
	public final static int 		GROUPS_GAP 						= 270;
	/**
	 * Equals GRID_HORIZONTAL_PIECES times GRID_VERTICAL_PIECES (4 x 7), so numbering on page 2
	 * starts at 29.
	 */
	public final static int 		LEVELS_PER_GROUP 				= 28;
	
	public final static int 		GRID_WIDTH 						= 70;
	public final static int 		GRID_HEIGHT 						= 44;
	public final static int 		GRID_GAP_HORIZONTAL 				= 75;
	public final static int 		GRID_GAP_VERTICAL 				= 50;
	public final static int 		GRID_HORIZONTAL_PIECES 			= 4;
	public final static int 		GRID_VERTICAL_PIECES 			= 7;
	public final static int 		GRID_POSITION_X 					= 50;
	public final static int 		GRID_POSITION_Y 					= 380;

	public final static int 		NO_POINTER 						= -1;
	
	// Touch
	public static final int 		DRAG_THRESHOLD = 20;
	Camera2D 						guiCam=new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
	SpriteBatcher 					batcher;
	Vector2 							touchPoint;
	Vector2 							lastTouch;
	Vector2 							firstTouch;
	
	Vector2 							touchPointBg;
	Vector2 							lastTouchBg;
	Vector2 							firstTouchBg;
	
	/**
	 * 1-based page index; it offsets the hit test, while present always draws page 1.
	 */
	int 							page;
	/**
	 * Id of the touch being followed, or NO_POINTER; only that pointer's TOUCH_UP can pick a
	 * level.
	 */
	int 							pointerId;
	boolean 						dragged;
	
	boolean 						cameraAnimation;
	
	ScreenMainMenu 					screenMainMenu;
	
	ScreenStartLevel 				screenStartLevel;
	
	public ScreenLevelGrid(Game game) {
		super(game);
		guiCam.position.set(CAMERA_PAGE_1, 210);

		batcher = new SpriteBatcher(glGraphics, 100);
		touchPoint = new Vector2();
		lastTouch = new Vector2();
		firstTouch = new Vector2();
		
		touchPointBg = new Vector2();
		lastTouchBg = new Vector2();
		firstTouchBg = new Vector2();
		
		page = 1;
		pointerId = NO_POINTER;
		dragged = false;
		
		cameraAnimation = false;

		screenMainMenu = null;
		
		screenStartLevel = null;
	}
	
	@Override
	public void update(float deltaTime) {
		// Each event's screen point is converted to world coordinates below; the returned key
		// events are discarded.
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		int len = touchEvents.size();
		
		for(int i = 0; i < len; i++) {
			Input.TouchEvent te = touchEvents.get(i);
			touchPoint.set(te.x, te.y);
			guiCam.touchToWorld(touchPoint);
			switch(te.type) {
			case Input.TouchEvent.TOUCH_DOWN:
				// A second finger going down while one is tracked is ignored, so only the first
				// finger's release counts.
				if (pointerId == NO_POINTER) {
					dragged = false;
					
					pointerId = te.pointer;
					firstTouch.set(touchPoint);
					lastTouch.set(touchPoint);
					
					firstTouchBg.set(te.x, te.y);
					guiCam.touchToWorld(firstTouchBg);
					lastTouchBg.set(firstTouchBg);
				}
				break;

			case Input.TouchEvent.TOUCH_UP:
				// The level is chosen from the release point, not from where the touch began.
				if (te.pointer == pointerId) {
					testLevelClicked(touchPoint);
					
					pointerId = NO_POINTER;
				}
				break;
			}
		}
	}
	
	/**
	 * Shifts the point so the grid's lower-left corner is the origin, divides by the cell spacing,
	 * and flips the row because rows count from the top; the passed vector itself is changed.
	 * Example on page 1: a tap at (100, 320) becomes (87, 265), giving column 1 and row 6 - 5 = 1,
	 * so level 1 * 4 + 1 + 1 = 6, the icon drawn at (125, 330).
	 */
	private void testLevelClicked(Vector2 touch) {
		int lowerX = (page - 1) * CAMERA_PAGE_GAP + GRID_POSITION_X - 37; 
		int lowerY = 55;
		
		touch.sub(lowerX, lowerY);
		
		int levelX = (int)Math.floor(touch.x / GRID_GAP_HORIZONTAL);
		int levelY = GRID_VERTICAL_PIECES - 1 - (int)Math.floor(touch.y / GRID_GAP_VERTICAL);
		
		// Taps outside the 4 by 7 area are ignored without a sound; y below 55 gives a row above
		// 6, and y of 405 or more gives a negative row.
		if (levelX >= 0 && levelX < GRID_HORIZONTAL_PIECES &&
				levelY >= 0 && levelY < GRID_VERTICAL_PIECES) {
			
			int level = (page - 1) * LEVELS_PER_GROUP + levelY * GRID_HORIZONTAL_PIECES + levelX + 1;
			
			Assets.playSound(Assets.soundClick);
			startLevel(level);
		}
	}
	
	/**
	 * Invalid level numbers are dropped silently; otherwise the same ScreenStartLevel gets this
	 * screen as its back-link and the new level number before it is shown.
	 */
	private void startLevel(int level) {
		Log.d("--------", "startLevel : " + level);
		if (LevelData.isValidLevel(level)) {
			if (screenStartLevel == null) {
				screenStartLevel = new ScreenStartLevel(game);
				screenStartLevel.screenLevelGrid = this;
			}

			screenStartLevel.setLevelNo(level);
			
			game.setScreen(screenStartLevel);
		}
	}
	
	@Override
	public void present(float deltaTime) {
		Assets.hackSoundPlay(deltaTime);
		
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		
		// Alpha blending lets the 0.6 alpha set in drawPage fade the later icons.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		
		guiCam.setViewportAndMatrices();
		
		batcher.beginBatch(Assets.background);
		batcher.drawSprite(160, 240, 320, 480, Assets.backgroundRegion);
		batcher.endBatch();
		
		drawPage(1);
		
		gl.glColor4f(1, 1, 1, 1);
		
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
		gl.glDisable(GL10.GL_BLEND);
		
		// Drawn last so achievement pop-ups appear over the grid.
		ShowAchievement.getInstance().present(deltaTime, glGraphics, guiCam, batcher);
	}
	
	/**
	 * Icons are laid out row by row from the top: column j sits at x offset 75 * j and row i at y
	 * 380 - 50 * i. Page numbers other than 1 to 3 leave the x offset at 0.
	 */
	private void drawPage(int pageNo) {
		int gridOffsetX = 0;
		int gridOffsetY = GRID_POSITION_Y;

		switch (pageNo) {
		case 1: 
			gridOffsetX = GRID_POSITION_X;
			gridOffsetY = GRID_POSITION_Y;
			break;
			
		case 2: 
			gridOffsetX = GRID_POSITION_X + CAMERA_PAGE_GAP;
			gridOffsetY = GRID_POSITION_Y;
			break;
			
		case 3: 
			gridOffsetX = GRID_POSITION_X + CAMERA_PAGE_GAP * 2;
			gridOffsetY = GRID_POSITION_Y;
			break;
		}

		GL10 gl = glGraphics.getGL();

		int levelIter = 1;
		
		// Draw level icons; icons after the first undone level are faded
		batcher.beginBatch(Assets.gameItems);
		
		for (int i = 0; i < GRID_VERTICAL_PIECES; i++) {
			for (int j = 0; j < GRID_HORIZONTAL_PIECES; j++) {
				int x = gridOffsetX + GRID_GAP_HORIZONTAL * j;
				int y = gridOffsetY - GRID_GAP_VERTICAL * i;
				
				batcher.drawSprite(x, y, GRID_WIDTH, GRID_HEIGHT, Assets.levelIconRegion);
				
				// Right after the icon of the first unfinished level, the batch is flushed and
				// alpha drops to 0.6, so that icon stays opaque and all later ones fade; with
				// lastLevelDone 5, icons 1 to 6 are opaque and 7 to 28 are faded. Ending the batch
				// before the color change draws the queued icons at full alpha.
				if (levelIter == Settings.lastLevelDone + 1) {
					batcher.endBatch();
					
					gl.glColor4f(1, 1, 1, 0.6f);
					
					batcher.beginBatch(Assets.gameItems);
				}
				
				levelIter++;
			}
		}
		
		batcher.endBatch();
		
		gl.glColor4f(1, 1, 1, 1);
		
		levelIter = 1;
		
		// Draw level numbers
		batcher.beginBatch(Assets.fontTexture);
		
		for (int i = 0; i < GRID_VERTICAL_PIECES; i++) {
			// Numbers stop after the first unfinished level, so faded icons get no number; both
			// loops break, which skips the remaining rows too.
			if (levelIter > Settings.lastLevelDone + 1)
				break;
			
			for (int j = 0; j < GRID_HORIZONTAL_PIECES; j++) {
				if (levelIter > Settings.lastLevelDone + 1)
					break;
				
				int x = gridOffsetX + GRID_GAP_HORIZONTAL * j;
				int y = gridOffsetY - GRID_GAP_VERTICAL * i;
				
				// levelIter indexes strNumbers directly, so it must stay below that array's 40
				// entries.
				Assets.font.drawText(batcher, strNumbers[levelIter], x - 10, y - 7, 0.8f);
				
				levelIter++;
			}
		}
		
		batcher.endBatch();
	}
	
	/**
	 * Index n holds the text of n, so numbers can be drawn without building strings each frame.
	 */
	public static final String[] strNumbers = new String[] {
		"0",
		"1",
		"2",
		"3",
		"4",
		"5",
		"6",
		"7",
		"8",
		"9",
		"10",
		"11",
		"12",
		"13",
		"14",
		"15",
		"16",
		"17",
		"18",
		"19",
		"20",
		"21",
		"22",
		"23",
		"24",
		"25",
		"26",
		"27",
		"28",
		"29",
		"30",
		"31",
		"32",
		"33",
		"34",
		"35",
		"36",
		"37",
		"38",
		"39",
		
	};

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		// A touch that began before the pause may never deliver its TOUCH_UP here, so tracking is
		// cleared.
		pointerId = NO_POINTER;
	}

	@Override
	public void dispose() {		
	}

	@Override
	public boolean onKeyBackPressed() {
		// screenMainMenu is set by the menu when it creates this screen; without it the back key
		// throws.
		if (screenMainMenu == null) 
			throw new NullPointerException();
		
		Assets.playSound(Assets.soundClick);
		game.setScreen(screenMainMenu);
		return true;
	}
}
