/*
 * A point in the maze plane together with every path touching it; MazePath constructors append to
 * that list.
 */
package com.velviren.themaze.maze;

import java.util.ArrayList;
import java.util.List;

public class Node {
    public float posX, posY;
    public List<MazePath> paths = new ArrayList<MazePath>();

    public Node(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public void addPath(MazePath path) {
        paths.add(path);
    }
}
