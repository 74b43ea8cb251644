/*
 * Counts as met when the crossing count from Metrics reaches 100; the key selects the stored flag
 * and texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;

public class AchCross_1000 extends Achievement {

  private static final int TARGET=100;
  @Override
  public boolean check() {
    return Metrics.getInstance().getCrossNo()>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.CROSS_1000;
    
  }

}
