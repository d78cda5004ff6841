// Stand-in for libGDX's Gdx as the game's obfuscated libGDX names it: d = Gdx.input, f = Gdx.gl. Both are set by
// AndroidApplication.initializeForView.
package com.badlogic.gdx;

public final class g {
	public static Input d;
	public static GL f;

	public static final class Input {
		public p processor;

		public void setInputProcessor(p processor) {
			this.processor = processor;
		}
	}

	public static final class GL {
		// GL_COLOR_BUFFER_BIT clears the frame being drawn to black.
		public void glClear(int mask) {
			if ((mask & 0x4000) != 0) {
				com.badlogic.gdx.graphics.g2d.g.canvas.drawColor(0xFF000000);
			}
		}
	}
}
