/*
 * Base type for every achievement: subclasses supply a polled condition and a key, and the key
 * drives all text lookups. The done flag lives only in memory; AchievementsManager sets it and
 * persists the flag separately through Storage.
 */
package com.velviren.themaze.achievements;

public abstract class Achievement{
  
  private boolean done=false;
  
  public String getText() {
    // Plain map lookup, so an unregistered key yields null here, whereas getName throws for the
    // same key.
    return AchievementsTxts.txtMap.get(getKey());
  }
  
  public void done()
  {
    done=true;
  }
  
  public boolean isDone()
  {
    return done;
  }
  
  public String getName()
  {
    return AchievementsTxts.getAchievementTxt(getKey());
  }
  
  public String getDesc()
  {
    return AchievementsTxts.getAchievementDesc(getKey());
  }
  
  /**
   * Polled repeatedly by AchievementsManager.testAchievs until it first returns true.
   */
  abstract public boolean check();
  
  /**
   * Must match a key registered in AchievementsManager and present in both AchievementsTxts maps,
   * or the name and description lookups throw.
   */
  abstract public String getKey();
}
