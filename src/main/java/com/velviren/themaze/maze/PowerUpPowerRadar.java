/*
 * Timed power-up that scales the MazePlayer radar radius on each update while its random timer
 * runs, then plays the end sound and returns false.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;
import com.velviren.themaze.Assets;
import com.velviren.themaze.MazePlayer;
import com.velviren.themaze.Player;

public class PowerUpPowerRadar extends PowerUp {
    /**
     * The multiplier is drawn once per instance from [1.5, 1.6).
     */
    float radiusModifier = 1.5f + rand.nextFloat() * 0.1f;
    /**
     * nextInt(10) yields 0 to 9, so the duration is a whole number from 10 to 19 seconds.
     */
    float time = 10.0f + rand.nextInt(10);

    @Override
    public PowerUpTypes getType() {
        return PowerUpTypes.ePowerRadar;
    }

    @Override
    public boolean apply( Player player ) {
        return true;
    }

    @Override
    public boolean update( float deltaTime ) {
        MazePlayer mazePlayer = MazePlayer.getPlayer();

        time -= deltaTime;
        if( time > 0.0f ) {
            // Applied to the radius present at this call, not to a stored base value.
            mazePlayer.setRadarRadius( mazePlayer.getRadarRadius() * radiusModifier );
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
        return Assets.puTextureRegions[PowerUpTypes.ePowerRadar.ordinal()];
    }
}
