/*
 * Fixed table of per-level settings: how many items of each kind a level has and how much time it
 * allows. getLevelData gives out an entry only for a level within LAST_LEVEL and at most one past
 * Settings.lastLevelDone, so levels unlock in order.
 */
package com.velviren.themaze.maze;

import com.velviren.themaze.Settings;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LevelData {

	/*
	 * class constants
	 */
	public static final int LAST_LEVEL = 28;

	/**
	 * Indexed by level number from 0 to LAST_LEVEL. The constructor arguments are the money,
	 * add-time, slow-time and power-radar item counts, then the time to complete.
	 */
	public static final List<LevelData> levels = new ArrayList<LevelData>(Arrays.asList(
		new LevelData(0,0,0,3,60),
		new LevelData(0,0,0,3,60),
		new LevelData(0,0,3,3,60),
		new LevelData(0,0,3,3,60),
		new LevelData(0,3,3,3,60),
		new LevelData(3,3,3,3,90),
		new LevelData(3,3,3,3,90),
		new LevelData(3,3,3,3,90),
		new LevelData(3,3,3,3,90),
		new LevelData(4,4,4,4,100),
		new LevelData(4,4,4,4,100),
		new LevelData(4,4,4,4,100),
		new LevelData(4,4,4,4,100),
		new LevelData(4,4,4,4,120),
		new LevelData(4,4,4,4,120),
		new LevelData(4,4,4,4,120),
		new LevelData(4,4,4,4,120),
		new LevelData(5,5,5,5,150),
		new LevelData(5,5,5,5,150),
		new LevelData(5,5,5,5,150),
		new LevelData(5,5,5,5,150),
		new LevelData(6,6,6,6,150),
		new LevelData(6,6,6,6,150),
		new LevelData(6,6,6,6,150),
		new LevelData(6,6,6,6,150),
		new LevelData(8,8,8,8,200),
		new LevelData(8,8,8,8,200),
		new LevelData(8,8,8,8,200),
		new LevelData(8,8,8,8,200)
	));

	public static final int level2DataMap[] = new int[] { 0, 31, 1, 4, 5, 24, 6, 3, 23, 11, 7, 30, 10, 9, 13, 12, 15, 17, 27, 18, 28, 19,
		20, 25, 29, 26, 22, 21, 14};

	/*
	 * class members
	 */
	private int		moneyItems;
	private float timeToComplete;
	private int		addTimeItems;
	private int		slowTimeItems;
	private int		powerRadarItems;

	/*
	 * methods
	 */
	private LevelData(int moneyItems, int addTimeItems, int slowTimeItems, int powerRadarItems, float timeToComplete) {
		this.moneyItems = moneyItems;
		this.addTimeItems = addTimeItems;
		this.slowTimeItems = slowTimeItems;
		this.powerRadarItems = powerRadarItems;
		this.timeToComplete = timeToComplete;
	}

	public int getMoneyItems() {
		return moneyItems;
	}

	public int getAddTimeItems() {
		return addTimeItems;
	}

	public int getSlowTimeItems() {
		return slowTimeItems;
	}

	public int getPowerRadarItems() {
		return powerRadarItems;
	}

	public float getTimeToComplete() {
		return timeToComplete;
	}

	public static boolean isValidLevel(int levelNo) {
		// Example: with lastLevelDone 4, levels up to 5 pass and level 6 fails. Only upper bounds
		// are tested here.
		return (levelNo <= LAST_LEVEL) && (levelNo <= Settings.lastLevelDone + 1);
	}

	public static LevelData getLevelData(int levelNo) {
		// A locked or too-high level raises InvalidParameterException; a negative number reaches
		// levels.get, which throws IndexOutOfBoundsException.
		if (!isValidLevel(levelNo)) {
			throw new InvalidParameterException();
		}
		return levels.get(levelNo);
	}
}
