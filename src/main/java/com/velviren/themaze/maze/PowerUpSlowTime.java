/*
 * Timed power-up that, on each update, sets the player's clock rate to 0.3 for a random 10 to 19
 * seconds. It then plays the end sound and returns false; apply itself changes nothing.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;
import com.velviren.themaze.Assets;
import com.velviren.themaze.MazePlayer;
import com.velviren.themaze.Player;

public class PowerUpSlowTime extends PowerUp {
    float rate = 0.3f;
    float time = 10.0f + rand.nextInt(10);

    @Override
    public PowerUpTypes getType() {
        return PowerUpTypes.eSlowTime;
    }

    @Override
    public boolean apply( Player player ) {
        return true;
    }

    @Override
    public boolean update( float deltaTime ) {
        time -= deltaTime;
        if( time > 0.0f ) {
            // The rate is reapplied on every update rather than set once in apply.
            MazePlayer.getPlayer().getClock().setRate( rate );
            return true;
        } else {
            Assets.playSound(Assets.soundTerminatePowerup);
            return false;
        }
    }

    @Override
    public Texture getTexture() {
        return Assets.gameItems;
    }

    @Override
    public TextureRegion getTextureRegion() {
        return Assets.puTextureRegions[PowerUpTypes.eSlowTime.ordinal()];
    }
}
