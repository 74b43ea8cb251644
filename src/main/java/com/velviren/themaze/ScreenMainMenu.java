/*
 * Runs the main menu: four large buttons slide in from either side, and a sound toggle and a share
 * button sit at fixed spots. update advances one shared clock and moves each button along its
 * interpolator. It then hit-tests every touch event against the fixed GuiLayout rectangles and
 * keeps the button under the latest touch in hoverOver, so present draws that button shrunk. A
 * TOUCH_UP on a button performs its action. Play, help and achievements switch to sub-screens that
 * are created on first use, reused afterwards and given a link back to this menu.
 */
package com.velviren.themaze;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLGame;
import com.velviren.framework.impl.GLScreen;
import com.velviren.framework.math.OverlapTester;
import com.velviren.framework.math.Rectangle;
import com.velviren.framework.math.ValueInterpolator;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.achievements.ShowAchievement;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenMainMenu extends GLScreen {
	/**
	 * Slide-in durations in seconds; play and rate come from the left and arrive first, help and
	 * achievements come from the right.
	 */
	private static final float 		BUTTON_PLAY_ANIMATION_TIME 			= 0.4f;
	private static final float 		BUTTON_RATE_ANIMATION_TIME 			= 0.4f;
	private static final float 		BUTTON_HELP_ANIMATION_TIME 			= 0.7f;
	private static final float 		BUTTON_ACHIEV_ANIMATION_TIME 		= 0.7f;
	
	
	/**
	 * eNoButton marks a touch over no button and is also the resting value.
	 */
	enum Buttons {
		eNoButton,
		ePlay,
		eRate,
		eHelp,
		eAchievments,
		eSound,
		eShareGame,
	}
	
	/**
	 * Rectangles are built from lower-left corner, width and height. Each large button sits 85
	 * below the previous one, so their bottoms lie at 370, 285, 200 and 115. These rectangles stay
	 * the hit areas even while the drawn buttons are still sliding in.
	 */
	public static class GuiLayout {
		public static Rectangle playButton 			= new Rectangle(70, 370, 186, 68);
		public static Rectangle helpButton 			= new Rectangle(70, playButton.lowerLeft.y - 85, 186, 68);
		public static Rectangle rateButton 			= new Rectangle(70, playButton.lowerLeft.y - 170, 186, 68);
		public static Rectangle achievButton 		= new Rectangle(70, playButton.lowerLeft.y - 255, 186, 68);
		public static Rectangle shareButton 		= new Rectangle(20, playButton.lowerLeft.y - 340, 100, 50);
		
		/**
		 * Animations run between centers: play ends at (70 + 93, 370 + 34) = (163, 404) and starts
		 * at x -95, where its 186-wide sprite ends left of x = 0.
		 */
		public static Vector2 playAnimStart 		= new Vector2(-95, playButton.lowerLeft.y + playButton.height / 2);
		public static Vector2 playAnimEnd 			= new Vector2(playButton.lowerLeft.x + playButton.width / 2, playButton.lowerLeft.y + playButton.height / 2);
		
		/**
		 * x 415 puts the left edge at 415 - 93 = 322, just right of the 320-wide background.
		 */
		public static Vector2 helpAnimStart 		= new Vector2(415, helpButton.lowerLeft.y + helpButton.height / 2);
		public static Vector2 helpAnimEnd 			= new Vector2(helpButton.lowerLeft.x + helpButton.width / 2, helpButton.lowerLeft.y + helpButton.height / 2);
		
		public static Vector2 rateAnimStart 		= new Vector2(-95, rateButton.lowerLeft.y + rateButton.height / 2);
		public static Vector2 rateAnimEnd 			= new Vector2(rateButton.lowerLeft.x + rateButton.width / 2, rateButton.lowerLeft.y + rateButton.height / 2);
		
		public static Vector2 achievAnimStart 		= new Vector2(415, achievButton.lowerLeft.y + achievButton.height / 2);
		public static Vector2 achievAnimEnd 		= new Vector2(achievButton.lowerLeft.x + achievButton.width / 2, achievButton.lowerLeft.y + achievButton.height / 2);
		
		public static Vector2 achieveTxtPos 		= new Vector2(0 + 110, 480 - 380);
		
		public static Rectangle soundButton 		= new Rectangle(220, 60, 32, 30);
	}
	
	/**
	 * animationTime is the clock shared by all four interpolators; resume sets it back to 0 so the
	 * slide-in replays.
	 */
	float animationIntValue;
	float animationTime 								= 0;
	
	/**
	 * Current button centers, written by the interpolators in update and read by present.
	 */
	Vector2 playButtonPos 								= new Vector2();
	Vector2 helpButtonPos 								= new Vector2();
	Vector2 rateButtonPos 								= new Vector2();
	Vector2 achievButtonPos 							= new Vector2();
	
	Camera2D 							guiCam 			= new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
	SpriteBatcher 						batcher;
	Vector2 							touchPoint;
	/**
	 * Button under the most recent touch event; it drives both the pressed look and the TOUCH_UP
	 * action.
	 */
	Buttons 							hoverOver;
	ScreenLevelGrid 								screenLevelGrid;
	ScreenAchievements 								screenAchievements;
	ScreenHelp 										screenHelp;
	
	ValueInterpolator 					playInterpolator;
	ValueInterpolator 					rateInterpolator;
	ValueInterpolator 					helpInterpolator;
	ValueInterpolator 					achievInterpolator;
	
	public ScreenMainMenu(Game game) {
		super(game);
		
		guiCam.position.set(160, 210);
		
		batcher = new SpriteBatcher(glGraphics, 300);
		touchPoint = new Vector2();
		
		hoverOver = Buttons.eNoButton;
		
		screenLevelGrid = null;
		screenAchievements = null;
		screenHelp = null;
		
		// Each interpolator maps elapsed time to a point between its start and end along an
		// anticipate-overshoot curve.
		playInterpolator = ValueInterpolator.makeAnticipateOvershootInterpolator(BUTTON_PLAY_ANIMATION_TIME, GuiLayout.playAnimStart, GuiLayout.playAnimEnd);
		rateInterpolator = ValueInterpolator.makeAnticipateOvershootInterpolator(BUTTON_RATE_ANIMATION_TIME, GuiLayout.rateAnimStart, GuiLayout.rateAnimEnd);
		helpInterpolator = ValueInterpolator.makeAnticipateOvershootInterpolator(BUTTON_HELP_ANIMATION_TIME, GuiLayout.helpAnimStart, GuiLayout.helpAnimEnd);
		achievInterpolator = ValueInterpolator.makeAnticipateOvershootInterpolator(BUTTON_ACHIEV_ANIMATION_TIME, GuiLayout.achievAnimStart, GuiLayout.achievAnimEnd);
		
		
	}
	
	@Override
	public void update(float deltaTime) {
		animationTime += deltaTime;
		
		// Positions are updated before input is read, so present draws this frame's positions.
		playInterpolator.getInterpolation(animationTime, playButtonPos);
		rateInterpolator.getInterpolation(animationTime, rateButtonPos);
		helpInterpolator.getInterpolation(animationTime, helpButtonPos);
		achievInterpolator.getInterpolation(animationTime, achievButtonPos);
		
		
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		// The returned key events are discarded.
		game.getInput().getKeyEvents();
		
		int len = touchEvents.size();
		for(int i = 0; i < len; i++) {
			Input.TouchEvent te = touchEvents.get(i);
			touchPoint.set(te.x, te.y);
			guiCam.touchToWorld(touchPoint);
			// Every event type, presses and moves included, updates hoverOver, so a button looks
			// pressed while a finger rests on it, and releasing off every button does nothing.
			hoverOver = onButton(touchPoint);
			
			switch(te.type) {
			case Input.TouchEvent.TOUCH_UP:
				switch (hoverOver) {
				// Screen-changing actions return at once, so this screen handles no later events
				// from the same batch.
				case ePlay: 
					pressedPlay();
					Assets.playSound(Assets.soundClick);
					return;
					
				case eRate: 
					pressedRate();
					Assets.playSound(Assets.soundClick);
					return;
					
				case eHelp: 
					pressedHelp();
					Assets.playSound(Assets.soundClick);
					return;
					
				case eAchievments: 
					pressedAchievements();
					Assets.playSound(Assets.soundClick);
					return;
					
				case eSound: 
					// Toggles and stores the setting, then stays on the menu; break leads to
					// clearing hoverOver.
					Settings.saveSoundEnabled((GLGame)game, !Settings.soundEnabled);
					
					Assets.playSound(Assets.soundClick);
					break;
					
				// Returns without a click sound and leaves hoverOver set until the next touch or
				// resume.
				case eShareGame: 
					((GLGame) game).publishShareDialog(TheMaze.shareLink);
					
					return;
				}
				// Reached for eSound and for a release over no button, so nothing stays drawn
				// pressed.
				hoverOver = Buttons.eNoButton;
			}
		}
	}
	
	/**
	 * The grid screen is built once and kept, with this menu stored as its back-link before it is
	 * first shown; help and achievements follow the same pattern.
	 */
	private void pressedPlay() {
		if (screenLevelGrid == null) {
			screenLevelGrid = new ScreenLevelGrid(game);
			screenLevelGrid.screenMainMenu = this;
		}
		game.setScreen(screenLevelGrid);
	}
	
	private void pressedHelp() {
		if (screenHelp == null) {
			screenHelp = new ScreenHelp(game);
			screenHelp.screenMainMenu = this;
		}
		
		game.setScreen(screenHelp);
	}
	
	/**
	 * Opens TheMaze.rateLink through an ACTION_VIEW intent on the hosting activity; the menu stays
	 * the current screen.
	 */
	private void pressedRate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(TheMaze.rateLink));
		((GLGame)game).startActivity(intent);
	}
	
	private void pressedAchievements() {
		if (screenAchievements == null) {
			screenAchievements = new ScreenAchievements(game);
			screenAchievements.screenMainMenu = this;
		}
		game.setScreen(screenAchievements);
	}
	
	/**
	 * The rectangles do not overlap, so the order of checks does not change the result; a point
	 * inside none of them gives eNoButton.
	 */
	private Buttons onButton(Vector2 touchPoint) {
		if (OverlapTester.pointInRectangle(GuiLayout.playButton, touchPoint)) 
			return Buttons.ePlay;

		if (OverlapTester.pointInRectangle(GuiLayout.rateButton, touchPoint)) 
			return Buttons.eRate;
		
		if (OverlapTester.pointInRectangle(GuiLayout.helpButton, touchPoint)) 
			return Buttons.eHelp;
		
		if (OverlapTester.pointInRectangle(GuiLayout.achievButton, touchPoint)) 
			return Buttons.eAchievments;
		
		if (OverlapTester.pointInRectangle(GuiLayout.soundButton, touchPoint)) 
			return Buttons.eSound;
		
		if (OverlapTester.pointInRectangle(GuiLayout.shareButton, touchPoint)) 
			return Buttons.eShareGame;
		
		return Buttons.eNoButton;
	}
	
	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		guiCam.setViewportAndMatrices();
		batcher.beginBatch(Assets.background);
		batcher.drawSprite(160, 240, 320, 480, Assets.backgroundRegion);
		batcher.endBatch();
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(Assets.buttons);
				
		// A pressed button uses its alternate region at 90% size around the same animated center;
		// play, for example, shrinks to about 167 by 61.
		final float pressedScale = 0.9f;
		
		if (hoverOver == Buttons.ePlay) 
			batcher.drawSprite(playButtonPos.x, playButtonPos.y, GuiLayout.playButton.width * pressedScale, GuiLayout.playButton.height * pressedScale, Assets.menuXPlayRegion);
		else 
			batcher.drawSprite(playButtonPos.x, playButtonPos.y, GuiLayout.playButton.width, GuiLayout.playButton.height, Assets.menuPlayRegion);
		
		if (hoverOver == Buttons.eHelp) 
			batcher.drawSprite(helpButtonPos.x, helpButtonPos.y, GuiLayout.helpButton.width * pressedScale, GuiLayout.helpButton.height * pressedScale, Assets.menuXHelpRegion);
		else 
			batcher.drawSprite(helpButtonPos.x, helpButtonPos.y, GuiLayout.helpButton.width, GuiLayout.helpButton.height, Assets.menuHelpRegion);
		
		if (hoverOver == Buttons.eRate) 
			batcher.drawSprite(rateButtonPos.x, rateButtonPos.y, GuiLayout.rateButton.width * pressedScale, GuiLayout.rateButton.height * pressedScale, Assets.menuXRateRegion);
		else 
			batcher.drawSprite(rateButtonPos.x, rateButtonPos.y, GuiLayout.rateButton.width, GuiLayout.rateButton.height, Assets.menuRateRegion);
		
		if (hoverOver == Buttons.eAchievments) 
			batcher.drawSprite(achievButtonPos.x, achievButtonPos.y, GuiLayout.achievButton.width * pressedScale, GuiLayout.achievButton.height * pressedScale, Assets.menuXAchievRegion);
		else 
			batcher.drawSprite(achievButtonPos.x, achievButtonPos.y, GuiLayout.achievButton.width, GuiLayout.achievButton.height, Assets.menuAchievRegion);
		
		// The sound icon follows the stored setting every frame.
		if (Settings.soundEnabled) {
			batcher.drawGuiSprite(GuiLayout.soundButton, Assets.soundOn);
		} else {
			batcher.drawGuiSprite(GuiLayout.soundButton, Assets.soundOff);
		}
		batcher.endBatch();
		
		// The share icon comes from a separate texture, so it needs its own batch.
		batcher.beginBatch(Assets.shareTexture);
		batcher.drawGuiSprite(GuiLayout.shareButton, Assets.shareTexReg);
		batcher.endBatch();
		
		gl.glDisable(GL10.GL_BLEND);
		
		ShowAchievement.getInstance().present(deltaTime, glGraphics, guiCam, batcher);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Restarts the slide-in and clears any leftover pressed state.
		animationTime = 0;
		hoverOver = Buttons.eNoButton;
	}

	@Override
	public void dispose() {
		
	}
	
	@Override
	public boolean onKeyBackPressed() {
		// The dialog cannot be cancelled, so only its buttons close it: Yes finishes the activity,
		// and No, with no listener, just closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder((GLGame)game);
		builder.setMessage("Are you sure you want to exit?")
		       .setTitle("Maze")
		       .setCancelable(false)
		       .setPositiveButton("Yes",
		    		   new DialogInterface.OnClickListener() {
		           		public void onClick(DialogInterface dialog, int id) {
		        		   ((GLGame)game).finish();
		        	   }
		           })
		       .setNegativeButton("No", null);
		builder.show();

		return true;
	}
}
