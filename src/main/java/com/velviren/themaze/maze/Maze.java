/*
 * Moves the rat along a graph of nodes joined by paths. Its place is the current path plus a
 * parameter t in [0, 1], and sens (+1 or -1) gives the way it faces. Setup calls setNodesList,
 * setStartNode and setEndNode. Each frame, movePosition steps along the path from the input
 * direction, turns onto another path at corners, follows teleports and picks up the item stored
 * for the current path, while exitFound checks the end node. Path changes, teleports and the level
 * end are reported to MazeListener.
 */
package com.velviren.themaze.maze;

import com.velviren.framework.math.Angle;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.GameVisualFeedback;
import com.velviren.themaze.maze.MazePath.eType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Maze {
	/**
	 * Items and the end node count as reached within 5 units, compared as squared distances.
	 */
	public static final float NODE_RADIUS = 5f;
	public static final float NODE_RADIUS_SQUARED = NODE_RADIUS * NODE_RADIUS;

	/**
	 * Units per second along the path.
	 */
	public static final float RAT_SPEED = 90f;

	/**
	 * Largest angle difference, in degrees, between the input and a path tangent that still counts
	 * as matching.
	 */
	public static final float ANGLE_SIM = 50;
	/**
	 * Within 1 unit of a node the rat may switch paths there. Within CORNER_RADIUS (45 units), a
	 * sideways input first moves it toward the corner.
	 */
	public static final float CORNER_PROXIMITY_THRESHOLD = 1f;
	public static final float CORNER_PROXIMITY_THRESHOLD_SQUARED = CORNER_PROXIMITY_THRESHOLD * CORNER_PROXIMITY_THRESHOLD;
	public static final float CORNER_RADIUS = 45;
	public static final float CORNER_RADIUS_SQUARED = CORNER_RADIUS * CORNER_RADIUS;
	/**
	 * Squared value, so 10 units: after a teleport, the exit node cannot teleport again until the
	 * rat is this far from it.
	 */
	public static final float TELEPORT_REACTIVATION_DIST_SQUARED = 100;

	/**
	 * listener for maze
	 * 
	 */
	public interface MazeListener {
		void changeCurrPath (MazePath newPath);

		void endLevel ();

		void teleport (MazePath path, int sens);
	}

	/*
	 * Class members
	 */
	private Vector2								lastDirection	= new Vector2();

	private MazePath							currPath;
	/**
	 * Position on currPath, kept in [0, 1] by move.
	 */
	private float									t;
	/**
	 * +1 or -1, set by the last move; getRatAngle uses it to face the way of travel.
	 */
	private float									sens;
	List<Node>										nodes;
	GameVisualFeedback						visualFeedback;
	MazeListener									mazeListener;
	MetricsListener								metrics;
	/**
	 * Holds at most one item per path; addItem refuses a second one.
	 */
	Map<MazePath, MazeItem>		itemsMap;
	List<MazeItem>										items;
	/**
	 * Item of currPath, refreshed by setCurrPath so that collision tests check only one item.
	 */
	MazeItem											itemOnPath;
	Node													lastTeleportNode;

	private boolean								isDone;

	private Node									startNode;
	private Node									endNode;

	// temporary vectors
	Vector2												point						= new Vector2();
	Vector2												point2					= new Vector2();
	Vector2												tangent					= new Vector2();
	Vector2												tangent2				= new Vector2();

	/*
	 * Methods
	 */
	public Maze (MazeListener mazeListener, MetricsListener metrics, GameVisualFeedback visualFeedback) {
		// Only metrics is checked here. mazeListener is called from setCurrPath, so it must also
		// be present before a start node is set.
		if (metrics == null)
			throw new RuntimeException("Maze: contructor null metrics");

		this.visualFeedback = visualFeedback;
		this.mazeListener = mazeListener;
		this.metrics = metrics;
		itemsMap = new HashMap<MazePath, MazeItem>();
		items = new ArrayList<MazeItem>();
		itemOnPath = null;
		lastTeleportNode = null;
		currPath = null;
		isDone = false;
	}

	public void resetMaze () {
		itemsMap.clear();
		items.clear();
		itemOnPath = null;
		lastTeleportNode = null;
		currPath = null;
		isDone = false;
		resetLastDirection();
		// Needs a start node already set by setStartNode, since it puts the rat back at that node.
		setStartNode(startNode);
	}

	public List<MazeItem> getItems () {
		return Collections.unmodifiableList(items);
	}

	public boolean addItem (MazeItem mazeItem, MazePath path) {
		if ((mazeItem == null) || (path == null)) {
			throw new NullPointerException();
		}
		// A path that already holds an item keeps it, and the new item is not added to the list.
		if (itemsMap.containsKey(path)) {
			return false;
		}
		items.add(mazeItem);
		itemsMap.put(path, mazeItem);

		return true;
	}

	private void setItemOnPath () {
		itemOnPath = itemsMap.get(currPath);
	}

	private void testItemCollisions () {
		if (itemOnPath != null) {
			getRatPosition(point);
			if (itemOnPath.position.distSquared(point) <= NODE_RADIUS_SQUARED) {
				// touched runs before the item leaves both collections, and itemOnPath is cleared
				// so the item is collected once.
				itemOnPath.touched(this);
				items.remove(itemOnPath);
				itemsMap.values().remove(itemOnPath); // removing from values view removes the map entry
				this.visualFeedback.addCollectedItem(itemOnPath);
				itemOnPath = null;
			}
		}
	}

	public boolean exitFound () {
		// Latched: once the end node is reached, endLevel has been sent, and later calls return
		// true without sending it again.
		if (isDone) {
			return true;
		}

		getRatPosition(point);
		if (point.distSquared(endNode.posX, endNode.posY) <= NODE_RADIUS_SQUARED) {
			isDone = true;
			mazeListener.endLevel();
		}
		return isDone;
	}

	public void setStartNode (Node start) {
		startNode = start;
		// Uses the node's first path. Starting from that path's end node puts t at 1 with sens -1,
		// so the rat faces back along it.
		MazePath path = startNode.paths.get(0);
		if (path.start == start) {
			setCurrPath(path, 0f);
			sens = 1;
		} else {
			setCurrPath(path, 1f);
			sens = -1;
		}
	}

	public void setNodesList (List<Node> nodes) {
		this.nodes = nodes;
	}

	public List<Node> getNodesList () {
		return Collections.unmodifiableList(nodes);
	}

	public void setEndNode (Node end) {
		endNode = end;
	}

	public Node getEndNode () {
		return endNode;
	}

	public void setCurrPath (MazePath path) {
		setCurrPath(path, 0f);
	}

	public void setCurrPath (MazePath path, float t) {
		currPath = path;
		this.t = t;
		mazeListener.changeCurrPath(currPath);
		setItemOnPath();
	}

	public void getRatPosition (Vector2 point) {
		currPath.getPoint(t, point);
	}

	public void getTangent (Vector2 point) {
		currPath.getTangent(t, point);
	}

	public float getRatAngle () {
		currPath.getTangent(t, point);
		// Flips the tangent by sens so the angle follows the way the rat last moved; this
		// overwrites the scratch vector point.
		point.mul(sens);
		return point.angle();
	}

	public void resetLastDirection () {
		lastDirection.y = 0f;
		lastDirection.x = 0f;
	}

	public void movePosition (float deltaTime) {
		// A zero lastDirection, as after resetLastDirection, leaves the rat still.
		if (lastDirection.x == 0 && lastDirection.y == 0) {
			return;
		}
		movePosition(lastDirection, deltaTime);
	}

	public void movePosition (Vector2 direction, float deltaTime) {
		movePosition(direction, deltaTime, true);
	}

	// saveDirection is not used
	@SuppressWarnings("unused")
	public void movePosition (Vector2 direction, float deltaTime, boolean saveDirection) {
		// Stores the direction so that movePosition(deltaTime) keeps moving the same way on later
		// frames.
		lastDirection.set(direction);
		currPath.getPoint(t, point); // get rat position
		currPath.getTangent(t, tangent);
		float tangentAngle = tangent.angle();
		float directionAngle = direction.angle();

		// The same direction moves forward along the tangent, the opposite one backward, and any other
		// tries the corners.
		int sim = Angle.similarAngles(tangentAngle, directionAngle, ANGLE_SIM);
		float distFromStart = point.distSquared(currPath.start.posX, currPath.start.posY);
		float distFromEnd = point.distSquared(currPath.end.posX, currPath.end.posY);
		switch (sim) {
		case Angle.SAME_DIRECTION: // move
			move(point, tangent, deltaTime, 1);
			break;
		case Angle.OPPOSITE_DIRECTION: // move
			move(point, tangent, deltaTime, -1);
			break;
		case Angle.DIFFERENT_DIRECTION: // do not move
		{
			// try corners!!
			Node closestNode = null; // corner
			// With sideways input near a corner, choose which corner. If both ends are within 45
			// units, the nearer one wins, except that a node with a single path gives way to an
			// end with more paths.
			if (distFromStart < CORNER_RADIUS_SQUARED) {
				closestNode = currPath.start;
			}
			if (distFromEnd < CORNER_RADIUS_SQUARED) {
				closestNode = currPath.end;
			}
			if ((distFromStart < CORNER_RADIUS_SQUARED) && (distFromEnd < CORNER_RADIUS_SQUARED)) {
				// take closest
				if (distFromStart > distFromEnd) {
					closestNode = currPath.end; // generic case
				} else {
					closestNode = currPath.start;
				}
				if ((currPath.start.paths.size() == 1) && (currPath.end.paths.size() > 1)) {
					closestNode = currPath.end;
				} else {
					if ((currPath.end.paths.size() == 1) && (currPath.start.paths.size() > 1)) {
						closestNode = currPath.start;
					}
				}
			}
			// check corner for good candidates
			float minAngle = 360;
			// Moving toward the start needs t to fall, so sens is -1; toward the end it is +1.
			float sgn = closestNode == currPath.start ? -1 : 1;

			if (closestNode != null) {
				MazePath newCurrPath = null;
				for (MazePath p : closestNode.paths) {
					if (p.getType() != eType.eTeleport) {
						// Each path's tangent is turned to point away from the corner: at t = 1 it
						// points inward, so it is negated. The path closest in angle to the input
						// wins.
						float t_other = (p.start == closestNode ? 0 : 1);
						p.getTangent(t_other, tangent2);
						if (t_other == 1) {
							tangent2.mul(-1);
						}
						float tangentAngleTmp = tangent2.angle();

						float angle = Angle.getAngleDifference(tangentAngleTmp, directionAngle);
						if (angle < minAngle) {
							minAngle = angle;
							newCurrPath = p;
						}
					}
				}
				// The rat slides toward the corner only when a different path there matches the
				// input within ANGLE_SIM. For example, a branch 30 degrees off the input at the
				// end node moves the rat forward.
				if ((minAngle <= ANGLE_SIM) && (newCurrPath != currPath)) {
					move(point, tangent, deltaTime, sgn);
				}
			}
		}
			break;
		}

		// find node when we are close to it
		currPath.getPoint(t, point);

		distFromStart = point.distSquared(currPath.start.posX, currPath.start.posY);
		distFromEnd = point.distSquared(currPath.end.posX, currPath.end.posY);
		Node closestNode = null;
		MazePath teleportPath = null; // flag
		// Close to a node, the outgoing path that best matches the input is entered at its 0 or 1
		// end. Any teleport path at the node blocks this and is used below instead.
		if (distFromStart < CORNER_PROXIMITY_THRESHOLD_SQUARED) {
			closestNode = currPath.start;
		} else {
			if (distFromEnd < CORNER_PROXIMITY_THRESHOLD_SQUARED) { // if close to node change path to
				// the one matching the direction
				closestNode = currPath.end;
			}
		}
		if (closestNode != null) {
			float minAngle = 360;
			MazePath newCurrPath = null;
			for (MazePath p : closestNode.paths) {
				if (p.getType() == eType.eTeleport) {
					teleportPath = p;
				} else {
					float t_other = (p.start == closestNode ? 0 : 1);
					p.getTangent(t_other, tangent2);
					if (t_other == 1) {
						tangent2.mul(-1);
					}
					float tangentAngleTmp = tangent2.angle();

					float angle = Angle.getAngleDifference(tangentAngleTmp, directionAngle);
					if (angle < minAngle) {
						minAngle = angle;
						newCurrPath = p;
					}
				}
			}
			if ((minAngle <= ANGLE_SIM) && (teleportPath == null) && (newCurrPath != currPath)) {
				if (newCurrPath.start == closestNode) {
					setCurrPath(newCurrPath, 0);
				} else {
					setCurrPath(newCurrPath, 1);
				}
			}
		}
		// Near the last exit node the teleport is suppressed; once the rat is 10 units away, the
		// guard is cleared.
		if (lastTeleportNode != null) {
			if (point.distSquared(lastTeleportNode.posX, lastTeleportNode.posY) < TELEPORT_REACTIVATION_DIST_SQUARED) {
				teleportPath = null;
			} else {
				lastTeleportNode = null;
			}
		}
		if (teleportPath != null) {
			Node exitNode;
			// A teleport node must have exactly two paths, the teleport and one walkable path;
			// otherwise this throws.
			if ((closestNode == null) || (closestNode.paths == null) || (closestNode.paths.size() != 2)) {
				throw new RuntimeException("Maze: teleport path null node or wrong paths from node");
			}
			if (closestNode == teleportPath.start) {
				exitNode = teleportPath.end;
			} else {
				exitNode = teleportPath.start;
			}
			MazePath newCurrPath = null;
			// The rat continues on the exit node's other path, entered from the exit node with a
			// matching sens. The exit node is remembered to stop an immediate jump back.
			if ((exitNode.paths != null) && (exitNode.paths.size() == 2)) {
				if (teleportPath == exitNode.paths.get(0)) {
					newCurrPath = exitNode.paths.get(1);
				} else // teleportPath is exitNode.paths[1]
				{
					newCurrPath = exitNode.paths.get(0);
				}
				if (newCurrPath.start == exitNode) {
					setCurrPath(newCurrPath, 0);
					mazeListener.teleport(newCurrPath, 1);
				} else {
					setCurrPath(newCurrPath, 1);
					mazeListener.teleport(newCurrPath, -1);
				}
				lastTeleportNode = exitNode;
			}
		}
	}

	/**
	 * Steps a target point speed × deltaTime along the normalized tangent, forward or backward by
	 * sens, then projects it back onto the path starting from the current t. For example,
	 * deltaTime 0.02 gives 1.8 units. The tangent argument is overwritten.
	 */
	private void move (Vector2 point, Vector2 tangent, float deltaTime, float sens) {
		tangent.nor();
		tangent.mul(RAT_SPEED * deltaTime * sens);
		tangent.add(point);
		t = currPath.getClosestPoint(t, tangent);
		// Clamping keeps the rat on the path; at 0 or 1 it sits at a node, where movePosition can
		// switch paths.
		t = t < 0 ? 0 : t;
		t = t > 1 ? 1 : t;
		this.sens = sens;
		testItemCollisions();
	}
}
