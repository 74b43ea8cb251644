/*
 * Callbacks for gameplay events, one per tracked statistic; Metrics implements them by adding to
 * its running totals.
 */
package com.velviren.themaze.maze;

public interface MetricsListener {
    public void cross();
    public void walked( float distance);
    public void teleport();
    public void collectGold(long amount);
    public void spendGold(long amount);
    public void usePowerUp(PowerUp.PowerUpTypes type);
    public void underBridge();
}
