/*
 * Draws the heads-up overlay above and below the maze with a fixed 320 by 480 GUI camera, and
 * tells callers which GUI area a touch point falls in. Each present call first batches the panel,
 * bag and power-up slot sprites from the game-items texture. It then switches to the font texture
 * for the clock, the money and the per-slot power-up counts, tinting the text through GL color
 * material. The counts gathered in the first pass are reused for the count labels, so the two
 * passes must stay in that order.
 */
package com.velviren.themaze;

import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLGame;
import com.velviren.framework.impl.GLGraphics;
import com.velviren.framework.math.OverlapTester;
import com.velviren.framework.math.Rectangle;
import com.velviren.framework.math.ValueInterpolator;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.maze.PowerUp;

import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GameGuiRenderer {
	
	/**
	 * Fixed GUI coordinates with the origin at lower left: the bottom strip spans y 0 to 70, the
	 * square 320-unit game zone y 70 to 390, and the top panel y 390 to 480.
	 */
	public static class GuiLayout {
		public static final int GuiTopHeight = 90;
		public static final int GuiBottomHeight = 70;
		public static final int GuiTBHeight = GuiTopHeight+GuiBottomHeight;
		
		public static final Rectangle gameZone = new Rectangle(0,GuiBottomHeight,320,320);  
		public static final Rectangle topZone = new Rectangle(0,320+GuiBottomHeight,320,GuiTopHeight);  
		/**
		 * Overhangs the 320-wide screen by 10 units on each side and by 2 units below it.
		 */
		public static final Rectangle bottomZone = new Rectangle(-10,-2,340,GuiBottomHeight+2);  
		
		public static final Vector2 clockPos = new Vector2(20, 410);
		
		public static final Rectangle moneyZone = new Rectangle(10,topZone.lowerLeft.y,64,64);
		public static final Rectangle bagGameIcon = new Rectangle(13,432, 32, 42);
		public static final Vector2 moneyGamePos = new Vector2(50,442);
		public static final Rectangle activePowerUpsZone = new Rectangle(10,30,300,20);
		public static final Vector2 puActiveBar = new Vector2(-50,40);

		private static float puX = 120;
		private static float puY = 419;

		public static final float POWER_UP_SIZE = 57;
		/**
		 * Three 57-unit slots in a row, 5 units apart, at x 120, 182 and 244; a slot's array index
		 * is the index present draws into it and getTouchedPowerUpOrdinal returns.
		 */
		public static final Rectangle[] powerUps = { 
			new Rectangle(puX,puY,POWER_UP_SIZE,POWER_UP_SIZE),
			new Rectangle(puX+POWER_UP_SIZE+5,puY,POWER_UP_SIZE,POWER_UP_SIZE),
			new Rectangle(puX+POWER_UP_SIZE*2+10,puY,POWER_UP_SIZE,POWER_UP_SIZE) ,
		};
		public static final float ACTIVE_POWER_UP_SIZE = 30;
	}
	
	GLGraphics glGraphics;
	Camera2D guiCam;
	SpriteBatcher batcher;
	MazeController mazeController;
	final int powerUpsCount = PowerUp.PowerUpTypes.size();
	/**
	 * Reused every frame: present clears it, then refills it with how many held power-ups have
	 * each index.
	 */
	int[] powerUpsCountArray = new int[powerUpsCount];
	Vector2 point = new Vector2();
	/**
	 * Time since the clock text last changed; it drives clockSizeInterpolator so the clock pulses
	 * on each change.
	 */
	float timeClockSize;
	String lastClockTime = "";

	Vector2 clockSizeStart = new Vector2(0.9F,1);
	Vector2 clockSizeEnd = new Vector2(1,1);
	Vector2 clockSize = new Vector2();
	/**
	 * Interpolates the clock scale from clockSizeStart (x 0.9) to clockSizeEnd (x 1); only the x
	 * component is passed to the font as its scale.
	 */
	ValueInterpolator clockSizeInterpolator = ValueInterpolator.makeAccelerateInterpolator(
		.2f, clockSizeStart, clockSizeEnd);

	
	public GameGuiRenderer(GLGame game, MazeController mazeCtrl) {

		glGraphics = game.getGLGraphics();
		guiCam = new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
		batcher = new SpriteBatcher(glGraphics, 150);
		mazeController = mazeCtrl;
	}
	
	/**
	 * Needs MazePlayer.getPlayer() to return a player with a clock; deltaTime only advances the
	 * clock pulse.
	 */
	public void present(float deltaTime) { 

		MazePlayer player = MazePlayer.getPlayer();
		
		GL10 gl = glGraphics.getGL();
		// Must come before any batch so that the sprites are placed in GUI coordinates.
		guiCam.setViewportAndMatrices();
		
		batcher.beginBatch(Assets.gameItems);
		batcher.drawGuiSprite(GuiLayout.topZone, Assets.gameTopPanelRegion );
		batcher.drawGuiSpriteFlipV(GuiLayout.bottomZone, Assets.gameBottomMaskRegion );
		batcher.drawGuiSprite(GuiLayout.bagGameIcon, Assets.bagRegion );

		// power-ups
		Arrays.fill(powerUpsCountArray,0);
		// Counts by getIndex, so two held power-ups of one type give that slot a count of 2.
		for( PowerUp pu : player.getPowerUpList() ) { 
			powerUpsCountArray[pu.getIndex()]++;
		}
		for( int i = 0; i < powerUpsCountArray.length; ++i ) {
			// Empty slots are still drawn, using the inverted region, which keeps the row fixed.
			if ( powerUpsCountArray[i] > 0 ) { 
				batcher.drawGuiSprite( GuiLayout.powerUps[i], Assets.puTextureRegions[i] );
			} else { 
				batcher.drawGuiSprite( GuiLayout.powerUps[i], Assets.puInvTextureRegions[i] );
			}
		}
		
		// active power-ups
		List<PowerUp> activePus = player.getActivePowerUpList();
		// The active bar moves right by 50 units per active power-up: with 2 active its x is -50 +
		// 100 = 50.
		batcher.drawSprite(
				GuiLayout.puActiveBar.x+activePus.size()*50, 
				GuiLayout.puActiveBar.y,167,9, Assets.puActiveBar);
		
		// Active icons start at x 40, y 45 and step 60 units to the right, so the third one is
		// drawn at x 160.
		float x = GuiLayout.activePowerUpsZone.lowerLeft.x + GuiLayout.ACTIVE_POWER_UP_SIZE;
		float y = GuiLayout.activePowerUpsZone.lowerLeft.y + GuiLayout.ACTIVE_POWER_UP_SIZE/2;
		for( PowerUp pu : activePus ) {
			batcher.drawSprite( 
				x, y, GuiLayout.ACTIVE_POWER_UP_SIZE, GuiLayout.ACTIVE_POWER_UP_SIZE, 
				Assets.puTextureRegions[pu.getType().ordinal()]);
			x += 2*GuiLayout.ACTIVE_POWER_UP_SIZE;
		}
		batcher.endBatch();
				
		// Color material lets glColor4f tint the font glyphs; dark grey (0.2) is the default text
		// color.
		gl.glEnable(GL10.GL_COLOR_MATERIAL);

		gl.glColor4f(0.2f,0.2f,0.2f,1f);
		// If any active power-up is of the slow-time type, the clock alone is tinted blue, because
		// the color is reset to grey before the money text.
		for( PowerUp pu : activePus ) {
			if (pu.getIndex() == PowerUp.PowerUpTypes.eSlowTime.ordinal()) {
				gl.glColor4f(0.238f, 0.6f, 0.84f, 1);
			}
		}

		
		{
			String clockStr = player.getClock().getString();
			// The timer grows every frame and restarts only when the clock string differs from
			// last frame's, so each change of the displayed text replays the 0.9-to-1 scale pulse.
			timeClockSize += deltaTime;
			if( clockStr.compareTo(lastClockTime) != 0 ) {
				timeClockSize = 0;
				lastClockTime = clockStr;
			}
			clockSizeInterpolator.getInterpolation(timeClockSize, clockSize);
			
			batcher.beginBatch(Assets.fontTexture);
			Assets.font.drawText(batcher,
				clockStr,
				GuiLayout.clockPos.x,
				GuiLayout.clockPos.y,
				clockSize.x);
			batcher.endBatch();
		}
		gl.glColor4f(0.2f,0.2f,0.2f,1f);
		batcher.beginBatch(Assets.fontTexture);
			Assets.font.drawText(batcher,
				player.getMoneyString(),
				GuiLayout.moneyGamePos.x,
				GuiLayout.moneyGamePos.y, 0.8F);
		batcher.endBatch();

		gl.glColor4f(0.2f,0.2f,0.2f,1f);
		batcher.beginBatch(Assets.fontTexture);
		// Count labels sit 5 units right of and 15 units below each slot's lower-left corner, at
		// scale 0.7, and zero counts are drawn too.
		for( int i = 0; i < powerUpsCountArray.length; ++i ) {
			Assets.font.drawText(batcher,
				String.valueOf(powerUpsCountArray[i]),
				GuiLayout.powerUps[i].lowerLeft.x+5,
				GuiLayout.powerUps[i].lowerLeft.y-15,0.7F);
		}
		batcher.endBatch();

		// Restores white, then turns off color material and blending, so whatever draws next
		// starts from plain GL state.
		gl.glColor4f(1,1,1,1f);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
		gl.glDisable(GL10.GL_BLEND);
	}

	/**
	 * Any point outside the top panel counts as game zone, the bottom strip included.
	 */
	public boolean isGameZone(Vector2 point) {
		return !OverlapTester.pointInRectangle(GuiLayout.topZone, point);
	}
	
	/**
	 * Returns the index of the first slot that contains the point, or -1 if no slot does.
	 */
	public int getTouchedPowerUpOrdinal(Vector2 point) {
		int i = 0;
		for( ; i < GuiLayout.powerUps.length; ++i ) {
			if ( OverlapTester.pointInRectangle( 
				GuiLayout.powerUps[i], point) ) {
				return i;
			}
		}
		return -1;
	}
	
}
