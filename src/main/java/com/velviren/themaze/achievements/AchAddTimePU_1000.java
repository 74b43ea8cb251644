/*
 * Counts as met once Metrics reports at least 10 uses of the eAddTime power-up. The key links it
 * to stored progress and to its texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;
import com.velviren.themaze.maze.PowerUp;

public class AchAddTimePU_1000 extends Achievement {

  private static int TARGET=10;
  @Override
  public boolean check() {
    return Metrics.getInstance().getPowerUpUsed(PowerUp.PowerUpTypes.eAddTime)>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.PU_ADD_TIME_1000;
  }

}
