/*
 * Counts as met once Metrics reports at least 100 uses of the ePowerRadar power-up. The key links
 * it to stored progress and to its texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;
import com.velviren.themaze.maze.PowerUp;

public class AchRadarPU_3000 extends Achievement {

  private static int TARGET=100;
  @Override
  public boolean check() {
    return Metrics.getInstance().getPowerUpUsed(PowerUp.PowerUpTypes.ePowerRadar)>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.PU_RADAR_3000;
  }

}
