package com.velviren.themaze;

import com.velviren.themaze.maze.Metrics;
import com.velviren.themaze.maze.PowerUp;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Base for a player's power-ups, kept in two lists: owned and active. apply moves a power-up from
 * the owned list to the active list when the power-up's own apply accepts this player. Subclasses
 * supply storage and per-frame behaviour through the abstract hooks.
 */
public abstract class Player {
	protected List<PowerUp> powerUps;
	protected List<PowerUp> activePowerUps;
	public Player(){
		powerUps = new LinkedList<PowerUp>();
		activePowerUps = new LinkedList<PowerUp>();
	}
	public void add(PowerUp powerUp){
		if(powerUp == null)
			throw new NullPointerException();		
		powerUps.add(powerUp);
	}
	public void removePowerUp(PowerUp powerUp){
		if(powerUp == null)
			throw new NullPointerException();		
		powerUps.remove(powerUp);
	}
	/**
	 * Returns the first owned power-up whose type has this ordinal, or null if there is none.
	 */
	public PowerUp getPowerUp(int enumOrdinal){
		for(ListIterator<PowerUp> it = powerUps.listIterator(); it.hasNext();){
			PowerUp pu = it.next();
			if(pu.getType().ordinal() == enumOrdinal)
				return pu;
		}
		return null;
	}
	public void removeFromActive(PowerUp powerUp){
		if(powerUp == null)
			throw new NullPointerException();
		activePowerUps.remove(powerUp);
	}
	public List<PowerUp> getPowerUpList(){
		return Collections.unmodifiableList(powerUps);
	}
	public List<PowerUp> getActivePowerUpList(){
		return Collections.unmodifiableList(activePowerUps);
	}	
	public void apply(PowerUp powerUp){
		if(powerUp == null)
			throw new NullPointerException();
		// A non-stackable power-up is ignored while one of the same type is active; a stackable
		// one skips this check.
		if(!powerUp.isStackable()){
			for(PowerUp apu: activePowerUps){
				if(apu.getType() == powerUp.getType())
					return;
			}
		}
		if(powerUp.apply(this)){
			activePowerUps.add(powerUp);	
			removePowerUp(powerUp);
			Metrics.getInstance().usePowerUp(powerUp.getType());
		}
	}
	protected abstract void loadInventory();
	protected abstract void saveInventory();
	protected abstract void startLevel();
	protected abstract void endLevel();
	public abstract void update(float deltaTime);	
}
