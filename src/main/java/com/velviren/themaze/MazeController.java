/*
 * Drives one maze level: it loads or resets the Maze, keeps a Status that callers poll, and
 * forwards moves and power-up use to the maze and to the singleton MazePlayer while recording
 * Metrics. As a Maze.MazeListener it is told of path changes, teleports and level end, and it
 * switches the active tunnel list and counts these events. During loadMaze, MazeLoader fills the
 * tunnel map, the teleport nodes and the bounding box through addTunnel, addTeleportNode and
 * setBB. loadMaze must run before update, movePosition or getRatScale, because those use the maze;
 * update throws while the status is still eNoMaze.
 */
package com.velviren.themaze;

import com.velviren.framework.impl.GLGame;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.achievements.AchievementsManager;
import com.velviren.themaze.maze.LevelData;
import com.velviren.themaze.maze.Maze;
import com.velviren.themaze.maze.MazePath;
import com.velviren.themaze.maze.Metrics;
import com.velviren.themaze.maze.Node;
import com.velviren.themaze.maze.PowerUp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MazeController implements Maze.MazeListener {

	public enum Status {
		eNoMaze, eRunning, eExitFound, eTimeRunOut, ePaused
	}
	
	public static final String TAG = "MazeController";
	public static final float TUNNEL_SCALE = 0.5f;
	public static final float TELEPORT_EXIT_DISTANCE_SQUARED = 30*30;
	public static final float TELEPORT_VELOCITY_OUT = 30;
	public static final float TUNNEL_RADIUS = 10;
	/**
	 * getRatScale compares squared distances against this, so no square root is needed; a radius
	 * of 10 gives 100.
	 */
	public static final float TUNNEL_RADIUS_SQUARED = TUNNEL_RADIUS*TUNNEL_RADIUS;

	GLGame game;
	
	Maze maze;
	Metrics metrics;
	MazeRenderer mazeRenderer;
	AchievementsManager achievementsManager;

	List<Node> teleportNodes;

	Vector2 mazeMin = new Vector2();
	Vector2 mazeMax = new Vector2();

	List<Vector2> tunnelsCenters;

	Status mazeStatus = Status.eNoMaze;
	/**
	 * Tunnel centers keyed by path object; MazeLoader fills it, and it is cleared only when a
	 * different level is loaded.
	 */
	HashMap<MazePath, List<Vector2>> tunnels = new HashMap<MazePath, List<Vector2>>();
	/**
	 * Shared scratch vectors; movePosition and getRatScale both overwrite point1.
	 */
	Vector2 point1 = new Vector2();
	Vector2 point2 = new Vector2();
	/**
	 * Scale returned by the previous getRatScale call, so entering a tunnel is counted only once,
	 * on the drop from 1 to 0.5.
	 */
	float lastRatScale = 1;

	/**
	 * -1 until the first load, so the first level loaded always takes the full-load branch.
	 */
	int loadedLevel;

	@Override
	public void changeCurrPath(MazePath path) {

		// Switches tunnelsCenters to the new path's list, or to null if that path has no tunnel,
		// and counts one crossing.
		tunnelsCenters = tunnels.get(path);
		metrics.cross();
	}

	@Override
	public void teleport(MazePath path, int direction) {
		
		Assets.playSound(Assets.soundTeleport);
		metrics.teleport();
		
	}
	
	@Override
	public void endLevel() {
		metrics.save();
	}
	
	private void testAchievements() {
		achievementsManager.testAchievs();
		
	}
	
	public MazeController(GLGame game) {
		
		this.game = game;
		metrics = Metrics.getInstance(game);
		achievementsManager = AchievementsManager.getInstance();
		mazeStatus = Status.eNoMaze;
		teleportNodes = new ArrayList<Node>();
		loadedLevel = -1;
	}
	
	public void loadMaze(int level) { 
		// Replaying the loaded level keeps the geometry and only resets the maze and scatters new
		// random items. A different level clears the tunnel and teleport data, builds a new Maze
		// and reloads the level file and texture.
		if ( loadedLevel == level ) {
			maze.resetMaze(); 
			MazeLoader.generateMazeItems(maze, maze.getNodesList(), loadedLevel);
		} else {
			tunnels.clear();
			tunnelsCenters = null;
			teleportNodes.clear();
		
			// The new Maze must exist before MazeLoader.loadMaze runs, because the loader reads it
			// from this field.
			maze = new Maze(this, metrics, mazeRenderer);
			MazeLoader.loadMaze( this, game, level );
			Assets.loadLevelTexture(level, game);
			loadedLevel = level;
		}
		
		// Every load installs a fresh countdown from the level's time limit; when the alarm fires,
		// setTimeRunOut sets eTimeRunOut and saves the inventory.
		MazePlayer.getPlayer().setClock( Clock.makeCountDownFrom(
			LevelData.getLevelData(level).getTimeToComplete(),
			new Clock.ClockAlarm() {
				@Override public void alarm() {
					setTimeRunOut();
				}
			} ) );		
		
		MazePlayer.getPlayer().startLevel();
		mazeStatus = Status.eRunning;
	}
	
	public void setTimeRunOut() { 
		mazeStatus = Status.eTimeRunOut;
		MazePlayer.getPlayer().saveInventory();
	}

	public void addTunnel( MazePath path, List<Vector2> centers ) {
		tunnels.put( path, centers );
	}

	public void addTeleportNode( Node node ) {
		teleportNodes.add( node );
	}

	public void update(float deltaTime) {

		if ( mazeStatus == Status.eNoMaze ) throw new RuntimeException("MazeController.update with status = eNoMaze");
		if ( maze == null ) throw new NullPointerException();
		
		// Finding the exit only changes the status; achievements and the player are still updated
		// this frame.
		if (maze.exitFound()) { 
			mazeStatus = Status.eExitFound;
		}

		testAchievements();
		
		MazePlayer.getPlayer().update( deltaTime );
	}
	
	public void resetLastDirection() {
		maze.resetLastDirection();
	}

	public Status getMazeStatus() {
		return mazeStatus;
	}

	public void setMazeStatus(Status status) { 
		mazeStatus = status;
	}
	
	public boolean isRunning() { 
		return mazeStatus == Status.eRunning;
	}

	public void applyPowerUp(int powerUpOrdinal) {
		// Does nothing unless the level is running, or when getPowerUp returns null for that
		// ordinal.
		if ( isRunning() ) {
			MazePlayer player = MazePlayer.getPlayer();
			PowerUp pu = player.getPowerUp(powerUpOrdinal);
			if ( pu != null ) { 
				player.apply(pu);
			}
		}
	}

	public void movePosition(float deltaTime) {
		if ( isRunning() ) {
			// Walked distance is the straight-line gap between the rat's positions before and
			// after the step; a move from (0,0) to (3,4) records 5.
			getRatPosition(point1);
			maze.movePosition(deltaTime);
			getRatPosition(point2);
			metrics.walked(point1.dist(point2));
		}
	}

	public void movePosition(Vector2 direction, float deltaTime) {
		if ( isRunning() ) {
			getRatPosition(point1);
			maze.movePosition(direction,deltaTime);
			getRatPosition(point2);
			metrics.walked(point1.dist(point2));
		}
	}

	public void getRatPosition(Vector2 point) {
		maze.getRatPosition(point);
	}
	
	/**
	 * Returns 0.5 while the rat is within 10 units of any center in the current path's tunnel
	 * list, and 1 otherwise, including when that list is null.
	 */
	public float getRatScale() {
		float scale = 1;
		if( tunnelsCenters != null ) {
				maze.getRatPosition(point1);
				for( Vector2 center : tunnelsCenters ) {
					if ( center.distSquared(point1) <= TUNNEL_RADIUS_SQUARED ) {
						scale = TUNNEL_SCALE;
					}
				}
		} 
		// Counts a pass under a bridge only when the scale drops, for example from 1 to 0.5, and
		// not on later frames spent inside.
		if ( scale < lastRatScale ) metrics.underBridge();
		lastRatScale = scale;
		return scale;
	}
	
	public float getRatAngle() {
		return maze.getRatAngle();
	}
	
	public void setBB(
			float minx, float miny, float maxx, float maxy) {
		mazeMin.set(minx, miny);
		mazeMax.set(maxx, maxy);
	}
}
