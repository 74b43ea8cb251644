/*
 * Draws a string left to right as sprites cut from one texture, advancing x by each glyph's scaled
 * width. It only adds quads, so the caller must already be inside beginBatch with this font's
 * texture and must call endBatch afterwards.
 */
package com.velviren.framework.gl;

import com.velviren.framework.math.Vector2;

/**
 * A bitmap font: glyphs and widths are indexed by character code, filled by whoever reads the
 * glyph layout. Characters without a glyph are skipped.
 */
public class Font {
	public final Texture texture;
	public final TextureRegion[] glyphs = new TextureRegion[128];
	public final int[] widths = new int[128];
	public int height;

	public Font(Texture texture) {
		this.texture = texture;
	}

	public void drawText(SpriteBatcher batcher, String text, float x, float y) {
		drawText(batcher, text, x, y, 1);
	}

	public void drawText(SpriteBatcher batcher, String text, Vector2 pos) {
		drawText(batcher, text, pos.x, pos.y, 1);
	}

	public void drawText(SpriteBatcher batcher, String text, Vector2 pos, float scale) {
		drawText(batcher, text, pos.x, pos.y, scale);
	}

	/**
	 * x is the left edge of the text, y the middle of its line.
	 */
	public void drawText(SpriteBatcher batcher, String text, float x, float y, float scale) {
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i);
			// Codes of 128 and above have no slot in the arrays, so they are skipped.
			if (c >= glyphs.length || glyphs[c] == null) {
				continue;
			}
			float width = widths[c] * scale;
			// Each glyph is centred half its width past x. For example, width 10 at scale 2 draws
			// a 20-wide glyph centred 10 past x, and x then moves on by 20.
			batcher.drawSprite(x + width / 2, y, width, height * scale, glyphs[c]);
			x += width;
		}
	}
}
