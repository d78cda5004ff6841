package com.compat.lcdui;

import android.graphics.Paint;

/**
 * Text of one size and colour drawn on the frame being drawn. drawString places the text by a J2ME
 * anchor (LEFT, HCENTER or RIGHT with TOP, BOTTOM or BASELINE; 0 means TOP | LEFT).
 */
public class BitmapFont {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BitmapFont(int size, int rgb) {
		paint.setTextSize(size);
		paint.setColor(0xFF000000 | rgb);
	}

	public int measureString(String text) {
		return (int) paint.measureText(text);
	}

	public void drawString(String text, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= measureString(text) >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= measureString(text);
		}
		Paint.FontMetrics m = paint.getFontMetrics();
		float base = (anchor & Graphics.BOTTOM) != 0 ? y - m.descent
				: (anchor & Graphics.BASELINE) != 0 ? y : y - m.ascent;
		com.badlogic.gdx.graphics.g2d.SpriteBatch.canvas.drawText(text, x, base, paint);
	}
}
