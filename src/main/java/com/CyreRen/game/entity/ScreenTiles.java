/*
 * Screen size in 16-pixel tiles, by shifting right 4; for example, 240 gives 15.
 */
package com.CyreRen.game.entity;

import com.CyreRen.game.display.Screen;

public interface ScreenTiles {
	public final int tilesX = Screen.width >> 4;
	public final int tilesY = Screen.height >> 4;
}
