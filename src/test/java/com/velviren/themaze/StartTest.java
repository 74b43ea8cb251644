/*
 * Checks the state right after GameHost.start: a 320×480 view, eight textures, the atlas, the font
 * tables, the sounds, the banner and the player. It also checks the menu's slide-in animation and
 * a GL context lost in the middle of a level. Recreating the surface must load the textures again
 * under fresh ids while the same game screen goes on running its clock.
 */
package com.velviren.themaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velviren.device.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startLoadsEverythingAndSlidesTheMenuIn() throws Exception {
		GameHost host = GameHost.start();

		assertTrue(host.screen() instanceof ScreenMainMenu);
		assertEquals(320, host.glView.getWidth());
		assertEquals(480, host.glView.getHeight());
		// The GL proxy numbers textures 1, 2, 3 and so on, so eight textures were loaded by the
		// time of the first frame.
		assertEquals(8, host.texturesGenerated);
		assertEquals(512, Assets.gameItems.width);
		assertNotNull(Assets.font.glyphs['A']);
		assertEquals(Assets.font.glyphs.length, Assets.font.widths.length);
		// The font needs a glyph width for every glyph, and W must be wider than i.
		assertTrue(Assets.font.height > 0 && Assets.font.widths['W'] > Assets.font.widths['i']);
		assertNotNull(Assets.soundLose);
		assertNotNull(Assets.hackSound);
		assertEquals(View.VISIBLE, host.banner.getVisibility());
		assertNotNull(MazePlayer.getPlayer());

		ScreenMainMenu menu = (ScreenMainMenu) host.screen();
		// Resume restarts the animation; after 0.1 s the play button is still more than 10 units
		// short of its end, and after a further 1 s both buttons are in place.
		menu.resume();
		menu.update(0.1f);
		assertTrue(menu.playButtonPos.x < ScreenMainMenu.GuiLayout.playAnimEnd.x - 10);
		menu.update(1);
		assertEquals(ScreenMainMenu.GuiLayout.playAnimEnd.x, menu.playButtonPos.x, 0.01);
		assertEquals(ScreenMainMenu.GuiLayout.achievAnimEnd.x, menu.achievButtonPos.x, 0.01);
	}

	@Test
	public void aLostContextReloadsEveryTextureAndPlayGoesOn() throws Exception {
		GameHost host = GameHost.start();
		ScreenGame game = Touch.startLevel(host, 1);
		int generated = host.texturesGenerated;
		String clock = MazePlayer.getPlayer().getClock().getString();

		host.surfaceCreated();
		// Recreating the surface hands out 9 new texture ids while a level is open.
		assertEquals(generated + 9, host.texturesGenerated);
		host.frames(2);
		assertEquals(game, host.screen());
		assertNotEquals(clock, MazePlayer.getPlayer().getClock().getString());
	}
}
