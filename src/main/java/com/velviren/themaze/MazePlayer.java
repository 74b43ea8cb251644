/*
 * Holds the single player instance: money, owned power-ups, and the radar radius and clock rate
 * that can change during play. init must run before getPlayer, and setClock must run before
 * update, because update calls into the clock. The constructor loads the inventory from the game's
 * storage. endLevel writes the inventory back, and startLevel drops any power-ups that are still
 * active.
 */
package com.velviren.themaze;

import com.velviren.framework.Storage;
import com.velviren.framework.impl.GLGame;
import com.velviren.themaze.maze.Metrics;
import com.velviren.themaze.maze.PowerUp;

import java.util.ListIterator;

//this shall be singleton
public class MazePlayer extends Player {
	public static class InventoryKeys {
		public static final String MONEY = "inventory.money";
		/**
		 * Prefix for a per-type count key; the type's ordinal is appended, so ordinal 2 is stored
		 * under inventory.powerup.#2.
		 */
		public static final String POWER_UP = "inventory.powerup.#";
	}

	
	
	
	public static final float RADAR_RADIUS = 50;
	static MazePlayer player;
	private Clock clock;
	private long money;
	private String moneyString;
	private float radarRadius = RADAR_RADIUS;
	private Storage storage;
	private MazePlayer(Storage storage){
		this.storage = storage;		
		loadInventory();
	}
	public static void init(GLGame game){
		if(game == null)
			throw new NullPointerException();
		player = new MazePlayer(game.getStorage());
	}
	
	public static MazePlayer getPlayer(){
		if(player == null)
			throw new NullPointerException();
		return player;
	}
	
	public void setClock(Clock clock) {
		if(clock == null)
			throw new NullPointerException();
		this.clock = clock;
	}
	public Clock getClock(){
		return clock;
	}

//	radar shall be a modifiable parameter for player (and maybe someone else?)
	public void setRadarRadius(float radarRadius){
		this.radarRadius = radarRadius;
	}
	
	public float getRadarRadius(){
		return radarRadius;
	}
	public long getMoney(){
		return money;
	}
	public String getMoneyString(){
		return moneyString;
	}
	/**
	 * moneyString is rebuilt whenever money changes, here and in spendMoney, so getMoneyString
	 * always matches without converting.
	 */
	public void addMoney(long x){
		money += x;
		moneyString = String.valueOf(money);
	}
	public void spendMoney(long x){
		money -= x;
		moneyString = String.valueOf(money);
		Metrics.getInstance().spendGold(x);
	}
	@Override
	protected void loadInventory() {
		money = storage.getLong(InventoryKeys.MONEY,0);
		moneyString = String.valueOf(money);
		// Rebuilds the owned power-ups from stored counts: a stored 3 for ordinal 1 adds three new
		// power-ups of that type, and a missing key reads as 0 and adds none.
		for(int puOrdinal = 0; puOrdinal < PowerUp.PowerUpTypes.size(); ++puOrdinal){
			int puNo = storage.getInt(InventoryKeys.POWER_UP + puOrdinal, 0);
			for(int i = 0; i < puNo; ++i){
				powerUps.add(PowerUp.PowerUpTypes.makePowerUp(puOrdinal));
			}
		}
	}
	@Override
	protected void saveInventory() {
		storage.putLong(InventoryKeys.MONEY, money);
		// A count is written for every type, zero included, so a type the player has used up
		// overwrites its old stored count.
		for(int puOrdinal = 0; puOrdinal < PowerUp.PowerUpTypes.size(); ++puOrdinal){
			int count = 0;
			for(PowerUp pu: powerUps){
				if(puOrdinal == pu.getIndex())
					count++;
			}
			storage.putInt(InventoryKeys.POWER_UP+puOrdinal, count);			
		}
	}
	/**
	 * Counts owned power-ups only, not active ones.
	 */
	public int getPowerUpsNo(int ordinal) {
		int count = 0;
		for(PowerUp pu: powerUps){
			if(pu.getType().ordinal() == ordinal){
				count++;
			}
		}
		return count;
	}
	@Override
	protected void startLevel() {
		activePowerUps.clear();		
	}
	@Override
	protected void endLevel(){
		saveInventory();
	}
	/**
	 * update calls this first, so a value set between updates lasts only until the next update,
	 * and only changes made after this reset, such as during the power-up updates below, survive
	 * the frame.
	 */
	private void initModifiableData(){
		radarRadius = RADAR_RADIUS;
		clock.setRate(1);
	}
	/**
	 * update game state
	 * @param deltaTime
	 */
	@Override
	public void update(float deltaTime) {
//		system parameters
		initModifiableData();
//		updating poweups
		ListIterator<PowerUp> it = activePowerUps.listIterator();
		// An active power-up whose update returns false is removed through the iterator, so the
		// list can shrink while it is being walked.
		while(it.hasNext()){
			if(!it.next().update(deltaTime))
				it.remove();			
		}
//		updating clock
		clock.update(deltaTime);
	}
}
