package com.CyreRen.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.engine.render.RegionDrawer;
import com.CyreRen.game.entity.Actor;
import com.CyreRen.game.entity.BattleScene;
import com.CyreRen.game.entity.BattleUnit;
import com.CyreRen.tilemap.MapRenderer;
import com.compat.lcdui.BitmapFont;
import com.compat.lcdui.Graphics;
import com.compat.lcdui.Image;

/**
 * The game's core: scene state machine, per-frame update and draw, touch routing, world and
 * progress fields, audio flags and a few platform helpers.
 */
public class CyreRen_CGame {

	public static CyreRen_CGame instance;

	// scene / state
	public static int currentScene, lastScene, gameState, nextGameState, dialogState, menuSelection, loadMode, rank;
	public static boolean transitionReady, paused, isRunning = true, menuOpen, dialogOpen, mapEnabled, mapLocked,
			canDraw = true, levelWon, messagesSent, mapSwitching, pendingLoad, needsReload, cheatUnlocked, moneyChanged,
			warningBlink, assetsLoaded;

	// rendering
	public static Graphics graphics;
	public static CanvasHelper canvas;
	public static CanvasHelper drawCanvas;
	public static BitmapFont font;
	public static RegionDrawer assetLoader;
	public static Image[] damageDigits;
	public static Image freezeImage, warningImage;
	public static Bitmap moneyBitmap, moneyBigBitmap, diamondBitmap, diamondBigBitmap;
	public static Bitmap[] smallGunBitmaps;

	// input: last touch in game coordinates
	public static int unitCountA, unitCountB;

	// world
	public static MapRenderer map;
	public static int[][] tileMap, collisionGrid;
	public static BattleUnit[] monsters, enemies;
	public static Actor[] actors, skillActors;
	public static short[] actorSlots;
	public static long[] actorMasks;
	public static int[] nextActor;
	public static int firstActor, nextActive;
	public static int currentMap = -1, currentScreen, currentPhase, mapRow, mapState, mapFlag, areaIndex,
			spawnedCount, targetX, comboTimer, bonusTimer;
	public static int[] graphicsIndexes;

	// player / economy / progress
	public static BattleScene player;
	public static int playerScore, killCount, score;
	public static int[] stageStars;
	public static boolean[] unlockedStages;
	public static int[][] skillTable;

	// per-area PNG alias tables
	public static String[][] buttonTexts, itemTexts, hintTexts, messageTexts, labelTexts;

	// audio
	public static int musicTrack;
	public static boolean musicOn, soundReady, initDone, resourcesLoaded;

	// platform
	public static Context context;
	public static CyreRen_MyDialog dialog;

	public CyreRen_CGame(Activity activity) {
	}

	public void drawFrame() {
	}

	public void checkNetwork() {
	}

	public static void changeScene(int scene) {
	}

	public static void changeGameState(int scene) {
	}

	public static void setGameState(int state) {
	}

	public static void returnToTitle() {
	}

	public static void setCurrentMap(int stage) {
	}

	public static void handleTouch(int x, int y, int action) {
	}

	public static void handleMapTouch(int x, int y, int action) {
	}

	public static Actor deactivateActor(int slot) {
		return null;
	}

	public static void drawNumber(int x, int y, int value) {
	}

	public static void drawNumber(CanvasHelper d, Bitmap digits, int stripWidth, int x, int y, int value) {
	}

	public static void drawRangeOverlay() {
	}

	public static void playMusicForMap(boolean battle) {
	}

	public static void openUrl(String url) {
	}

	public static String getLanguageCode() {
		return null;
	}
}
