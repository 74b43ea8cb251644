/*
 * Counts as met once the under-the-bridge count from Metrics is at least 1; the key selects the
 * stored flag.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;

public class AchUnderBridge_1 extends Achievement {

  private static int TARGET=1;
  @Override
  public boolean check() {
    return Metrics.getInstance().getUnderTheBridge()>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.BRIDGE_1;
  }

}
