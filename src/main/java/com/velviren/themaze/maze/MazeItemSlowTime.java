/*
 * Collectible maze item that plays the power-up sound when touched and hands the player a fresh
 * slow-time power-up; init selects its sprite from the game item sheet.
 */
package com.velviren.themaze.maze;

import com.velviren.themaze.Assets;
import com.velviren.themaze.MazePlayer;

public class MazeItemSlowTime extends MazeItem {
    @Override
    public void touched(Maze maze) {
        Assets.playSound(Assets.soundCollectPowerup);
        MazePlayer.getPlayer().add( getPowerUp() );
    }

    @Override
    public void init() {
        texture = Assets.gameItems;
        textureRegion = Assets.miSlowTimeRegion;
    }

    @Override
    public PowerUp getPowerUp() {
        return new PowerUpSlowTime();
    }
}
