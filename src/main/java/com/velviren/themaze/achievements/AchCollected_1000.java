/*
 * Counts as met when the money value from MazePlayer.getPlayer() reaches 10, compared as a long;
 * the key selects the stored flag and texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.MazePlayer;

public class AchCollected_1000 extends Achievement {

  private static long TARGET=10;
    @Override
    public boolean check() {
      return MazePlayer.getPlayer().getMoney()>=TARGET;
    }

    @Override
    public String getKey() {
      return AchievementsManager.Keys.COLLECTED_1000;
      
    }

}
