/*
 * Base for player boosts, with PowerUpTypes giving each kind its cost, cost label and a factory by
 * ordinal. Subclasses implement apply, which acts on a player, and update, which is stepped with
 * elapsed time and returns true while the effect should keep running. e_size is a sentinel whose
 * ordinal equals the number of real types. powerUpsNo caches that number for sizing per-type
 * arrays.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;
import com.velviren.themaze.Player;

import java.security.InvalidParameterException;
import java.util.Random;

public abstract class PowerUp {
    public enum PowerUpTypes {
        eAddTime(3),
        eSlowTime(1),
        ePowerRadar(5),
        e_size(0);

        private int cost;
        private String costStr;

        /**
         * Turns an ordinal into a new instance of the matching subclass. Any other value,
         * including e_size's ordinal, throws InvalidParameterException, and getCost and getCostStr
         * below follow the same rule.
         */
        public static PowerUp makePowerUp( int i ) {
            PowerUp pu = null;
            if( i == eAddTime.ordinal() ) pu = new PowerUpAddTime();
            else if( i == eSlowTime.ordinal() ) pu = new PowerUpSlowTime();
            else if( i == ePowerRadar.ordinal() ) pu = new PowerUpPowerRadar();
            else
                throw new InvalidParameterException();

            return pu;
        }

        public static int getCost( int i ) {
            int cost = 0;
            if( i == eAddTime.ordinal() ) cost = eAddTime.cost;
            else if( i == eSlowTime.ordinal() ) cost = eSlowTime.cost;
            else if( i == ePowerRadar.ordinal() ) cost = ePowerRadar.cost;
            else
                throw new InvalidParameterException();

            return cost;
        }

        public static String getCostStr( int i ) {
            String costStr = "";
            if( i == eAddTime.ordinal() ) costStr = eAddTime.costStr;
            else if( i == eSlowTime.ordinal() ) costStr = eSlowTime.costStr;
            else if( i == ePowerRadar.ordinal() ) costStr = ePowerRadar.costStr;
            else
                throw new InvalidParameterException();

            return costStr;
        }

        /**
         * costStr is built once here, so cost 3 gives "3$".
         */
        private PowerUpTypes(int cost) {
            this.cost = cost;
            this.costStr = String.valueOf(cost) + "$";
        }

        public static int size() { return e_size.ordinal(); }
    };

    public static final int powerUpsNo = PowerUpTypes.size();

    /**
     * Each power-up owns its own generator, which subclasses use to randomise strength and
     * duration when they are constructed or applied.
     */
    protected Random rand = new Random();

    abstract public PowerUpTypes getType();

    public int getIndex() { return getType().ordinal(); }

    abstract public boolean apply( Player player );

    abstract public boolean update( float deltaTime );

    abstract public Texture getTexture();
    abstract public TextureRegion getTextureRegion();

    //Indicates if power up can be applied twice..
    public boolean isStackable() {
        return false;
    }
}
