/*
 * Instant power-up that adds a random number of seconds to the MazePlayer clock on apply; update
 * always returns false, so nothing persists afterward.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;
import com.velviren.themaze.Assets;
import com.velviren.themaze.MazePlayer;
import com.velviren.themaze.Player;

public class PowerUpAddTime extends PowerUp {
    @Override
    public PowerUpTypes getType() {
        return PowerUpTypes.eAddTime;
    }

    @Override
    public boolean apply( Player player ) {
        // rnd is 0 to 24: values 0 to 10 give 5 seconds (11 of 25), 11 to 22 give 10 (12 of 25),
        // and 23 or 24 give 20 (2 of 25).
        int rnd = rand.nextInt(25);
        int seconds = 20;
        if( rnd < 11 ) seconds = 5;
        else if( rnd < 23 ) seconds = 10;

        // The cast requires the player passed in to be a MazePlayer.
        MazePlayer mazePlayer = (MazePlayer) player;

        mazePlayer.getClock().addTime( seconds );

        return true;
    }

    @Override
    public boolean update(float deltaTime) {
        return false;
    }

    @Override
    public Texture getTexture() {
        return Assets.gameItems;
    }

    @Override
    public TextureRegion getTextureRegion() {
        return Assets.puTextureRegions[PowerUpTypes.eAddTime.ordinal()];
    }
}
