/*
 * Compares the money value from MazePlayer.getPlayer() with a long threshold on each check. Its
 * key selects the persisted flag and the display texts.
 */
package com.velviren.themaze.achievements;

import com.velviren.themaze.MazePlayer;

/**
 * Has at least 300 gold coins
 *
 */
public class AchCollected_3000 extends Achievement {

  private static long TARGET=300;
    @Override
    public boolean check() {
      return MazePlayer.getPlayer().getMoney()>=TARGET;
    }

    @Override
    public String getKey() {
      return AchievementsManager.Keys.COLLECTED_3000;
      
    }

}
