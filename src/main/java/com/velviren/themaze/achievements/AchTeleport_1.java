/*
 * Counts as met as soon as the teleport count from Metrics is at least 1; the key selects the
 * stored flag.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;

public class AchTeleport_1 extends Achievement {

  private static final int TARGET=1;
  @Override
  public boolean check() {
    return Metrics.getInstance().getTeleportNo()>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.TELEPORT_1;
  }

}
