/*
 * Gold item: touching it adds the same random amount to the player and to the gold metric.
 */
package com.velviren.themaze.maze;

import com.velviren.themaze.Assets;
import com.velviren.themaze.MazePlayer;

public class MazeItemMoney extends MazeItem {
	@Override
	public void touched(Maze maze) {
		// nextInt(4) returns 0 to 3, so the amount is 1 to 4.
		int count = rand.nextInt(4) + 1;
		MazePlayer p = MazePlayer.getPlayer();

		p.addMoney(count);
		Metrics.getInstance().collectGold(count);
		Assets.playSound(Assets.soundCollectMoney);
	}

	@Override
	public void init() {
		texture = Assets.gameItems;
		textureRegion = Assets.miMoneyRegion;
	}
	
	@Override 
	public PowerUp getPowerUp() {
		// A money item has no power-up, so asking it for one throws.
		throw new UnsupportedOperationException();
	}
}
