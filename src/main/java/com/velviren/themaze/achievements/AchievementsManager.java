/*
 * Builds one object for each registered achievement class and restores from Storage which ones
 * were already met. It then polls the rest for newly met conditions. init(GLGame) must run before
 * getInstance. The constructor registers key-to-class pairs in a fixed order, and the private init
 * instantiates them by reflection. testAchievs moves met entries out of the pending list, saves
 * their flags and queues their titles. getAchievementToShow hands those titles out one at a time.
 */
package com.velviren.themaze.achievements;

import android.util.Log;

import com.velviren.framework.Storage;
import com.velviren.framework.impl.GLGame;
import com.velviren.themaze.maze.Metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Has all achievements
 *
 */
public class AchievementsManager
{
  /**
   * Set only by init(GLGame); getInstance throws until then.
   */
  static AchievementsManager instance;
  /**
   * Pending achievements only; testAchievs shrinks it as conditions are met.
   */
  List<Achievement> achievements;
  Storage storage;
  Metrics metrics;

  /**
   * Maps each key to its class; HashMap order is arbitrary, so orderedAchievs keeps registration
   * order.
   */
  Map<String, Class> achievementMap;
  List<String> orderedAchievs;
  /**
   * Every achievement in registration order, met or not, for getAllAchievements.
   */
  List<Achievement> allAchievs;
  /**
   * FIFO queue of titles that testAchievs has found newly met.
   */
  List<String> achievementsToShow;

  private AchievementsManager(GLGame game)
  {
    storage = game.getStorage();
    metrics = Metrics.getInstance();
    achievementMap = new HashMap<String, Class>();
    orderedAchievs = new ArrayList<String>();
    // The order of these put calls fixes both the polling order in testAchievs and the list order
    // from getAllAchievements.
    put(Keys.CROSS_1000, AchCross_1000.class);
    put(Keys.CROSS_2000, AchCross_2000.class);
    put(Keys.CROSS_3000, AchCross_3000.class);

    put(Keys.TELEPORT_1, AchTeleport_1.class);
    put(Keys.TELEPORT_2, AchTeleport_2.class);
    put(Keys.TELEPORT_3, AchTeleport_3.class);

    put(Keys.WALKER_1000, AchWalker_1000.class);
    put(Keys.WALKER_2000, AchWalker_2000.class);
    put(Keys.WALKER_3000, AchWalker_3000.class);

    put(Keys.SPENT_1000, AchSpent_1000.class);
    put(Keys.SPENT_2000, AchSpent_2000.class);
    put(Keys.SPENT_3000, AchSpent_3000.class);

    put(Keys.COLLECTED_1000, AchCollected_1000.class);
    put(Keys.COLLECTED_2000, AchCollected_2000.class);
    put(Keys.COLLECTED_3000, AchCollected_3000.class);

    put(Keys.BRIDGE_1, AchUnderBridge_1.class);

    put(Keys.PU_ADD_TIME_1000, AchAddTimePU_1000.class);
    put(Keys.PU_ADD_TIME_2000, AchAddTimePU_2000.class);
    put(Keys.PU_ADD_TIME_3000, AchAddTimePU_3000.class);

    put(Keys.PU_SLOW_TIME_1000, AchSlowTimePU_1000.class);
    put(Keys.PU_SLOW_TIME_2000, AchSlowTimePU_2000.class);
    put(Keys.PU_SLOW_TIME_3000, AchSlowTimePU_3000.class);

    put(Keys.PU_RADAR_1000, AchRadarPU_1000.class);
    put(Keys.PU_RADAR_2000, AchRadarPU_2000.class);
    put(Keys.PU_RADAR_3000, AchRadarPU_3000.class);
    
    // Has to follow every put call, because it walks orderedAchievs to build the objects.
    init();
  }
  
  /**
   * Keeps the map and the ordered list in step. Registering a key twice replaces the map entry but
   * adds a second list entry, so init would build that class twice.
   */
  private void put(String key,Class cl)
  {
    achievementMap.put(key, cl);
    orderedAchievs.add(key);
  }

  /**
   * Only the first call builds the manager; later calls keep the first game's Storage.
   */
  public static void init(GLGame game)
  {
    if (instance == null)
      instance = new AchievementsManager(game);
  }

  public static AchievementsManager getInstance()
  {
    // Fails fast with NullPointerException when init(GLGame) has not yet been called.
    if ( instance == null )
      throw new NullPointerException();
    return instance;
  }


  private void init()
  {
    achievements = new ArrayList<Achievement>(40);
    allAchievs = new ArrayList<Achievement>(40);
    achievementsToShow = new ArrayList<String>();
    
    try
    {
      for ( String key : orderedAchievs ) {
        // newInstance needs a public no-argument constructor; the subclasses shown declare none,
        // so their default one is used.
        Achievement a = (Achievement) achievementMap.get(key).newInstance();
        // A stored true flag means the achievement was met in an earlier run. It is marked done
        // and left out of the pending list, so testAchievs never reports it again.
        if ( !storage.getBoolean(key) ){
          achievements.add(a);
        } else {
          a.done();
        }
        allAchievs.add(a);
     }
    }
    catch (Exception e)
    {
      // Any reflective failure becomes a RuntimeException with no message or cause, and
      // construction of the manager aborts.
      throw new RuntimeException();
    }
  }

  public Achievement testAchievs()
  {
    // Removal goes through the iterator because calling achievements.remove inside this loop would
    // throw ConcurrentModificationException.
    ListIterator<Achievement> it = achievements.listIterator();
    while (it.hasNext())
    {
      Achievement a = it.next();
      if ( a.check() ) {
        // Persists the flag under the same key that init reads back, so the achievement stays met
        // on the next start.
        storage.putBoolean(a.getKey(), true);
        a.done();
        // Queued for getAchievementToShow, one entry for each achievement met in this pass.
        achievementsToShow.add( a.getText() );
        it.remove();
        // getAchievementTxt throws InvalidParameterException for a key absent from txtMap, unlike
        // getText above.
        Log.d(TAG, AchievementsTxts.getAchievementTxt(a.getKey()));
      }
    }
    // Always null; callers get newly met titles through getAchievementToShow.
    return null;
  }
  
  public String getAchievementToShow(){
    // Example: if one pass meets two achievements, the first two calls return their titles in
    // registration order and the third returns null.
    return achievementsToShow.isEmpty() ? null : achievementsToShow.remove(0);
  }
  
  public List<Achievement> getAllAchievements(){
    // Read-only view of the live list, so done flags set later by testAchievs show through it.
    return Collections.unmodifiableList(allAchievs);
  }
  
  /**
   * These strings serve both as Storage flag names and as text-map keys. Renaming one means a flag
   * saved under the old string is no longer read.
   */
  public class Keys {
    public static final String CROSS_1000="achiev.cross.1000";
    public static final String CROSS_2000="achiev.cross.2000";
    public static final String CROSS_3000="achiev.cross.3000";
    
    public static final String TELEPORT_1="achiev.teleport.1";
    public static final String TELEPORT_2="achiev.teleport.2";
    public static final String TELEPORT_3="achiev.teleport.3";
    
    public static final String WALKER_1000="achiev.walker.1000";
    public static final String WALKER_2000="achiev.walker.2000";
    public static final String WALKER_3000="achiev.walker.3000";
    
    public static final String SPENT_1000 ="achiev.spent.1000"; 
    public static final String SPENT_2000 ="achiev.spent.2000"; 
    public static final String SPENT_3000 ="achiev.spent.3000"; 
    
    public static final String COLLECTED_1000 ="achiev.collected.1000"; 
    public static final String COLLECTED_2000 ="achiev.collected.2000"; 
    public static final String COLLECTED_3000 ="achiev.collected.3000"; 
    
    public static final String BRIDGE_1 = "achiev.bridge.1";
    
    public static final String PU_ADD_TIME_1000 = "achiev.addtime.1000";
    public static final String PU_ADD_TIME_2000 = "achiev.addtime.2000";
    public static final String PU_ADD_TIME_3000 = "achiev.addtime.3000";
    
    public static final String PU_SLOW_TIME_1000 = "achiev.slowtime.1000";
    public static final String PU_SLOW_TIME_2000 = "achiev.slowtime.2000";
    public static final String PU_SLOW_TIME_3000 = "achiev.slowtime.3000";
    
    public static final String PU_RADAR_1000 = "achiev.radar.1000";
    public static final String PU_RADAR_2000 = "achiev.radar.2000";
    public static final String PU_RADAR_3000 = "achiev.radar.3000";
  }
  
  /**
   * Log tag used when testAchievs reports a met achievement.
   */
  public static final String TAG="Achievements";
}
