/*
 * Maps between the screen and a 2D world for OpenGL ES 1.x. setViewportAndMatrices loads a
 * projection so that drawing uses world units, and touchToWorld converts touches back into the
 * same units. Moving position scrolls both, and setViewportAndMatrices has to run again before
 * drawing.
 */
package com.velviren.framework.gl;

import com.velviren.framework.impl.GLGraphics;
import com.velviren.framework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * An orthographic view of frustumWidth x frustumHeight world units centred on position, which
 * starts at the frustum's centre.
 */
public class Camera2D {
	public final Vector2 position;
	public final float frustumWidth;
	public final float frustumHeight;
	final GLGraphics glGraphics;

	public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Near 1 and far -1 keep z = 0 inside the volume; a 320x480 frustum at position (160,240)
		// shows x 0..320 and y 0..480.
		gl.glOrthof(position.x - frustumWidth / 2, position.x + frustumWidth / 2,
				position.y - frustumHeight / 2, position.y + frustumHeight / 2, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * Turns view pixels (y down) into world units (y up), in place.
	 */
	public void touchToWorld(Vector2 touch) {
		touch.x = (touch.x / glGraphics.getWidth()) * frustumWidth;
		touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight;
		// For example, a 640x960 view with a 320x480 frustum turns a touch at (320,240) into
		// (160,360); at the start position the shift adds nothing.
		touch.add(position).sub(frustumWidth / 2, frustumHeight / 2);
	}
}
