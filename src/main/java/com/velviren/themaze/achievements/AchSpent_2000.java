/*
 * Counts as met when the gold-spent total from Metrics reaches 200; the key selects the stored
 * flag and texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;

public class AchSpent_2000 extends Achievement {

  private static long TARGET=200;
  
  @Override
  public boolean check() {
    return Metrics.getInstance().getGoldSpent()>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.SPENT_2000;
    
  }

}
