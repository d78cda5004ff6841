// Stand-in for libGDX's SpriteBatch: it draws on the Canvas of the frame the game view is drawing.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class SpriteBatch {
	public static Canvas canvas;
	private final Matrix projection = new Matrix();

	public void setProjectionMatrix(Matrix m) {
		projection.set(m);
	}

	public void begin() {
		canvas.save();
		canvas.concat(projection);
	}

	// The game calls this right after begin; it does nothing.
	public void c() {
	}

	public void end() {
		canvas.restore();
	}
}
