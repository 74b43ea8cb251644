/*
 * Runs a maze level: update switches on the controller's status, handing a found exit or an
 * expired timer to endLevel, a pause to the pause-menu handler, and a running maze to the
 * controller's own update plus touch-driven movement. Movement comes from the one tracked pointer
 * that went down inside the game zone; a press elsewhere is read on release as a power-up tap.
 * present draws the maze, then achievements, then the pause wheel when paused. screenStartLevel
 * and screenLevelGrid are assigned from outside and must be set before a level ends or the list
 * button is used.
 */
package com.velviren.themaze;

import android.util.Log;

import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLGame;
import com.velviren.framework.impl.GLGameAdMob;
import com.velviren.framework.impl.GLScreen;
import com.velviren.framework.math.OverlapTester;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.achievements.ShowAchievement;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenGame extends GLScreen {

	Vector2 lastTouch = new Vector2();
	Vector2 point = new Vector2();
	Vector2 touch = new Vector2();

	MazeRenderer mazeRenderer;

	Camera2D guiCam;
	SpriteBatcher batcher;

	GameGuiRenderer gui;
	public final static int NO_POINTER = -1;
	/**
	 * Compared with squared distance, so a drag must exceed 4 world units before it counts as a
	 * direction.
	 */
	public final static float TOUCH_THRESHOLD_SQUARED = 16;
	int pointerId = NO_POINTER;
	int endPointerId = NO_POINTER;
	/**
	 * True while the tracked pointer started inside the game zone; drives both drag movement and
	 * the idle-hold movement.
	 */
	boolean pointerInGameZone = false;

	MazeController mazeController;
	ScreenLevelGrid screenLevelGrid;
	ScreenStartLevel screenStartLevel = null;
	ScreenEndLevel screenEndLevel;

	int pmsg, msg;
	public ScreenGame(Game game) {
		super(game);

		guiCam = new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);

		mazeController = new MazeController((GLGame) game);
		gui = new GameGuiRenderer((GLGame) game, mazeController);
		batcher = new SpriteBatcher(glGraphics, 200);
		mazeRenderer = new MazeRenderer((GLGame) game, mazeController, gui);
		// Completes the two-way link: the renderer needs the controller at construction, and the
		// controller receives the renderer afterwards.
		mazeController.mazeRenderer = mazeRenderer;
		Log.d(" *** GameScreen:: contructor ", Thread.currentThread().getName());
		
	}

	public void loadLevel(int level) {
		
		// The renderer is cleared before the maze loads so nothing from the previous level is
		// shown over the new one.
		mazeRenderer.clean();
		mazeController.loadMaze(level);
		
	}

	private void pressedBack2ListButton() {
		if (screenLevelGrid == null) {
			throw new NullPointerException();
		}
		MazePlayer.getPlayer().endLevel();
		game.setScreen(screenLevelGrid);
        ((GLGameAdMob)game).showBanner();
	}

	private void pressedPlayButton() {
		mazeController.setMazeStatus(MazeController.Status.eRunning);
	}

	private void pressedReplayButton() {
		MazePlayer.getPlayer().endLevel();
		loadLevel(mazeController.loadedLevel);
	}

	private void updatePaused(float deltaTime) {
		// Drained only; the back key is handled by onKeyBackPressed.
		game.getInput().getKeyEvents();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

		for (Input.TouchEvent te : touchEvents) {
			touch.set(te.x, te.y);
			guiCam.touchToWorld(touch);
			switch (te.type) {
			case Input.TouchEvent.TOUCH_UP:
				// Rectangles are tested in order list, replay, play; the first hit acts and
				// returns, discarding the remaining events of the batch.
				if (OverlapTester.pointInRectangle(Gui.pausedList, touch)) {
					Assets.playSound(Assets.soundClick);
					pressedBack2ListButton();
					return;
				}
				if (OverlapTester.pointInRectangle(Gui.pausedReplay, touch)) {
					Assets.playSound(Assets.soundClick);
					pressedReplayButton();
					return;
				}
				if (OverlapTester.pointInRectangle(Gui.pausedPlay, touch)) {
					Assets.playSound(Assets.soundClick);
					pressedPlayButton();
					return;
				}
				break;
			}
		}
	}

	private void endLevel(boolean done) {
		
		// Created once; the start-screen reference is copied only at creation, so later
		// reassignment of screenStartLevel does not reach the end screen.
		if ( screenEndLevel == null ) {
			screenEndLevel = new ScreenEndLevel(game); 
			screenEndLevel.screenStartLevel = screenStartLevel;
		}
		if ( done ) {
			Settings.saveLastLevelDone((GLGame) game, mazeController.loadedLevel);
		}
		
		MazePlayer.getPlayer().endLevel();
		
		// Set before the switch so the end screen draws and plays the sound for this outcome.
		screenEndLevel.levelDone = done;
		game.setScreen(screenEndLevel);
        ((GLGameAdMob)game).showBanner();
	}
	@Override
	public void update(float deltaTime) {
		Assets.hackSoundPlay(deltaTime);
		switch (mazeController.getMazeStatus()) {
		case eExitFound:
			endLevel(true);
			break;
		case eTimeRunOut:
			endLevel(false);
			break;
		case ePaused:
			updatePaused(deltaTime);
			break;
		case eRunning:
		default:
			mazeController.update(deltaTime);
			game.getInput().getKeyEvents();
			List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
			int len = touchEvents.size();
			// With no events but a finger still held in the game zone, movement continues using
			// the whole frame time.
			if ( len == 0 && pointerInGameZone ) {
				// emulate a movement request
				mazeController.movePosition(deltaTime);
				break;
			}
			float timeSlice = deltaTime; 
			if (touchEvents.size()!=0) {
				// Frame time is split evenly across events, e.g. 0.032 s with 4 drag events gives
				// each 0.008 s.
				timeSlice/=touchEvents.size();
			}
			for (Input.TouchEvent te : touchEvents) {
				touch.set(te.x, te.y);
				guiCam.touchToWorld(touch);
				switch (te.type) {
				case Input.TouchEvent.TOUCH_DOWN:
					// Only the first finger down is tracked; further fingers are ignored until it
					// lifts.
					if (pointerId == NO_POINTER) {
						pointerId = te.pointer; 
						if ( gui.isGameZone(touch) ) {
							pointerInGameZone=true;
							lastTouch.set(touch);
						}
					}
					break;
				case Input.TouchEvent.TOUCH_DRAGGED:
					pmsg++;
					if (pointerId == te.pointer) {
						if ( pointerInGameZone ) {
							point.set(touch);
							point.sub(lastTouch);
							// Example: a drag of (3, 3) gives 18 > 16, so it moves in that
							// direction and re-anchors; (2, 2) gives 8, so movement continues
							// without a new direction and lastTouch stays put, letting small steps
							// accumulate.
							if ( point.distSquared(0,0)>TOUCH_THRESHOLD_SQUARED ) {
								mazeController.movePosition(point, timeSlice);
								lastTouch.set(touch);
							}
							else {
								mazeController.movePosition(timeSlice);
							}
						}
					}
					break;
				case Input.TouchEvent.TOUCH_UP:
					if ( pointerId == te.pointer ) {
						if ( pointerInGameZone ) { 
							mazeController.resetLastDirection();
						}
						else {
							// A press that began outside the game zone is treated as a tap and
							// resolved at the release position; a negative ordinal means no
							// power-up was hit.
							int itemOrdinal = gui.getTouchedPowerUpOrdinal(touch);
							if ( itemOrdinal >= 0 ) {
								Assets.playSound(Assets.soundClick);
								mazeController.applyPowerUp(itemOrdinal);
							}
						}
						pointerId=NO_POINTER;
						pointerInGameZone=false;
						
					}
					break;
				}
			} 
			break;
		}
	}

	@Override
	public void present(float deltaTime) {

		mazeRenderer.present(deltaTime);
		
		ShowAchievement.getInstance().present(deltaTime, glGraphics, guiCam, batcher);
		
		switch (mazeController.getMazeStatus()) {
		case ePaused:
			GL10 gl = glGraphics.getGL();
			guiCam.setViewportAndMatrices();
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	        batcher.beginBatch(Assets.gameItems);
			// Drawn after the maze and achievements so the pause wheel sits on top.
			batcher.drawSprite(Gui.pausedWheelPos.x, Gui.pausedWheelPos.y,
					178, 175, Assets.pausedWheel);
			batcher.endBatch();
			gl.glDisable(GL10.GL_BLEND);
			break;

		case eExitFound:
		case eTimeRunOut:
		case eRunning:
			break;
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// The finger that ended the last level was lifted on another screen, so its TOUCH_UP never came.
		pointerId = NO_POINTER;
		pointerInGameZone = false;
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public boolean onKeyBackPressed() {
		if (mazeController.getMazeStatus() == MazeController.Status.ePaused) {
			mazeController.setMazeStatus(MazeController.Status.eRunning);
		} else {
			// Any status other than paused, including a finished level, is switched to paused.
			mazeController.setMazeStatus(MazeController.Status.ePaused);
		}
		return true;
	}
}
