/*
 * Shows a scrollable list of achievements. update turns a one-finger vertical drag into movement
 * of the world camera. present draws the background with a fixed camera, then panels, texts and
 * locks with the scrolled camera, then the pop-up overlay. Finished achievements are drawn in
 * blue; unfinished ones are drawn in grey with a lock. screenMainMenu starts null and must be
 * assigned before the back key is pressed.
 */
package com.velviren.themaze;

import com.velviren.framework.Game;
import com.velviren.framework.Input.TouchEvent;
import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLScreen;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.achievements.Achievement;
import com.velviren.themaze.achievements.AchievementsManager;
import com.velviren.themaze.achievements.ShowAchievement;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenAchievements extends GLScreen {

	private static final int ACHIEV_HEIGHT = 60;
	/**
	 * Limits for the world camera's y, so scrolling stops at both ends of the list.
	 */
	private static final int WORLD_CAM_MIN_Y = -1600;
	private static final int WORLD_CAM_MAX_Y = 310;
	private static final int NO_POINTER = -1;
	private static final int TOP_ACHIEV_Y = 400;
	private static final int TOP_ACHIEV_X = 25;
	private static final int DESC_OFFSET = 30;
	private static final float DESC_SCALE = 0.6f;
	private static final float NAME_SCALE = 0.8f;
	int pointerId = NO_POINTER;
	Camera2D guiCam = new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
	Camera2D worldCam = new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
	private static final Vector2 medalPos = new Vector2(160, 490);
	SpriteBatcher batcher;
	Vector2 touchPoint, lastTouchPoint;
	ScreenMainMenu screenMainMenu;

	public ScreenAchievements(Game game) {
		super(game);
		worldCam.position.y = WORLD_CAM_MAX_Y;
		batcher = new SpriteBatcher(glGraphics, 3000);
		touchPoint = new Vector2();
		lastTouchPoint = new Vector2();
		screenMainMenu = null;
	}

	@Override
	public void update(float deltaTime) {
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		// key events are drained but not handled here
		game.getInput().getKeyEvents();

		for (TouchEvent te : touchEvents) {
			touchPoint.set(te.x, te.y);
			// Touches are converted with the fixed gui camera, so drag deltas don't depend on how
			// far the list is scrolled.
			guiCam.touchToWorld(touchPoint);
			switch (te.type) {
			case TouchEvent.TOUCH_DOWN:
				// Only the first finger down is tracked; any TOUCH_UP, from any pointer, releases
				// it.
				if (pointerId == NO_POINTER) {
					pointerId = te.pointer;
					lastTouchPoint.set(touchPoint);
				}
				break;
			case TouchEvent.TOUCH_UP:
				pointerId = NO_POINTER;
				break;
			case TouchEvent.TOUCH_DRAGGED:
				if (pointerId == te.pointer) {
					// The delta is truncated to an int while lastTouchPoint still moves, so drag
					// events of 0.7 units each never scroll.
					changeWorldCameraY((int) (touchPoint.y - lastTouchPoint.y));
					lastTouchPoint.set(touchPoint);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The camera moves opposite to the drag and is then clamped: from 310, a drag of -50 gives
	 * 360, which is cut to 310.
	 */
	private void changeWorldCameraY(int y) {
		worldCam.position.y -= y;
		worldCam.position.y = worldCam.position.y < WORLD_CAM_MIN_Y ? WORLD_CAM_MIN_Y
				: worldCam.position.y;
		worldCam.position.y = worldCam.position.y > WORLD_CAM_MAX_Y ? WORLD_CAM_MAX_Y
				: worldCam.position.y;
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
//		draw background
		gl.glEnable(GL10.GL_TEXTURE_2D);
		guiCam.setViewportAndMatrices();
		batcher.beginBatch(Assets.background);
		batcher.drawSprite(160,
				240, 320,
				480, Assets.backgroundRegion);
		batcher.endBatch();
//		draw achiev panels
		gl.glEnable(GL10.GL_BLEND);
		worldCam.setViewportAndMatrices();
		List<Achievement> achList = AchievementsManager.getInstance().getAllAchievements();
		// ONE with ONE_MINUS_SRC_ALPHA treats the panel colours as already multiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(Assets.mice);
		
		int panelY = 390;
		// Each row steps down by DESC_OFFSET plus ACHIEV_HEIGHT, 90 units, the same step the text
		// and lock loops use, so row n sits at 390 minus 90n.
		for(int achIndex = 0; achIndex < achList.size(); ++achIndex){
			batcher.drawSprite(160, panelY, 299, 74, Assets.achievPanelRegion);
			panelY -= DESC_OFFSET + ACHIEV_HEIGHT;
		}

		batcher.drawSprite(medalPos.x, medalPos.y, 137, 102, Assets.medalRegion);
		batcher.endBatch();
//		draw descriptions and names
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		gl.glColor4f(0.2f,0.3f,0.8f,1f);
		batcher.beginBatch(Assets.fontTexture);
		int posY = TOP_ACHIEV_Y;
		int posX = TOP_ACHIEV_X;
		// There is one text pass per colour; each pass advances posY by 90 for every achievement,
		// drawn or skipped, so both passes stay aligned with the panels.
		for(Achievement ach: achList){
			if(ach.isDone()){
				Assets.font.drawText(batcher, ach.getName(), posX, posY, NAME_SCALE);
				posY -= DESC_OFFSET;
				Assets.font.drawText(batcher, ach.getDesc(), posX, posY, DESC_SCALE);			
				posY -= ACHIEV_HEIGHT;
			}
			else{
				posY -= DESC_OFFSET;							
				posY -= ACHIEV_HEIGHT;
			}
		}
		batcher.endBatch();
		
		gl.glColor4f(0.8f,0.8f,0.8f,1f);
		batcher.beginBatch(Assets.fontTexture);
		posY = TOP_ACHIEV_Y;
		 posX = TOP_ACHIEV_X;
		for(Achievement ach: achList){
			if(!ach.isDone()){
				Assets.font.drawText(batcher, ach.getName(), posX, posY, NAME_SCALE);
				posY -= DESC_OFFSET;
				Assets.font.drawText(batcher, ach.getDesc(), posX, posY, DESC_SCALE);			
				posY -= ACHIEV_HEIGHT;
			}
			else{
				posY -= DESC_OFFSET;							
				posY -= ACHIEV_HEIGHT;
			}
		}
		batcher.endBatch();
		gl.glColor4f(1,1,1,1);
//		draw locks
		batcher.beginBatch(Assets.gameItems);
		posY = TOP_ACHIEV_Y;
		for(Achievement ach: achList){
			if(!ach.isDone()){
				// The lock sits 25 units above the row's name y.
				batcher.drawSprite(20, posY+25, 25, 25, Assets.lockRegion);
			}
			posY -= DESC_OFFSET;
			posY -= ACHIEV_HEIGHT;
		}		
		batcher.endBatch();
		gl.glColor4f(1,1,1,1);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);		
		gl.glDisable(GL10.GL_BLEND);
		// The pop-up is drawn last with the gui camera, so it stays on top and doesn't scroll.
		ShowAchievement.getInstance().present(deltaTime,glGraphics,guiCam,batcher);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean onKeyBackPressed() {
		// Throws unless screenMainMenu was assigned after construction.
		if(screenMainMenu == null)
			throw new NullPointerException();
		game.setScreen(screenMainMenu);
		return true;
	}	
}
