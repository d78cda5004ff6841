package com.CyreRen.game.display;

/**
 * Game resolution: the game draws in 800 x 480 and the views scale from the same base.
 */
public final class Screen {
	public static final int width = 800;
	public static final int height = 480;
	public static final int viewWidth = width;
	public static final int viewHeight = height;
	public static final int baseWidth = width;
	public static final int baseHeight = height;
	public static final int designWidth = width;
	public static final int designHeight = height;
}
