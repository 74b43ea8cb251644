/*
 * Decodes an asset image, creates a GL texture name and uploads the pixels with linear filtering.
 * It records the image size, which TextureRegion needs to turn pixels into coordinates. Loading
 * needs the current GL10, so construction and reload must happen after onSurfaceCreated has set
 * it.
 */
package com.velviren.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.velviren.framework.impl.GLGame;
import com.velviren.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image from the assets uploaded to GL. reload uploads it again after the context is lost.
 */
public class Texture {
	GLGraphics glGraphics;
	GLGame glGame;
	String fileName;
	int textureId;
	public int width;
	public int height;

	public Texture(GLGame glGame, String fileName) {
		this.glGame = glGame;
		this.glGraphics = glGame.getGLGraphics();
		this.fileName = fileName;
		load();
	}

	private void load() {
		GL10 gl = glGraphics.getGL();
		int[] textureIds = new int[1];
		// A fresh name is made on every load, including reload, rather than reusing the earlier
		// id.
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];

		try (InputStream in = glGame.getAssets().open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// Binding 0 afterwards leaves nothing bound, so bind() must be called before drawing
			// with this texture.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// The pixels now live in GL, so the bitmap's memory is freed right away; its size was
			// read just before.
			bitmap.recycle();
		} catch (IOException e) {
			// An asset that cannot be opened stops loading with an unchecked exception that names
			// the file.
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		}
	}

	public void reload() {
		load();
	}

	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void dispose() {
		glGraphics.getGL().glDeleteTextures(1, new int[] { textureId }, 0);
	}
}
