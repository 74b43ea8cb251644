/*
 * Counts as met when the teleport count from Metrics reaches 200; the key selects the stored flag
 * and texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.maze.Metrics;

public class AchTeleport_3 extends Achievement {

  private static final int TARGET=200;
  @Override
  public boolean check() {
    return Metrics.getInstance().getTeleportNo()>=TARGET;
  }

  @Override
  public String getKey() {
    return AchievementsManager.Keys.TELEPORT_3;
  }

}
