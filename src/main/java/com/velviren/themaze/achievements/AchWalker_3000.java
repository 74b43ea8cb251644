/*
 * Compares the walked distance from Metrics against a float threshold, so any fractional total at
 * or above it passes. The key selects the stored flag.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;

/**
 * Walked distance of at least 500000
 *
 */
public class AchWalker_3000 extends Achievement {

  private static float TARGET=500000;
  @Override
  public boolean check() {
    return Metrics.getInstance().getDistanceWalked()>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.WALKER_3000;
    
  }

}
