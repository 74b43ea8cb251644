/*
 * When the rat touches this item, it plays the power-up sound and gives the player a new
 * power-radar power-up.
 */
package com.velviren.themaze.maze;

import com.velviren.themaze.Assets;
import com.velviren.themaze.MazePlayer;

public class MazeItemPowerRadar extends MazeItem {
	@Override
	public void touched(Maze maze) {
		Assets.playSound(Assets.soundCollectPowerup);

		MazePlayer.getPlayer().add(getPowerUp());
	}

	@Override
	public void init() {
		texture = Assets.gameItems;
		textureRegion = Assets.miPowerRadarRegion;
	}

	@Override
	public PowerUp getPowerUp() {
		return new PowerUpPowerRadar();
	}
}
