/*
 * Holds the display title and description for each achievement key in two static maps, filled once
 * when the class initialises. Achievement and AchievementsManager read them: the getters throw for
 * an unknown key, while direct reads of txtMap return null. The two static blocks run in textual
 * order, so txtMap is filled before descMap. Every key used here should also appear in
 * AchievementsManager's registrations and in both maps, or name or description lookups fail at
 * runtime.
 */
package com.velviren.themaze.achievements;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class AchievementsTxts {

  /**
   * Public and mutable, so any caller can change titles; Achievement.getText reads it directly
   * without the containment check.
   */
  public static final Map<String, String> txtMap;

  /**
   * Descriptions by key; only reached through getAchievementDesc in the shown code.
   */
  public static final Map<String, String> descMap;

  public static String getAchievementTxt(String key)
  {
    // Checks containment rather than testing for a null result, so a key explicitly mapped to null
    // would still be returned.
    if ( !txtMap.containsKey(key) ) {
      throw new InvalidParameterException();
    }
    return txtMap.get(key);
  }

  public static String getAchievementDesc(String key)
  {
    // Same contract as getAchievementTxt: an unknown key throws InvalidParameterException instead
    // of returning null.
    if ( !descMap.containsKey(key) ) {
      throw new InvalidParameterException();
    }
    return descMap.get(key);
  }

  static {
    txtMap = new HashMap<String, String>();

    // The Keys fields are compile-time String constants, so using them here does not require
    // AchievementsManager to be initialised first.
    txtMap.put(AchievementsManager.Keys.CROSS_1000, "Wooden compass");
    txtMap.put(AchievementsManager.Keys.CROSS_2000, "Silver compass");
    txtMap.put(AchievementsManager.Keys.CROSS_3000, "Diamond compass");

    txtMap.put(AchievementsManager.Keys.TELEPORT_1, "Beam me up Scotty!");
    txtMap.put(AchievementsManager.Keys.TELEPORT_2, "I like fast traveling");
    txtMap.put(AchievementsManager.Keys.TELEPORT_3, "This never gets old");

    txtMap.put(AchievementsManager.Keys.WALKER_1000, "Lost in the woods");
    txtMap.put(AchievementsManager.Keys.WALKER_2000, "Pathfinder");
    txtMap.put(AchievementsManager.Keys.WALKER_3000, "Master pathfinder");

    txtMap.put(AchievementsManager.Keys.SPENT_1000, "I like shooping");
    txtMap.put(AchievementsManager.Keys.SPENT_2000, "I love shooping");
    txtMap.put(AchievementsManager.Keys.SPENT_3000, "Shopaholic");

    txtMap.put(AchievementsManager.Keys.COLLECTED_1000,"Money in the bank");
    txtMap.put(AchievementsManager.Keys.COLLECTED_2000,"Biggest wallet");
    txtMap.put(AchievementsManager.Keys.COLLECTED_3000,"Pirate treasure");

    // Each key gets one put; a repeated key would silently replace the earlier title.
    txtMap.put(AchievementsManager.Keys.BRIDGE_1, "3D");
    
    
    txtMap.put(AchievementsManager.Keys.PU_ADD_TIME_1000,"Time master");
    txtMap.put(AchievementsManager.Keys.PU_ADD_TIME_2000,"Commander of time");
    txtMap.put(AchievementsManager.Keys.PU_ADD_TIME_3000,"What is time?");
    
    txtMap.put(AchievementsManager.Keys.PU_SLOW_TIME_1000,"Speedy Gonzales");
    txtMap.put(AchievementsManager.Keys.PU_SLOW_TIME_2000,"2 fast 4 a mouse");
    txtMap.put(AchievementsManager.Keys.PU_SLOW_TIME_3000,"Neo");
    
    txtMap.put(AchievementsManager.Keys.PU_RADAR_1000,"Monocle");
    txtMap.put(AchievementsManager.Keys.PU_RADAR_2000,"Spyglass");
    txtMap.put(AchievementsManager.Keys.PU_RADAR_3000,"Two eyes cyclop");
    
  }

  static {
    descMap = new HashMap<String, String>();
    // Description texts are fixed strings; they are not derived from the TARGET values in the
    // achievement classes, so a threshold change needs a matching edit here.
    descMap.put(AchievementsManager.Keys.CROSS_1000,"Walk 100 corridors.");
    descMap.put(AchievementsManager.Keys.CROSS_2000,"Walk 5000 corridors.");
    descMap.put(AchievementsManager.Keys.CROSS_3000,"Walk 25000 corridors.");
    
    descMap.put(AchievementsManager.Keys.TELEPORT_1,"Find a teleport portal.");
    descMap.put(AchievementsManager.Keys.TELEPORT_2,"Use 50 teleport portals.");
    descMap.put(AchievementsManager.Keys.TELEPORT_3,"Use 200 teleport portals.");
    
    descMap.put(AchievementsManager.Keys.WALKER_1000,"Walk 500 meters.");
    descMap.put(AchievementsManager.Keys.WALKER_2000,"Walk 5000 meters.");
    descMap.put(AchievementsManager.Keys.WALKER_3000,"Walk 50000 meters.");
    
    descMap.put(AchievementsManager.Keys.SPENT_1000,"Spend 50 gold coins.");
    descMap.put(AchievementsManager.Keys.SPENT_2000,"Spend 200 gold coins.");
    descMap.put(AchievementsManager.Keys.SPENT_3000,"Spend 1000 gold coins.");
    
    descMap.put(AchievementsManager.Keys.COLLECTED_1000,"10 gold coins in stash.");
    descMap.put(AchievementsManager.Keys.COLLECTED_2000,"90 gold coins in stash.");
    descMap.put(AchievementsManager.Keys.COLLECTED_3000,"300 gold coins in stash.");
    
    // The same keys as txtMap are listed here; a key present in only one map makes the other
    // getter throw.
    descMap.put(AchievementsManager.Keys.BRIDGE_1,"Pass under a bridge.");
    
    descMap.put(AchievementsManager.Keys.PU_ADD_TIME_1000,"Use 10 time powerups.");
    descMap.put(AchievementsManager.Keys.PU_ADD_TIME_2000,"Use 50 time powerups.");
    descMap.put(AchievementsManager.Keys.PU_ADD_TIME_3000,"Use 100 time powerups.");
    
    descMap.put(AchievementsManager.Keys.PU_SLOW_TIME_1000,"Use 10 sand glass powerups.");
    descMap.put(AchievementsManager.Keys.PU_SLOW_TIME_2000,"Use 50 sand glass powerups.");
    descMap.put(AchievementsManager.Keys.PU_SLOW_TIME_3000,"Use 100 sand glass powerups.");
    
    descMap.put(AchievementsManager.Keys.PU_RADAR_1000,"Use 10 radar powerups.");
    descMap.put(AchievementsManager.Keys.PU_RADAR_2000,"Use 50 radar powerups.");
    descMap.put(AchievementsManager.Keys.PU_RADAR_3000,"Use 100 radar powerups.");
  }

}
