/*
 * Converts a pixel rectangle into texture coordinates using the texture's loaded size. For
 * example, (32,0,32,64) on a 128x64 texture gives u 0.25..0.5 and v 0..1.
 */
package com.velviren.framework.gl;

/**
 * A rectangle of a texture in pixels (y down from the image's top), kept as texture coordinates.
 */
public class TextureRegion {
	public float u1, v1;
	public float u2, v2;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		setData(texture, x, y, width, height);
	}

	public void setData(Texture texture, float x, float y, float width, float height) {
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = this.u1 + width / texture.width;
		this.v2 = this.v1 + height / texture.height;
	}
}
