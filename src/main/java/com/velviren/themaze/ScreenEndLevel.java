/*
 * Shows the end-of-level panel, in a won or lost form chosen by levelDone, which the game screen
 * sets before switching here. Each frame, update maps every touch into GUI coordinates and records
 * the button under it in hoverOver, and present uses that field to draw pressed-looking regions. A
 * button fires only when the finger that went down is released over it. screenStartLevel must be
 * assigned before the screen is shown, because onButton, present, the button actions and the back
 * key all dereference it. resume clears the touch state and plays the matching win or lose sound.
 */
package com.velviren.themaze;

import android.content.Intent;
import android.net.Uri;

import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLGame;
import com.velviren.framework.impl.GLScreen;
import com.velviren.framework.math.OverlapTester;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.achievements.ShowAchievement;
import com.velviren.themaze.maze.LevelData;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenEndLevel extends GLScreen {
	
	/**
	 * Button under the most recent touch event of any type, so dragging moves the highlight; reset
	 * after every release.
	 */
	Buttons hoverOver = Buttons.eNoButton;
	
	private final static int NO_POINTER=-1;
	/**
	 * Pointer that last went down; only its release can trigger a button.
	 */
	int pointerId=NO_POINTER;
	
	Vector2 touchPoint = new Vector2();
	
	/**
	 * true selects the won layout (rate, next) and false the lost layout (rate, replay); share is
	 * offered in both.
	 */
	boolean levelDone = true; 
	
	Camera2D guiCam;
	SpriteBatcher batcher;
	
	ScreenStartLevel screenStartLevel;
	
    public ScreenEndLevel (Game game) {
        super(game);
        guiCam = new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
        // Centres the GUI camera at (160, 210).
        guiCam.position.set(320/2, 420/2);

        batcher = new SpriteBatcher(glGraphics, 300);
        screenStartLevel = null;
        
    }

	enum Buttons {
		eNoButton,
		eRate,
		eNext,
		eReplay,
		eShare
	}

	
	/**
	 * Opens TheMaze.rateLink through an ACTION_VIEW intent started by the hosting activity; unlike
	 * the other buttons it plays no click sound.
	 */
	private void pressedRate() {
			Intent myIntent = new Intent(Intent.ACTION_VIEW);
			myIntent.setData(Uri.parse(TheMaze.rateLink));
			((GLGame) game).startActivity(myIntent);
}

	/**
	 * Advances the shared start screen to the following level number and shows it; the next button
	 * is hidden and untouchable on LevelData.LAST_LEVEL, so this never runs past it.
	 */
	private void pressedNext() {
		Assets.playSound(Assets.soundClick);
		screenStartLevel.setLevelNo(screenStartLevel.getLevelNo()+1);
		game.setScreen(screenStartLevel);
	}
	
	private void pressedReplay() {
		Assets.playSound(Assets.soundClick);
		game.setScreen(screenStartLevel);
	}
	
	@Override
	public void update(float deltaTime) {
		Assets.hackSoundPlay(deltaTime);
		// Key events are fetched only to drain the queue; the back key reaches onKeyBackPressed
		// instead.
		game.getInput().getKeyEvents();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

		for (Input.TouchEvent te : touchEvents) {
			touchPoint.set(te.x, te.y);
			guiCam.touchToWorld(touchPoint);
			// Computed for every event type, so a drag off a button cancels its highlight before
			// the release.
			hoverOver=onButton(touchPoint);
			
			switch (te.type) {
				case Input.TouchEvent.TOUCH_DOWN:
					pointerId=te.pointer;
					break;
				case Input.TouchEvent.TOUCH_UP:
					if ( pointerId == te.pointer ) {
						switch ( hoverOver ) {
							case eNext:
								pressedNext();
								// Returning after a screen change leaves any later events in this
								// batch unprocessed by this screen.
								return;
							case eRate:
								pressedRate();
								return;
							case eReplay:
								pressedReplay();
								return;
							case eShare:
								((GLGame) game).publishShareDialog(TheMaze.shareLink);
								return;
							default:
								// Release by the tracked pointer over no button forgets that
								// pointer; a release by another pointer leaves it tracked.
								pointerId=NO_POINTER;
								break;
						}
					}
					hoverOver = Buttons.eNoButton;
					break;
			}
		} 
	}

	/**
	 * Hit tests follow a fixed priority: share first, then rate, then next or replay, so where
	 * rectangles overlap the earlier one wins.
	 */
	private Buttons onButton(Vector2 point) {
		if ( OverlapTester.pointInRectangle(Gui.shareButton, point) ) {
			return Buttons.eShare;
		}
		
		if ( levelDone ) {
			if ( OverlapTester.pointInRectangle(Gui.endRateButton, point) ) {
				return Buttons.eRate;
			} 
			else if ( screenStartLevel.getLevelNo() != LevelData.LAST_LEVEL && OverlapTester.pointInRectangle(Gui.nextButton, point) ) {
				return Buttons.eNext;
			}
		}
		else { // level failed
			if ( OverlapTester.pointInRectangle(Gui.endRateButton, point) ) {
				return Buttons.eRate;
			} 
			else if ( OverlapTester.pointInRectangle(Gui.replayButton, point) ) {
				return Buttons.eReplay;
			}
		}
		
		return Buttons.eNoButton;
	}

	private void presentLevelDone(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        guiCam.setViewportAndMatrices();
        
        batcher.beginBatch(Assets.background);
        batcher.drawSprite(160, 240, 320, 480, Assets.backgroundRegion);
        batcher.endBatch();
        
        gl.glEnable(GL10.GL_BLEND);
        // The panel is blended with GL_ONE as source factor, treating its colours as already
        // multiplied by alpha; the sprites after it use ordinary SRC_ALPHA blending.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        batcher.beginBatch(Assets.endPanel);
        batcher.drawGuiSprite(Gui.endPanel, Assets.endLevelPanelRegion);
        batcher.endBatch();

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(Assets.mice);
        batcher.drawSprite(160, 290, 219, 209, Assets.winRegion);
        batcher.endBatch();

        batcher.beginBatch(Assets.buttons);
        if ( hoverOver == Buttons.eRate ) {
            batcher.drawGuiSprite(Gui.endRateButton, Assets.menuXRateRegion);
        }
        else {
        	batcher.drawGuiSprite(Gui.endRateButton, Assets.menuRateRegion);
        }
        if ( screenStartLevel.getLevelNo() != LevelData.LAST_LEVEL ) {
            if ( hoverOver == Buttons.eNext ) {
                batcher.drawGuiSprite(Gui.nextButton, Assets.nextXButtonRegion);
            }
            else {
            	batcher.drawGuiSprite(Gui.nextButton, Assets.nextButtonRegion);
            }
        }
        
        batcher.endBatch();

        batcher.beginBatch(Assets.shareTexture);
		batcher.drawGuiSprite(Gui.shareButton, Assets.shareTexReg);
		batcher.endBatch();

		gl.glDisable(GL10.GL_BLEND);

		// Drawn last so achievement notifications appear above the panel and buttons.
		ShowAchievement.getInstance().present(deltaTime, glGraphics, guiCam, batcher);
	}

	/**
	 * Mirrors presentLevelDone but draws the lose picture and a replay button in place of the next
	 * button.
	 */
	private void presentLevelFailed(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        guiCam.setViewportAndMatrices();
        
        batcher.beginBatch(Assets.background);
        batcher.drawSprite(160, 240, 320, 480, Assets.backgroundRegion);
        batcher.endBatch();
        
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        batcher.beginBatch(Assets.endPanel);
        batcher.drawGuiSprite(Gui.endPanel, Assets.endLevelPanelRegion);
        batcher.endBatch();

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(Assets.mice);
        batcher.drawSprite(160, 290, 199, 179, Assets.loseRegion);
        batcher.endBatch();

        batcher.beginBatch(Assets.buttons);
        if ( hoverOver == Buttons.eRate ) {
            batcher.drawGuiSprite(Gui.endRateButton, Assets.menuXRateRegion);
        }
        else {
        	batcher.drawGuiSprite(Gui.endRateButton, Assets.menuRateRegion);
        }
        if ( hoverOver == Buttons.eReplay ) {
            batcher.drawGuiSprite(Gui.replayButton, Assets.replayXButtonRegion);
        }
        else {
        	batcher.drawGuiSprite(Gui.replayButton, Assets.replayButtonRegion);
        }
        
        batcher.endBatch();

        batcher.beginBatch(Assets.shareTexture);
		batcher.drawGuiSprite(Gui.shareButton, Assets.shareTexReg);
		batcher.endBatch();

		gl.glDisable(GL10.GL_BLEND);
		
		ShowAchievement.getInstance().present(deltaTime, glGraphics, guiCam, batcher);
	}

	@Override
	public void present(float deltaTime) {
		if ( levelDone ) {
			presentLevelDone(deltaTime);
		}
		else {
			presentLevelFailed(deltaTime);
		}
    }

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// A release that happened on another screen never reached this one, so stale hover and
		// pointer values are cleared on every return.
		hoverOver = Buttons.eNoButton;
		pointerId=NO_POINTER;
		if ( levelDone ) {
			Assets.playSound(Assets.soundWin);
		}
		else {
			Assets.playSound(Assets.soundLose);
		}
	}

	@Override
	public void dispose() {
	}


	@Override
	public boolean onKeyBackPressed() {
		// Back returns to the level grid held by the start screen rather than to the start screen
		// itself.
		game.setScreen(screenStartLevel.screenLevelGrid);
		return true;
	}
}
