/*
 * Process-wide singleton that counts gameplay events reported through MetricsListener and persists
 * them in the game's Storage under the names in Keys. The first getInstance(game) builds it and
 * loads the saved totals. Later calls, with or without a game, return that same object. Counters
 * change only in memory until save() writes them back, and load() overwrites any unsaved changes.
 */
package com.velviren.themaze.maze;

import android.util.Log;

import com.velviren.framework.Storage;
import com.velviren.framework.impl.GLGame;

public class Metrics implements MetricsListener {
    public static class Keys {
        public static String CROSS_NO = "metrics.cross.no";
        public static String TELEPORT_NO = "metrics.teleport.no";
        public static String DISTANCE_WALKED = "metrics.distance.walked";
        public static String GOLD_COLLECTED = "metrics.gold.collected";
        public static String GOLD_SPENT = "metrics.gold.spent";
        public static String POWERUP_USED = "metrics.powerup.used";
        public static String UNDER_BRIDGE_NO = "metrics.under.bridge.no";
    }

    public static final String TAG = "Metrics";

    private GLGame game;
    private int crossNo;
    /**
     * Indexed by PowerUpTypes ordinal and sized by powerUpsNo, so there is one slot for each type
     * declared before e_size.
     */
    private int[] powerUpsUsed = new int[PowerUp.powerUpsNo];

    private int teleportNo;
    private float distanceWalked;
    private long goldCollected, goldSpent;
    private int underTheBridgeNo;

    private static Metrics instance;

    private Metrics( GLGame game ) {
        this.game = game;
        load();
    }

    /**
     * The game argument matters only on the first call; once the instance exists, later arguments
     * are ignored.
     */
    public static Metrics getInstance( GLGame game ) {
        Log.d( "*** Metrics", game.toString() );
        if( instance != null )
            return instance;

        instance = new Metrics( game );
        return instance;
    }

    /**
     * Throws NullPointerException until getInstance(game) has created the instance.
     */
    public static Metrics getInstance() {
        if( instance == null ) throw new NullPointerException();
        return instance;
    }

    public int getCrossNo() {
        return crossNo;
    }

    public int getTeleportNo() { return teleportNo; }

    public float getDistanceWalked() {
        return distanceWalked;
    }

    public long getGoldCollected() {
        return goldCollected;
    }

    public long getGoldSpent() { return goldSpent; }

    public int getUnderTheBridge() { return underTheBridgeNo; };

    public int getPowerUpUsed( PowerUp.PowerUpTypes type ) {
        return powerUpsUsed[type.ordinal()];
    }

    public void load() {
        Storage store = game.getStorage();

        crossNo = store.getInt(Keys.CROSS_NO);
        teleportNo = store.getInt(Keys.TELEPORT_NO);
        distanceWalked = store.getFloat(Keys.DISTANCE_WALKED);
        goldCollected = store.getLong(Keys.GOLD_COLLECTED);
        goldSpent = store.getLong(Keys.GOLD_SPENT);
        underTheBridgeNo = store.getInt(Keys.UNDER_BRIDGE_NO);

        // Each power-up count has its own key, the POWERUP_USED prefix followed by the ordinal.
        // For example, eSlowTime, ordinal 1, reads "metrics.powerup.used1".
        for( int i = 0; i < powerUpsUsed.length; ++i )
            powerUpsUsed[i] = store.getInt(Keys.POWERUP_USED + i);
    }

    public void save() {
        Storage store = game.getStorage();

        store.putInt(Keys.CROSS_NO, crossNo);
        store.putInt(Keys.TELEPORT_NO, teleportNo );
        store.putFloat(Keys.DISTANCE_WALKED, distanceWalked );
        store.putLong(Keys.GOLD_COLLECTED, goldCollected );
        store.putLong(Keys.GOLD_SPENT, goldSpent );
        store.putInt(Keys.UNDER_BRIDGE_NO, underTheBridgeNo );

        for( int i = 0; i < powerUpsUsed.length; ++i )
            store.putInt(Keys.POWERUP_USED + i, powerUpsUsed[i]);
    }

    @Override
    public void cross() {
        ++crossNo;
    }

    @Override
    public void walked(float distance) {
        // A single report of 20 or more is dropped whole rather than clamped: walked(25) adds
        // nothing, while walked(19.5) adds 19.5.
        distanceWalked += distance < 20 ? distance : 0;
    }

    @Override
    public void teleport() {
        ++teleportNo;
    }

    @Override
    public void collectGold(long amount) {
        goldCollected += amount;
    }

    @Override
    public void spendGold(long amount) {
        goldSpent += amount;
    }

    @Override
    public void usePowerUp(PowerUp.PowerUpTypes type) {
        // The array index comes from the ordinal, so e_size, whose ordinal equals the array
        // length, would throw ArrayIndexOutOfBoundsException.
        ++powerUpsUsed[type.ordinal()];
    }

    @Override
    public void underBridge() {
        ++underTheBridgeNo;
    }
}
