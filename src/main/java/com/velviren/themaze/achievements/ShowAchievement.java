/*
 * Shows one achievement banner at a time. Each frame, present takes the next text from
 * AchievementsManager, plays the unlock sound and animates a panel that rises, holds and drops
 * back over SHOW_TIME seconds. The shared instance keeps the current text and the elapsed time
 * between frames. computePanelPos turns that time into the panel position, and the panel, icon and
 * text are then drawn through the GUI camera.
 */
package com.velviren.themaze.achievements;

import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLGraphics;
import com.velviren.framework.math.ValueInterpolator;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.Assets;

import javax.microedition.khronos.opengles.GL10;

public class ShowAchievement {
	/*
	 * positions on panel
	 */
	private static class Gui {
		/**
		 * Offsets added to the animated panel position, so the icon and the text move with the
		 * panel.
		 */
		public static Vector2 unlockedPos = new Vector2(-110f, 20f);
		public static Vector2 achievPos = new Vector2(-120f, -15f);
		/**
		 * The panel rises from y -40 to y 40 at x 160, then drops back along the same line.
		 */
		public static final Vector2 startPanelPos = new Vector2(160f, -40f);
		public static final Vector2 endPanelPos = new Vector2(160f, 40f);
	}

	private static final float 	DOWN_TIME = 0.2f;
	private static final float 	UP_TIME = 0.3f;
	private static final float 	SHOW_TIME = 3.0f;
	static ShowAchievement				 inst    = new ShowAchievement();

	/*
	 * achievement text showing.
	 */
	private String						  achievementTxt;
	private Vector2						panelPos = new Vector2();
	private float 						time;
	private ValueInterpolator			upInterpolator;
	private ValueInterpolator			downInterpolator;


	public static ShowAchievement getInstance() {
		return inst;
	}

	private ShowAchievement() {
		upInterpolator = ValueInterpolator.makeAccelerateInterpolator(UP_TIME, Gui.startPanelPos, Gui.endPanelPos);
		downInterpolator = ValueInterpolator.makeAccelerateInterpolator(DOWN_TIME, Gui.endPanelPos, Gui.startPanelPos);
	}

	/**
	 * Splits SHOW_TIME into three phases. With 3.0 s in total, 0 to 0.3 s eases up, 0.3 to 2.8 s
	 * holds at the end point, and 2.8 to 3.0 s eases down, with the down interpolator's own time
	 * running from 0 to 0.2.
	 */
	private void computePanelPos() {
		// up time
		if (time < UP_TIME) {
			upInterpolator.getInterpolation(time, panelPos);
		} else// delay
		if (time < (SHOW_TIME - DOWN_TIME)) {
			panelPos.set(Gui.endPanelPos);
		} else { // down time
			downInterpolator.getInterpolation(time - (SHOW_TIME - DOWN_TIME), panelPos);
		}
	}

	public void present (float deltaTime, GLGraphics glGraphics, Camera2D guiCam, SpriteBatcher batcher) {

		// get achievement text from manager
		if (achievementTxt == null) {
			achievementTxt = AchievementsManager.getInstance().getAchievementToShow();
			if (achievementTxt != null) {
				Assets.playSound(Assets.soundAchievementUnlocked);
			}
			// Time restarts whenever a new text is fetched, so each banner starts its rise from
			// the bottom.
			time = 0.0f;
		}

		if (achievementTxt == null) {
			return;
		}
		time += deltaTime;
		// After SHOW_TIME the text is dropped and nothing is drawn; the next frame asks the
		// manager for another text.
		if (time > SHOW_TIME) {
			time = 0.0f;
			achievementTxt = null;
			return;
		}

		computePanelPos();

		GL10 gl = glGraphics.getGL();

		guiCam.setViewportAndMatrices();

		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE as the source factor draws the panel texture with its colors taken as already
		// multiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// draw panel
		batcher.beginBatch(Assets.gameItems);
		batcher.drawSprite(panelPos.x, panelPos.y, 320, 81, Assets.unlockedAchievePanel);
		batcher.endBatch();

		// draw unlocked
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(Assets.gameItems);
		batcher.drawSprite(panelPos.x + Gui.unlockedPos.x, panelPos.y + Gui.unlockedPos.y, 30, 34, Assets.unlockRegion);
		batcher.endBatch();

		// draw unlocked text
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		// With color material on, the text glyphs are tinted dark gray; the color goes back to
		// white afterwards so later draws are not tinted.
		gl.glColor4f(0.2f, 0.2f, 0.2f, 1);
		batcher.beginBatch(Assets.fontTexture);

		Assets.font.drawText(batcher, achievementTxt, panelPos.x + Gui.achievPos.x, panelPos.y + Gui.achievPos.y, 0.7f);

		batcher.endBatch();
		gl.glColor4f(1, 1, 1, 1);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);

		// Blending is left disabled for whatever draws next.
		gl.glDisable(GL10.GL_BLEND);
	}
}
