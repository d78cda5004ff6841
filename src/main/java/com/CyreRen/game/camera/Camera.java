/*
 * Converts a requested view center into a clamped top-left scroll position. setCenter only stores
 * the center, so update() must run afterwards for the move to take effect. update() moves the
 * corner inside worldBounds first when bounded, then always inside the tile map's pixel size. It
 * then writes the clamped corner back into the center and into viewRect. It also clears the game's
 * mapSwitching flag.
 */
package com.CyreRen.game.camera;

import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.entity.Actor;

public final class Camera {
	public static int centerX;
	public static int centerY;
	public static int cameraX;
	public static int cameraY;
	/**
	 * Left, top, right and bottom of the visible area in pixels, rewritten by each update().
	 */
	public static short[] viewRect;
	/**
	 * Read as min x, min y, max x, max y, and only while bounded is true.
	 */
	public static short[] worldBounds;

	static {
		centerX = Screen.width / 2;
		centerY = Screen.height / 2;
		viewRect = new short[4];
		worldBounds = new short[4];
	}

	public static boolean bounded = false;
	public static Actor followTarget = null;

	public static void update() {
		// Turns the center into a top-left corner; for example, with a 240-wide screen, center 300
		// gives x 180.
		int nextX = centerX - Screen.width / 2;
		int nextY = centerY - Screen.height / 2;
		if (bounded) {
			if (nextX < worldBounds[0]) {
				nextX = worldBounds[0];
			}
			if (nextX >= worldBounds[2] - Screen.width) {
				nextX = worldBounds[2] - Screen.width;
			}
			if (nextY < worldBounds[1]) {
				nextY = worldBounds[1];
			}
			if (nextY >= worldBounds[3] - Screen.height) {
				nextY = worldBounds[3] - Screen.height;
			}
			// The map clamps run after the world-bound clamps, so the map's edges win when the two
			// disagree.
			if (nextX < 0) {
				nextX = 0;
			}
			// The view ends at the map's edge; a 480-wide map with a 240-wide screen allows x up
			// to 240. A map narrower than the screen ends with a negative x.
			if (nextX >= CyreRen_CGame.map.tileMap.pixelWidth - Screen.width) {
				nextX = CyreRen_CGame.map.tileMap.pixelWidth - Screen.width;
			}
			if (nextY < 0) {
				nextY = 0;
			}
			if (nextY >= CyreRen_CGame.map.tileMap.pixelHeight - Screen.height) {
				nextY = CyreRen_CGame.map.tileMap.pixelHeight - Screen.height;
			}
		} else {
			if (nextX < 0) {
				nextX = 0;
			}
			if (nextX >= CyreRen_CGame.map.tileMap.pixelWidth - Screen.width) {
				nextX = CyreRen_CGame.map.tileMap.pixelWidth - Screen.width;
			}
			if (nextY < 0) {
				nextY = 0;
			}
			if (nextY >= CyreRen_CGame.map.tileMap.pixelHeight - Screen.height) {
				nextY = CyreRen_CGame.map.tileMap.pixelHeight - Screen.height;
			}
		}

		cameraX = nextX;
		cameraY = nextY;
		// The center is rebuilt from the clamped corner, so the next update starts from a legal
		// spot; setCenter(0, 0) on a 240-wide screen gives x -120, then 0, then centerX 120.
		centerX = nextX + Screen.width / 2;
		centerY = nextY + Screen.height / 2;
		CyreRen_CGame.mapSwitching = false;
		// Narrowed to short, so coordinates outside the short range wrap.
		viewRect[0] = (short) cameraX;
		viewRect[1] = (short) cameraY;
		viewRect[2] = (short) (cameraX + Screen.width);
		viewRect[3] = (short) (cameraY + Screen.height);
	}

	public static void setCenter(int cx, int cy) {
		centerX = cx;
		centerY = cy;
	}
}
