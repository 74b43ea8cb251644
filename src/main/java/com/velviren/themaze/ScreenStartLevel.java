/*
 * Shows the screen before a level, where the player buys power-ups with money and then starts the
 * chosen level. update converts each touch to world coordinates through guiCam and remembers the
 * pointer that went down. When that pointer lifts, it either starts the level or buys the power-up
 * under it. present draws the panel, prices, owned counts, money and level number in layered
 * batches. setLevelNo should be called before a start so loadLevel gets a real level, and
 * screenLevelGrid must be assigned before back is pressed.
 */
package com.velviren.themaze;

import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLGameAdMob;
import com.velviren.framework.impl.GLScreen;
import com.velviren.framework.math.OverlapTester;
import com.velviren.framework.math.Rectangle;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.achievements.ShowAchievement;
import com.velviren.themaze.maze.PowerUp.PowerUpTypes;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenStartLevel extends GLScreen {
	/**
	 * Fixed layout in GUI world units over the 320x480 background drawn in present; powerUps and
	 * playerUps are indexed by power-up ordinal.
	 */
	public static class GuiLayout {
		public static final float ppus = 40.f;
		public static Rectangle bagStartLevel = new Rectangle(37, 370, 48.f, 64.f);
		public static Vector2 bagPos = new Vector2(90, 382);
		
		public static Rectangle startPanel = new Rectangle(35.f, 80.0f, 260.f, 259.f);
		public static Rectangle powerUps[] = { 
			new Rectangle(44, 180, 74, 74), 
			new Rectangle(127, 200, 74, 74), 
			new Rectangle(210, 180, 74, 74) };
		public static Rectangle playerUps[] = { 
			new Rectangle(140, 395, 40, 40), 
			new Rectangle(185, 395, 40, 40),
			new Rectangle(230, 395, 40, 40) };
			
		public static Rectangle startButton = new Rectangle(110, 100, 100, 52);
		
		public static Vector2 levelTxtPos = new Vector2(105, 305.f);
		public static Vector2 levelNoPos = new Vector2(195, 300.f);
	}

	/**
	 * Reused for every touch event and overwritten with the converted world point each time.
	 */
	Vector2 touchPoint = new Vector2();
	private String levelNoStr = "";

	private static final int NO_POINTER = -1;
	enum Buttons {
		eNoButton,
		eStart,
	}
	/**
	 * Recomputed on every touch event, drags included, so present shows the pressed start image
	 * while a finger rests on the button.
	 */
	Buttons hoverOver = Buttons.eNoButton;
	/**
	 * Pointer of the last TOUCH_DOWN; NO_POINTER means no touch is being tracked.
	 */
	int pointerId = NO_POINTER;
	
	Camera2D guiCam;
	SpriteBatcher batcher;
	ScreenLevelGrid screenLevelGrid;
	ScreenGame screenGame;
	
	private int levelNo;
	
	public ScreenStartLevel(Game game) {
		super(game);
				
		guiCam = new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
		guiCam.position.set(Gui.FRUSTUM_WIDTH / 2, Gui.FRUSTUM_HEIGHT / 2 - Gui.FRUSTUM_HEIGHT_COMPENSATE);

		batcher = new SpriteBatcher(glGraphics, 300);

		screenLevelGrid = null;
		screenGame = null;
		// Stays -1 until setLevelNo is called.
		levelNo = -1;
	}
	
	public void setLevelNo(int level) {
		levelNo = level;
		// Kept as text so present does not rebuild the string every frame.
		levelNoStr = Integer.toString(levelNo);
	}
	
	public int getLevelNo() {
		return levelNo;
	}

	@Override
	public void update(float deltaTime) {
		Assets.hackSoundPlay(deltaTime);
		
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		// The key events are read and discarded; this screen does not act on them in update.
		game.getInput().getKeyEvents();

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent te = touchEvents.get(i);
			touchPoint.set(te.x, te.y);

			guiCam.touchToWorld(touchPoint);
			
			hoverOver = onButton(touchPoint);

			switch (te.type) {
			case Input.TouchEvent.TOUCH_DOWN:
				pointerId = te.pointer;
				break;
			case Input.TouchEvent.TOUCH_UP:
				// Only the pointer that started the touch may trigger anything, so a second finger
				// lifting elsewhere does nothing.
				if (te.pointer != pointerId) {
					break;
				}

				switch (hoverOver) {
				case eStart:
					pressedStart();
					// the screen has changed, remaining events are ignored
					return;
				case eNoButton:
				default:
					// A release off the start button buys the power-up of whichever slot contains
					// the point.
					for (int j = 0; j < GuiLayout.powerUps.length; j++) {
						Rectangle rec = GuiLayout.powerUps[j];
						if (OverlapTester.pointInRectangle(rec, touchPoint)) {
							pressedPowerUp(j);
						}
					}
					// Reset only on this branch; a start returns before reaching it, and resume
					// clears it instead.
					pointerId = NO_POINTER;
				}

				break;
			default:
				break;
			}
		}
	}
	
	private Buttons onButton(Vector2 point) {
		if (OverlapTester.pointInRectangle(GuiLayout.startButton, point)) {
			return Buttons.eStart;
		}

		return Buttons.eNoButton;
	}
	
	private void pressedPowerUp(int ordinal) {
		MazePlayer player = MazePlayer.getPlayer();
		
		// Buys only when affordable: with cost 30 and money 30 the purchase goes through, while
		// with money 29 nothing happens and no sound plays.
		if (PowerUpTypes.getCost(ordinal) <= player.getMoney()) {
			Assets.playSound(Assets.soundBuySucceeded);
			player.add(PowerUpTypes.makePowerUp(ordinal));
			player.spendMoney(PowerUpTypes.getCost(ordinal));
		}
	}

	private void pressedStart() {
		// The game screen is created on the first start and reused afterwards; later starts only
		// reload the level into it.
		if (null == screenGame) {
			screenGame = new ScreenGame(game);
			screenGame.screenStartLevel = this;
			screenGame.screenLevelGrid = this.screenLevelGrid;
		}

		Assets.playSound(Assets.soundClick);
		// Inventory is saved before the level loads, so purchases made on this screen are stored
		// first.
		MazePlayer.getPlayer().saveInventory();
		screenGame.loadLevel(levelNo);
		game.setScreen(screenGame);
		((GLGameAdMob)game).hideBanner();
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();	
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		guiCam.setViewportAndMatrices();
		
		batcher.beginBatch(Assets.background);
		// Background fills the whole 320x480 GUI area, centred at (160,240).
		batcher.drawSprite(320 / 2, 480 / 2, 320, 480, Assets.backgroundRegion);
		batcher.endBatch();

		gl.glEnable(GL10.GL_BLEND);
		// The GL_ONE source factor blends the panel as premultiplied alpha; the sprites after it
		// use standard SRC_ALPHA blending.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(Assets.gameItems);
		batcher.drawGuiSprite(GuiLayout.startPanel, Assets.startPanelRegion);
		batcher.endBatch();

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		MazePlayer player = MazePlayer.getPlayer();
		
		batcher.beginBatch(Assets.gameItems);
		
		int ordinal = 0;
		for (ordinal=0; ordinal<PowerUpTypes.size(); ordinal++) {
			// Same affordability test as pressedPowerUp, so a slot shows its normal image exactly
			// when a tap on it would buy it, and the puInvTextureRegions image otherwise.
			if (player.getMoney() >= PowerUpTypes.getCost(ordinal)) {
				batcher.drawGuiSprite(GuiLayout.powerUps[ordinal], Assets.puTextureRegions[ordinal]);
			}
			else {
				batcher.drawGuiSprite(GuiLayout.powerUps[ordinal], Assets.puInvTextureRegions[ordinal]);
			}
		}
		
		for (ordinal=0; ordinal<PowerUpTypes.size(); ordinal++) {
			batcher.drawGuiSprite(GuiLayout.playerUps[ordinal], Assets.puTextureRegions[ordinal]);
		}

		batcher.drawGuiSprite(GuiLayout.bagStartLevel, Assets.bagRegion);
		
		batcher.endBatch();
		
		batcher.beginBatch(Assets.buttons);
		if (hoverOver == Buttons.eStart) {
			batcher.drawGuiSprite(GuiLayout.startButton, Assets.startXButtonRegion);
		} else {
			batcher.drawGuiSprite(GuiLayout.startButton, Assets.startButtonRegion);
		}
		batcher.endBatch();
		
		// Color material with dark grey tints the font glyphs; both are reset after the text batch
		// so later drawing is untinted.
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		gl.glColor4f(0.2f, 0.2f, 0.2f, 1);
		batcher.beginBatch(Assets.fontTexture);
		
		Assets.font.drawText(batcher, MazePlayer.getPlayer().getMoneyString(), GuiLayout.bagPos.x, GuiLayout.bagPos.y, 0.8f);
		
		for (ordinal=0; ordinal<PowerUpTypes.size(); ordinal++) {
			// Each price is drawn 20 units right of and 20 below its slot's lower-left corner.
			Assets.font.drawText(batcher, PowerUpTypes.getCostStr(ordinal), GuiLayout.powerUps[ordinal].lowerLeft.x + 20, GuiLayout.powerUps[ordinal].lowerLeft.y - 20);
		}
		
		for (ordinal=0; ordinal<PowerUpTypes.size(); ordinal++) {
			String count = String.valueOf(player.getPowerUpsNo(ordinal));
			Assets.font.drawText(batcher, count, GuiLayout.playerUps[ordinal].lowerLeft.x + 5, GuiLayout.playerUps[ordinal].lowerLeft.y - 15, 0.8f);
		}
		
		Assets.font.drawText(batcher, "Level", GuiLayout.levelTxtPos);
		Assets.font.drawText(batcher, levelNoStr, GuiLayout.levelNoPos, 1.3f);
		
		batcher.endBatch();
		
		gl.glColor4f(1, 1, 1, 1);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);

		gl.glDisable(GL10.GL_BLEND);
		
		// Drawn last so an achievement notice appears on top of everything else.
		ShowAchievement.getInstance().present(deltaTime, glGraphics, guiCam, batcher);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Clears hover and pointer tracking so a touch cut short by a pause cannot trigger a
		// button on return.
		hoverOver = Buttons.eNoButton;
		pointerId = NO_POINTER;
	}
	
	@Override
	public void dispose() {
	}

	@Override
	public boolean onKeyBackPressed() {
		// Whoever opens this screen must set screenLevelGrid; without it, back throws
		// NullPointerException instead of changing screen.
		if (screenLevelGrid != null) {
			MazePlayer.getPlayer().saveInventory();
			game.setScreen(screenLevelGrid);
		}
		else {
			throw new NullPointerException();
		}
		
		return true;
	}
}
