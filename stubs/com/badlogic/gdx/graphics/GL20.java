// Stand-in for libGDX's GL20: glClear with GL_COLOR_BUFFER_BIT clears the frame being drawn to black.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GL20 {
	public static final int GL_COLOR_BUFFER_BIT = 0x00004000;

	public void glClear(int mask) {
		if ((mask & GL_COLOR_BUFFER_BIT) != 0) {
			SpriteBatch.canvas.drawColor(0xFF000000);
		}
	}
}
