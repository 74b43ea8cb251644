/*
 * Counts as met once Metrics reports at least 50 uses of the eSlowTime power-up. The key links it
 * to stored progress and to its texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;
import com.velviren.themaze.maze.PowerUp;

public class AchSlowTimePU_2000 extends Achievement {

  private static int TARGET=50;
  @Override
  public boolean check() {
    return Metrics.getInstance().getPowerUpUsed(PowerUp.PowerUpTypes.eSlowTime)>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.PU_SLOW_TIME_2000;
  }

}
