/*
 * Receives each maze item the player collects, for visual feedback.
 */
package com.velviren.themaze;

import com.velviren.themaze.maze.MazeItem;

public interface GameVisualFeedback {

	public void addCollectedItem(MazeItem item);
}
