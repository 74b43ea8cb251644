/*
 * Gathers interleaved vertex data for many quads in a Java array, then copies it into a direct
 * buffer and issues one glDrawElements call. The order is beginBatch, which binds the texture and
 * resets the counters, then any number of draw calls, then endBatch. The index buffer is built
 * once in the constructor, because every quad uses the same two-triangle pattern offset by four
 * vertices.
 */
package com.velviren.framework.gl;

import com.velviren.framework.impl.GLGraphics;
import com.velviren.framework.math.Rectangle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects up to maxSprites textured quads of one texture and draws them in one call at
 * endBatch. Each vertex is x, y, u, v.
 */
public class SpriteBatcher {
	/**
	 * Bytes per vertex: four floats of four bytes each. It is used as the stride so that positions
	 * and texture coordinates share one buffer.
	 */
	private static final int VERTEX_SIZE = 4 * 4;

	final GLGraphics glGraphics;
	/**
	 * Staging array written by vertex(); bufferIndex counts the floats filled, four per vertex and
	 * sixteen per sprite.
	 */
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		// maxSprites quads, each with four vertices of four floats.
		this.verticesBuffer = new float[maxSprites * 4 * 4];
		vertices = ByteBuffer.allocateDirect(maxSprites * 4 * VERTEX_SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Six short indices per quad, at two bytes each.
		indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0, j = 0; i < maxSprites; i++, j += 4) {
			// The quad starting at vertex j uses triangles (j, j+1, j+2) and (j+2, j+3, j); for
			// the second sprite that is 4,5,6,6,7,4.
			indices.put(new short[] { (short) j, (short) (j + 1), (short) (j + 2), (short) (j + 2),
					(short) (j + 3), (short) j });
		}
		// flip sets the limit to what was written and rewinds, so GL reads the indices from the
		// start.
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		GL10 gl = glGraphics.getGL();
		// Clearing before put makes each batch overwrite the previous one from the start of the
		// direct buffer.
		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Position 0 is the first vertex's x,y and position 2 is its u,v. Both pointers step
		// VERTEX_SIZE bytes, so they walk the same interleaved data.
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		indices.position(0);
		// Only numSprites*6 indices are drawn, so the unused parts of the prebuilt index buffer
		// are ignored.
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		// The client states are turned off again, so later GL drawing does not read these arrays.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * x, y is the sprite's centre.
	 */
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		// v2 goes to the lower corners because a region's y grows downward in the image.
		quad(x - halfWidth, y - halfHeight, x + halfWidth, y - halfHeight,
				x + halfWidth, y + halfHeight, x - halfWidth, y + halfHeight, region.v2, region.v1, region);
	}

	/**
	 * Rotated counter-clockwise by angle degrees about its centre.
	 */
	public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float rad = (float) Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		// Each corner offset (±halfWidth, ±halfHeight) is rotated and then moved to the centre. At
		// angle 90 the corner (-hw,-hh) lands at (hh,-hw) from x, y.
		quad(-halfWidth * cos + halfHeight * sin + x, -halfWidth * sin - halfHeight * cos + y,
				halfWidth * cos + halfHeight * sin + x, halfWidth * sin - halfHeight * cos + y,
				halfWidth * cos - halfHeight * sin + x, halfWidth * sin + halfHeight * cos + y,
				-halfWidth * cos - halfHeight * sin + x, -halfWidth * sin + halfHeight * cos + y,
				region.v2, region.v1, region);
	}

	/**
	 * Fills the rectangle, whose lower left is in world units.
	 */
	public void drawGuiSprite(Rectangle rect, TextureRegion region) {
		drawGuiSprite(rect, region.v2, region.v1, region);
	}

	/**
	 * Like drawGuiSprite, upside down.
	 */
	public void drawGuiSpriteFlipV(Rectangle rect, TextureRegion region) {
		// Swapping v1 and v2 maps the image's top row to the rectangle's bottom edge.
		drawGuiSprite(rect, region.v1, region.v2, region);
	}

	/**
	 * Corners come straight from lowerLeft plus width and height, with no centring.
	 */
	private void drawGuiSprite(Rectangle rect, float vBottom, float vTop, TextureRegion region) {
		float x1 = rect.lowerLeft.x;
		float y1 = rect.lowerLeft.y;
		float x2 = x1 + rect.width;
		float y2 = y1 + rect.height;
		quad(x1, y1, x2, y1, x2, y2, x1, y2, vBottom, vTop, region);
	}

	/**
	 * Corners counter-clockwise from the lower left; the image's bottom edge gets vBottom.
	 */
	private void quad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
			float vBottom, float vTop, TextureRegion region) {
		vertex(x1, y1, region.u1, vBottom);
		vertex(x2, y2, region.u2, vBottom);
		vertex(x3, y3, region.u2, vTop);
		vertex(x4, y4, region.u1, vTop);
		// Counting here keeps numSprites in step with the vertices, and endBatch relies on that
		// for the index count.
		numSprites++;
	}

	/**
	 * Writes x, y, u, v in the order the two pointers in endBatch expect.
	 */
	private void vertex(float x, float y, float u, float v) {
		verticesBuffer[bufferIndex++] = x;
		verticesBuffer[bufferIndex++] = y;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}
