/*
 * Draws one frame of the maze screen. present advances the collect animations and reads the rat
 * position. It then draws the maze seen through a radar circle around the rat, draws the finish,
 * teleports, rat and items, and hands over to the GUI renderer. drawMaze sets radarRadius, which
 * drawMazeItems then uses, so the two must run in that order. The maze camera follows the rat with
 * a dead zone, stays within the maze bounds and glides toward its target; clean restarts the radar
 * shrink.
 */
package com.velviren.themaze;

import android.util.Log;

import com.velviren.framework.gl.Camera2D;
import com.velviren.framework.gl.SpriteBatcher;
import com.velviren.framework.impl.GLGame;
import com.velviren.framework.impl.GLGraphics;
import com.velviren.framework.math.ValueInterpolator;
import com.velviren.framework.math.Vector2;
import com.velviren.themaze.GameGuiRenderer.GuiLayout;
import com.velviren.themaze.maze.MazeItem;
import com.velviren.themaze.maze.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL10;

public class MazeRenderer implements GameVisualFeedback {
	
	/**
	 * Camera glide speed in world units per second; at 0.016 s per frame the camera moves 3.2
	 * units.
	 */
	private static final float CAM_SPEED = 200;
	private static final float RADAR_SHRINK_TIME = 2;
	Vector2 camCenter = new Vector2();
	Vector2 newCamCenter = new Vector2();
	Vector2 intCamCenter = new Vector2();	
	Vector2 direction = new Vector2();
	Vector2 gameZoneCenter = new Vector2();
	Vector2 ratPos = new Vector2();
	
	
	float radarRadius;
	float startTime;
	float hiddenMazeItemAnimTime = 0;
	
	Vector2 radarSizeStart = new Vector2(300,1);
	Vector2 radarSizeEnd = new Vector2(MazePlayer.RADAR_RADIUS,1);
	Vector2 radarSize= new Vector2();
	ValueInterpolator radarSizeInterpolator = ValueInterpolator.makeAccelerateInterpolator(RADAR_SHRINK_TIME,radarSizeStart, radarSizeEnd);
	List<CollectItemRenderer> collectedItemsList;	
	GLGame game;
	GLGraphics glGraphics;
	Camera2D mazeCam;
	Camera2D guiCam;
	SpriteBatcher batcher;
	MazeController mazeController;
	GameGuiRenderer gui;
	public MazeRenderer(GLGame game, MazeController maze, GameGuiRenderer gui){
		this.game = game;
		this.glGraphics = game.getGLGraphics();
		this.mazeCam = new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
		this.guiCam = new Camera2D(glGraphics, Gui.FRUSTUM_WIDTH, Gui.FRUSTUM_HEIGHT);
		this.batcher = new SpriteBatcher(glGraphics, 100);
		this.mazeController = maze;
		this.gui = gui;
		collectedItemsList = new ArrayList<CollectItemRenderer>();
	}
	public void clean() {
		collectedItemsList.clear();
		startTime = 0;
	}
	private void drawMaze(float deltaTime){
//		radar radius shrinks at level start until it matches the one in MazePlayer
		startTime += deltaTime;
		radarRadius = MazePlayer.getPlayer().getRadarRadius();
		// For the first RADAR_SHRINK_TIME (2) seconds the radius comes from x of the interpolator,
		// 300 shrinking to 50, and the player's radius is ignored.
		if(startTime <RADAR_SHRINK_TIME){
			radarSizeInterpolator.getInterpolation(startTime, radarSize);
			radarRadius = radarSize.x;
		}
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);			
		setGameZoneCenter(deltaTime);
		Assets.mazeRegion.setData(Assets.maze,gameZoneCenter.x-GuiLayout.gameZone.width/2, 512 - (gameZoneCenter.y+GuiLayout.gameZone.height/2), GuiLayout.gameZone.width, GuiLayout.gameZone.height);
		mazeCam.setViewportAndMatrices();
		//draw visibility zone
		batcher.beginBatch(Assets.gameItems);
		// The bubble is drawn first at the radar diameter, so it is already in the frame buffer
		// when the maze texture is multiplied against it.
		batcher.drawSprite(ratPos.x, ratPos.y, radarRadius*2, radarRadius*2, Assets.bubbleRegion);
		batcher.endBatch();
		guiCam.setViewportAndMatrices();

//		multiply the maze by the visibility zone
		gl.glEnable(GL10.GL_BLEND);
		// With DST_COLOR and ZERO, each maze pixel is multiplied by what the bubble left in the
		// buffer, so the maze shows only as far as the bubble's colour allows.
		gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);	
		batcher.beginBatch(Assets.maze);
		batcher.drawGuiSprite(GuiLayout.gameZone, Assets.mazeRegion);
		batcher.endBatch();		
		
	}
	
	private void drawMazeItems(float deltaTime){				
		GL10 gl = glGraphics.getGL();
		
		mazeCam.setViewportAndMatrices();		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Squared distances avoid square roots; an item exactly on the radius counts as
		// undetected.
		float radarRadiusSquared = radarRadius * radarRadius;
		float scale = mazeController.getRatScale();
		float angle = mazeController.getRatAngle();
		mazeController.getRatPosition(ratPos);
		if(ratPos.distSquared(mazeController.maze.getEndNode().posX, mazeController.maze.getEndNode().posY)< radarRadiusSquared ){
			batcher.beginBatch(Assets.gameItems);
			batcher.drawSprite(mazeController.maze.getEndNode().posX, mazeController.maze.getEndNode().posY, 20, 20, Assets.miFinishRegion);
			batcher.endBatch();
		}

		
		
		//	draw teleports
		batcher.beginBatch(Assets.gameItems);
		for(Node n: mazeController.teleportNodes){
			if(ratPos.distSquared(n.posX, n.posY) < radarRadiusSquared )
				batcher.drawSprite(n.posX, n.posY, 20, 20, Assets.miTeleportRegion);
		}
		batcher.endBatch();
//		draw rat
		batcher.beginBatch(Assets.gameItems);
		batcher.drawSprite(ratPos.x, ratPos.y, 24 * scale, 20 * scale,angle, Assets.ratRegion);
		batcher.endBatch();
//		draw detected items
		hiddenMazeItemAnimTime += deltaTime;
		
		batcher.beginBatch(Assets.gameItems);
		List<MazeItem> items = mazeController.maze.getItems();
		for(MazeItem item: items){
			if(ratPos.distSquared(item.position)<radarRadiusSquared)
				batcher.drawSprite(item.position.x, item.position.y, 15, 15, item.textureRegion);
		}
		batcher.endBatch();
		//draw non detected items (semi-transparent)
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		gl.glColor4f(1,1,1, .8f);
		batcher.beginBatch(Assets.gameItems);
		for(MazeItem item: mazeController.maze.getItems()){
			if(ratPos.distSquared(item.position)>=radarRadiusSquared)
				batcher.drawSprite(item.position.x, item.position.y+19, 26, 39, Assets.miHiddenMI);
		}
		batcher.endBatch();
		gl.glColor4f(1,1,1, 1);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
//		draw collected items
		for(CollectItemRenderer collect: collectedItemsList){
			batcher.beginBatch(collect.item.texture);
			batcher.drawSprite(collect.item.position.x, collect.item.position.y, collect.value.x, collect.value.x, collect.item.textureRegion);
			batcher.endBatch();
		}
	}
	private void drawGui(float deltaTime){
		gui.present(deltaTime);
	}
	public void present(float deltaTime) {
		updateVisuals(deltaTime);
		// Read before drawMaze so the radar bubble is centred on the rat's current position.
		mazeController.getRatPosition(ratPos);
		drawMaze(deltaTime);
		drawMazeItems(deltaTime);
		drawGui(deltaTime);
		
	}
	
	private void updateVisuals(float deltaTime){
		ListIterator<CollectItemRenderer> it = collectedItemsList.listIterator();
		while(it.hasNext()){
			CollectItemRenderer collect = it.next();
			if(!collect.update(deltaTime))
				it.remove();
		}
	}
	public void setGameZoneCenter(float deltaTime){		
		gameZoneCenter.x = setCameraAx(mazeController.mazeMin.x, mazeController.mazeMax.x, GuiLayout.gameZone.width, camCenter.x, 0.3f,ratPos.x);
		gameZoneCenter.y = setCameraAx(mazeController.mazeMin.y, mazeController.mazeMax.y, GuiLayout.gameZone.height, camCenter.y, 0.3f,ratPos.y);
		// The camera centre sits 10 units above the game zone centre; the offset is added here and
		// removed again below.
		newCamCenter.set(gameZoneCenter);
		newCamCenter.add(0,10);
		// A target within 2 units (squared distance 4) is taken at once; a farther one is
		// approached by one step of CAM_SPEED times deltaTime.
		if(newCamCenter.distSquared(camCenter)>4){
			direction.set(newCamCenter);
			direction.sub(camCenter);
			direction.nor();
			direction.mul(deltaTime* CAM_SPEED);
			intCamCenter.set(camCenter);
			intCamCenter.add(direction);
			float a1 = newCamCenter.angle(),
					a2 = camCenter.angle(),
					a3 = intCamCenter.angle();
			// The step is kept only when the target's angle about the origin lies outside the
			// range of the current and stepped angles; otherwise the camera lands on the target
			// this frame.
			if((a1 < a2 && a1<a3) || (a1 > a2 && a1 > a3)){
				newCamCenter.set(intCamCenter);
			}			
			gameZoneCenter.set(newCamCenter);
			gameZoneCenter.sub(0,10);
		}
		camCenter.set(newCamCenter);
		mazeCam.position.set(camCenter);
	}
	private float setCameraAx(float min, float max, float camSize, float camPos,float centerPercent,float pos){
		//get accessible area size for single coordinate
		float minBound = min-20;
		float maxBound =max+20;
		// Bounds get a 20-unit margin on each side; if that range is narrower than the view, the
		// view is centred, e.g. min 0, max 200 and size 300 give 100.
		if(maxBound - minBound < camSize){
			return (maxBound+minBound)/2;
		}
		
		//check if entity position is respected
		if(camPos - centerPercent*camSize > pos)
			camPos = pos + centerPercent*camSize;		
		if(camPos + centerPercent*camSize < pos)
			camPos = pos - centerPercent*camSize;
		
		
		
		// check if object is not outside bounds
		if(camPos - (camSize/2) < minBound)
			camPos =  minBound+(camSize/2);
		if(camPos + (camSize/2) > maxBound)
			camPos = maxBound-(camSize/2);
		return camPos;
	}
	@Override
	public void addCollectedItem(MazeItem item) {
		Log.d("************", "item collected");
		// Inserting at the front means the newest animation is drawn first, under the older ones.
		collectedItemsList.add(0,new CollectItemRenderer(item));
	}
}
