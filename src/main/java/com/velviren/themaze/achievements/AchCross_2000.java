/*
 * Counts as met when the crossing count from Metrics reaches 5000; the key selects the stored flag
 * and texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;

public class AchCross_2000 extends Achievement {

  private static final int TARGET=5000;
  @Override
  public boolean check() {
    return Metrics.getInstance().getCrossNo()>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.CROSS_2000;
    
  }

}
