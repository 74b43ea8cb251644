/*
 * Counts as met when the money value from MazePlayer.getPlayer() reaches 90, compared as a long;
 * the key selects the stored flag and texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.MazePlayer;

public class AchCollected_2000 extends Achievement {

  private static long TARGET=90;
    @Override
    public boolean check() {
      return MazePlayer.getPlayer().getMoney()>=TARGET;
    }

    @Override
    public String getKey() {
      return AchievementsManager.Keys.COLLECTED_2000;
      
    }

}
