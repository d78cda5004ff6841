// Stand-in for libGDX's SpriteBatch as the game's obfuscated libGDX names it: a = begin, b = end, c = the setup
// call made right after begin. It draws on the Canvas of the frame the game view is drawing.
package com.badlogic.gdx.graphics.g2d;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class g {
	public static Canvas canvas;
	private final Matrix projection = new Matrix();

	public void setProjectionMatrix(Matrix m) {
		projection.set(m);
	}

	public void a() {
		canvas.save();
		canvas.concat(projection);
	}

	public void c() {
	}

	public void b() {
		canvas.restore();
	}
}
