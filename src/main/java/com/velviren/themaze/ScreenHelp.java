/*
 * Shows one full-screen help image and returns to the main menu on the first touch release or on
 * the back key. screenMainMenu must be assigned before either happens; otherwise goBack throws a
 * NullPointerException.
 */
package com.velviren.themaze;

import com.velviren.framework.Game;
import com.velviren.framework.Input;
import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLScreen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class ScreenHelp extends GLScreen {
	ScreenMainMenu screenMainMenu=null;
	
	Camera2D guiCam;
	SpriteBatcher batcher;
	
	public ScreenHelp (Game game) {
		super(game);
		guiCam = new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
		
        batcher = new SpriteBatcher(glGraphics, 50);
	}

	private void goBack() {
		if ( screenMainMenu == null ) { throw new NullPointerException(); }
		Assets.playSound(Assets.soundClick);
		game.setScreen(screenMainMenu);
	}
	
	@Override
	public void update(float deltaTime) {
		game.getInput().getKeyEvents();
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

		for(Input.TouchEvent te : touchEvents) {
			switch ( te.type ) {
			case Input.TouchEvent.TOUCH_UP:
				// Returning after the first release ignores the rest of the batch once the screen
				// has changed.
				goBack();
				return;
			}
		}
	}

	@Override
	public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        guiCam.setViewportAndMatrices();
        
		batcher.beginBatch(Assets.helpTexture);
		// Drawn at 322 by 482 units around (160, 240).
		batcher.drawSprite(160, 240, 322, 482, Assets.helpScreenRegion);
		batcher.endBatch();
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
		goBack();
		return true;
	}
}
