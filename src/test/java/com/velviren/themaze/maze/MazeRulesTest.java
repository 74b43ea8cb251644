/*
 * Tests the maze rules on small hand-built mazes: which path the rat takes for a pushed direction,
 * dead ends, teleports and the exit. It also tests the geometry of each path type and the angle
 * helpers. The listeners count path changes, teleports and level ends, and every test asserts the
 * counts it cares about. Paths register themselves with their end nodes when constructed, so
 * building a path in a test is enough to join it into the maze.
 */
package com.velviren.themaze.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velviren.framework.math.Angle;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.GameVisualFeedback;

import org.junit.Test;

import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * Movement on hand-made mazes, and the paths' geometry.
 */
public class MazeRulesTest {
	/**
	 * Counters raised by the maze listener, and read by the assertions.
	 */
	int pathChanges, teleports, ends;
	final Maze.MazeListener listener = new Maze.MazeListener() {
		public void changeCurrPath(MazePath newPath) {
			pathChanges++;
		}

		public void endLevel() {
			ends++;
		}

		public void teleport(MazePath path, int sens) {
			teleports++;
		}
	};
	final MetricsListener metrics = new MetricsListener() {
		public void cross() {}
		public void walked(float distance) {}
		public void teleport() {}
		public void collectGold(long amount) {}
		public void spendGold(long amount) {}
		public void usePowerUp(PowerUp.PowerUpTypes type) {}
		public void underBridge() {}
	};
	final GameVisualFeedback feedback = new GameVisualFeedback() {
		public void addCollectedItem(MazeItem item) {}
	};

	// a - b - c along y = 0, with d above b and e below c
	final Node a = new Node(0, 0), b = new Node(100, 0), c = new Node(200, 0), d = new Node(100, 100), e = new Node(200, -100);
	final MazePath ab = new LinearPath(a, b), bc = new LinearPath(b, c), bd = new LinearPath(b, d), ce = new LinearPath(c, e);
	/**
	 * Every test gets its own Maze and its own nodes, since JUnit creates a new instance of the
	 * class for each test.
	 */
	final Maze maze = new Maze(listener, metrics, feedback);
	final Vector2 rat = new Vector2();

	/**
	 * setNodesList comes first, followed by the start and end nodes.
	 */
	Maze start(Node node, Node end) {
		maze.setNodesList(Arrays.asList(a, b, c, d, e));
		maze.setStartNode(node);
		maze.setEndNode(end);
		return maze;
	}

	void move(float dx, float dy, float seconds) {
		// Each step is one movePosition call of 1/30 s, and the number of steps is rounded: 0.5 s
		// gives 15 steps and 0.05 s gives 2.
		for (int i = 0; i < Math.round(seconds * 30); i++) {
			maze.movePosition(new Vector2(dx, dy), 1 / 30f);
		}
		maze.getRatPosition(rat);
	}

	@Test
	public void theRatFollowsDirectionsCloseToItsPathOnly() {
		start(a, e);
		move(10, 5, 0.5f);
		// A push down and right along a−b brings x to 45; a push back left brings it to 27. A push
		// straight up, across the path, leaves x at 27 and y at 0.
		assertEquals(45, rat.x, 0.5);
		move(-10, -6, 0.2f);
		assertEquals(27, rat.x, 0.5);
		move(0, 10, 0.5f);
		assertEquals(27, rat.x, 0.5);
		assertEquals(0, rat.y, 0);
		// The angle stays at 180, from the last leftward move.
		assertEquals(180, maze.getRatAngle(), 0.01);
	}

	@Test
	public void atACornerTheRatTakesThePathClosestToTheDirection() {
		start(a, e);
		move(1, 0, 0.9f);
		move(0, 1, 0.5f);
		assertEquals(100, rat.x, 0.01);
		assertTrue(rat.y > 20);
		move(0, -1, 0.5f);
		move(1, 0, 0.5f);
		assertTrue(rat.x > 130);
		assertEquals(0, rat.y, 0.01);
	}

	@Test
	public void aDeadEndStopsTheRat() {
		// From b, pushing up leads to d, which has no other path, and the rat stays at (100, 100).
		start(b, e);
		move(0, 1, 2);
		assertEquals(100, rat.y, 0.01);
		assertEquals(100, rat.x, 0.01);
	}

	@Test
	public void onAShortPathTheCornerWithMorePathsWins() {
		// f is 20 units above b on a path of its own, so f has one path and b has four; pushing
		// right along it takes the rat to b and then along b−c.
		Node f = new Node(100, 20);
		new LinearPath(b, f);
		start(f, e);
		move(1, 0, 0.5f);
		assertTrue(rat.x > 120);
		assertEquals(0, rat.y, 0.01);
	}

	@Test
	public void teleportsCarryTheRatAndRearmOnlyOnceItLeaves() {
		Node t1 = new Node(300, 0), t2 = new Node(300, 300), g = new Node(400, 300);
		MazePath toT1 = new LinearPath(c, t1);
		new LinearPath(t2, g);
		// Constructing the paths is enough: each of them adds itself to its nodes.
		new TeleportPath(t1, t2);
		start(c, g);
		maze.setCurrPath(toT1, 0);
		// After reaching t1 the rat is carried to t2, at y 300.
		move(1, 0, 1.2f);
		assertEquals(1, teleports);
		assertEquals(300, rat.y, 0.01);
		// Going back and forth near t2 does not teleport it again; once it has gone further and
		// then comes back, a second teleport returns it to y 0.
		move(1, 0, 0.05f);
		move(-1, 0, 0.05f);
		assertEquals(1, teleports);
		move(1, 0, 0.3f);
		move(-1, 0, 0.5f);
		assertEquals(2, teleports);
		assertEquals(0, rat.y, 0.01);
	}

	@Test
	public void theExitIsFoundWithinFiveUnitsAndReportedOnce() {
		start(a, b);
		// On the 100-unit a−b path, one second of pushing is not enough and 0.1 s more reaches the
		// exit. Leaving again keeps exitFound true, and endLevel is called only once.
		move(1, 0, 1);
		assertFalse(maze.exitFound());
		move(1, 0, 0.1f);
		assertTrue(maze.exitFound());
		move(-1, 0, 1);
		assertTrue(maze.exitFound());
		assertEquals(1, ends);
		maze.resetMaze();
		assertFalse(maze.exitFound());
		// resetMaze clears the exit and keeps b's paths, with ab still first.
		assertSame(ab, b.paths.get(0));
	}

	@Test
	public void pathsRunFromStartToEndWithTheirTangents() {
		Node s = new Node(0, 0), t = new Node(90, 0);
		// The square paths take 45, 30 and the cubic path takes 20, 40 and 70, −40, and every path
		// runs from s to t.
		MazePath[] paths = { new LinearPath(s, t), new SquarePathDS(s, t, 45, 30), new SquarePathDE(s, t, 45, 30),
				new CubicPath(s, t, 20, 40, 70, -40) };
		Vector2 p = new Vector2();
		for (MazePath path : paths) {
			path.getPoint(0, p);
			assertEquals(0, p.dist(new Vector2(0, 0)), 0.001);
			path.getPoint(1, p);
			assertEquals(0, p.dist(new Vector2(90, 0)), 0.001);
		}
		// The tangents match Bézier derivatives: 2 × (45, 30) = (90, 60) at the start and 2 ×
		// ((90, 0) − (45, 30)) = (90, −60) at the end; for the cubic path both ends give 3 × (20,
		// 40) = (60, 120).
		paths[1].getTangent(0, p);
		assertEquals(0, p.dist(new Vector2(90, 60)), 0.001);
		paths[2].getTangent(1, p);
		assertEquals(0, p.dist(new Vector2(90, -60)), 0.001);
		paths[3].getTangent(0, p);
		assertEquals(0, p.dist(new Vector2(60, 120)), 0.001);
		paths[3].getTangent(1, p);
		assertEquals(0, p.dist(new Vector2(60, 120)), 0.001);

		// The point closest to (27, 10) on the 90-unit line is at 27 / 90 = 0.3, and a point past
		// t clamps to 1.
		assertEquals(0.3f, paths[0].getClosestPoint(0.9f, new Vector2(27, 10)), 0.001);
		assertEquals(1, paths[0].getClosestPoint(0.5f, new Vector2(200, 0)), 0);
		MazePath teleport = new TeleportPath(s, t);
		// A teleport path stays at its start for t below 1, and it gives 1 as the closest point.
		teleport.getPoint(0.4f, p);
		assertEquals(0, p.x, 0);
		assertEquals(1, teleport.getClosestPoint(0.6f, new Vector2()), 0);
		assertSame(t, teleport.getOtherEnd(s));
		// A node that is not one end of the path throws InvalidParameterException.
		try {
			teleport.getOtherEnd(a);
			throw new AssertionError();
		} catch (InvalidParameterException expected) {
		}
	}

	@Test
	public void anglesCompareAcrossTheSeam() {
		// 355 and 5 are 10 apart across 0; 10 and 185 are 175 apart, within 10 of opposite; 0 and
		// 90 are 90 apart, more than 50.
		assertEquals(Angle.SAME_DIRECTION, Angle.similarAngles(355, 5, 10));
		assertEquals(Angle.OPPOSITE_DIRECTION, Angle.similarAngles(10, 185, 10));
		assertEquals(Angle.DIFFERENT_DIRECTION, Angle.similarAngles(0, 90, 50));
		assertEquals(20, Angle.getAngleDifference(10, 350), 0);
		assertEquals(20, Angle.getAngleDifference(350, 10), 0);
		assertEquals(330, Angle.normalizeAngle(-30), 0);
		assertEquals(5, Angle.normalizeAngle(725), 0);
		// Swapping the two angles gives the opposite rotation.
		assertEquals(Angle.ROTATE_CCW, Angle.rotationDirection(10, 350));
		assertEquals(Angle.ROTATE_CW, Angle.rotationDirection(350, 10));
	}
}
