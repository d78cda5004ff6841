// Stand-in for libGDX's InputProcessor as the game's obfuscated libGDX names it: a = touch down, b = touch up,
// c = touch dragged, each with the touch point in view pixels.
package com.badlogic.gdx;

public interface p {
	boolean a(int x, int y);

	boolean b(int x, int y);

	boolean c(int x, int y);
}
