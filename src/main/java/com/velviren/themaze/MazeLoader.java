/*
 * Builds a level's maze from a binary asset file and scatters collectible items over it. loadMaze
 * reads, in order: tunnel center lists, node coordinates, four groups of regular paths, teleport
 * pairs, the start and end node indices, and a bounding box, all as DataInputStream big-endian
 * ints and floats. Regular paths are numbered in read order across the four groups so that tunnel
 * lists can be matched to them. MazeController also calls generateMazeItems directly to scatter
 * new items when a level is replayed.
 */
package com.velviren.themaze;

import android.content.res.AssetManager;

import com.velviren.framework.impl.GLGame;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.maze.CubicPath;
import com.velviren.themaze.maze.LevelData;
import com.velviren.themaze.maze.LinearPath;
import com.velviren.themaze.maze.Maze;
import com.velviren.themaze.maze.MazeItem;
import com.velviren.themaze.maze.MazeItemAddTime;
import com.velviren.themaze.maze.MazeItemMoney;
import com.velviren.themaze.maze.MazeItemPowerRadar;
import com.velviren.themaze.maze.MazeItemSlowTime;
import com.velviren.themaze.maze.MazePath;
import com.velviren.themaze.maze.Node;
import com.velviren.themaze.maze.SquarePathDE;
import com.velviren.themaze.maze.SquarePathDS;
import com.velviren.themaze.maze.TeleportPath;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MazeLoader {

	static Vector2 cam = new Vector2();
	/**
	 * Shared random source, so each placement run gives new item positions.
	 */
	static Random rand = new Random();
	
	public static void loadMaze( MazeController mazeController, GLGame game, int level ) {
		
		// The level's prefix from LevelData followed by the fixed file name.
		String levelFileStr = LevelData.level2DataMap[level]+"level.data";
		
		HashMap<Integer, List<Vector2>> tunnels = new HashMap<Integer, List<Vector2>> ();
		Maze maze = mazeController.maze;
		
		MazePath mazePath;
		AssetManager assets = game.getAssets();
		// try-with-resources closes both streams; any IOException is rethrown unchecked, keeping
		// only its message.
		try (InputStream mazeFile = assets.open(levelFileStr);
				DataInputStream dis = new DataInputStream(mazeFile)) {
			
			// Tunnel section: a count, then for each tunnel a path id, a center count and that
			// many x,y float pairs.
			int tunnelNo = dis.readInt();
			for(int i = 0; i < tunnelNo; ++i ) {
				int pathId = dis.readInt();
				int centersNo = dis.readInt();
				List<Vector2> centers = new ArrayList<Vector2>(centersNo);
				for( int j = 0; j < centersNo; ++j ) {
					centers.add(new Vector2(dis.readFloat(),dis.readFloat()));
				}
				tunnels.put(pathId, centers);
			}
			
			int nodeNo = dis.readInt();
			List<Node> nodes = new ArrayList<Node>(nodeNo);
			maze.setNodesList( nodes );
			// Node indices read later are positions in this list, in file order.
			for(int i = 0; i < nodeNo; ++i ) {
				nodes.add( new Node(
						dis.readFloat(), dis.readFloat() ) );
			}
			
			// pathId runs on through the linear, DS, DE and cubic groups: with 3 linear and 2 DS
			// paths, the DS paths get ids 3 and 4. Teleport paths take no id, so no tunnel can
			// attach to them.
			int pathId = -1;
			int pathNo = dis.readInt();
			for(int i = 0; i < pathNo; ++i ) {
				++pathId;
				mazePath = new LinearPath(
						nodes.get(dis.readInt()), nodes.get(dis.readInt()) );
				addTunnel( pathId, mazePath, tunnels, mazeController );				
			}
			pathNo = dis.readInt();
			for(int i = 0; i < pathNo; ++i ) {
				++pathId;
				// Square paths read two floats after their node pair; cubic paths read four.
				mazePath = new SquarePathDS(
						nodes.get(dis.readInt()), nodes.get(dis.readInt()),
						dis.readFloat(), dis.readFloat());
				addTunnel( pathId, mazePath, tunnels, mazeController );				
			}
			pathNo = dis.readInt();
			for(int i = 0; i < pathNo; ++i ) {
				++pathId;
				mazePath = new SquarePathDE(
						nodes.get(dis.readInt()), nodes.get(dis.readInt()),
						dis.readFloat(), dis.readFloat());
				addTunnel( pathId, mazePath, tunnels, mazeController );				
			}
			pathNo = dis.readInt();
			for(int i = 0; i < pathNo; ++i ) {
				++pathId;
				mazePath = new CubicPath(
						nodes.get(dis.readInt()), nodes.get(dis.readInt()),
						dis.readFloat(), dis.readFloat(),
						dis.readFloat(), dis.readFloat());
				addTunnel( pathId, mazePath, tunnels, mazeController );
			}
			
			pathNo = dis.readInt();
			for(int i = 0; i < pathNo; ++i ) {
				int start = dis.readInt();
				int end = dis.readInt();
				mazePath = new TeleportPath(
						nodes.get(start),nodes.get(end) );
				// Both ends of each teleport pair are recorded on the controller.
				mazeController.addTeleportNode( nodes.get(start) );
				mazeController.addTeleportNode( nodes.get(end) );
			}
			
			// Items are placed after every path is built, because placement picks paths from
			// node.paths, and before the start and end indices are read.
			generateMazeItems(maze, nodes, level);
			
			// Start node, end node and the bounding box (min x, min y, max x, max y) are the last
			// fields in the file.
			maze.setStartNode(nodes.get(dis.readInt()));
			maze.setEndNode(nodes.get(dis.readInt()));

			mazeController.setBB(
					dis.readFloat(), dis.readFloat(),
					dis.readFloat(), dis.readFloat() );
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Places the level's configured counts of money, add-time, slow-time and power-radar items, in
	 * that order.
	 */
	public static void generateMazeItems(Maze maze, List<Node> nodes, int levelNo) {
		
		LevelData level= LevelData.getLevelData(levelNo);
		
		generateMazeItems( MazeItemMoney.class, level.getMoneyItems(),  nodes, maze );
		generateMazeItems( MazeItemAddTime.class, level.getAddTimeItems(),  nodes, maze );
		generateMazeItems( MazeItemSlowTime.class, level.getSlowTimeItems(),  nodes, maze );
		generateMazeItems( MazeItemPowerRadar.class, level.getPowerRadarItems(),  nodes, maze );
		
	}
	
	private static <T extends MazeItem> void generateMazeItems(
			Class<T> cl, final int itemNo, List<Node> nodes, Maze maze) {
		
		MazeItem item;
		// i advances only when the maze accepts an item, so the loop keeps retrying until itemNo
		// items are accepted; draws that land on a teleport path are skipped.
		for(int i = 0; i < itemNo;) {
			// A node with an empty paths list makes nextInt(0) throw IllegalArgumentException.
			Node node = nodes.get(rand.nextInt(nodes.size()));
			MazePath path = node.paths.get(rand.nextInt(node.paths.size()));
			if ( path.getType() == MazePath.eType.eTeleport ) { 
				continue;
			}
			
			Vector2 position = new Vector2();
			// t is clamped to 0.4–0.6, which keeps items near the middle of their path; about 40%
			// of draws land exactly on 0.4 and another 40% exactly on 0.6.
			float t = rand.nextFloat();
			if ( t < 0.4f ) t = 0.4f; 
			else if ( t > 0.6f ) t = 0.6f;
			
			path.getPoint(t, position);
			item = MazeItem.make(cl, position);
			if (maze.addItem(item,path)) { 
				++i;
			}
		}		
	}
	
	/**
	 * Links the path object to the centers read for its id; a path with no tunnel entry is
	 * skipped.
	 */
	private static void addTunnel(
		int pathId,
		MazePath mazePath, 
		HashMap<Integer, List<Vector2>> tunnels, 
		MazeController mazeController) {
		
		List<Vector2> centers = tunnels.get(pathId);
		if ( centers != null ) {
			mazeController.addTunnel(mazePath, centers );
		}

	}

}
