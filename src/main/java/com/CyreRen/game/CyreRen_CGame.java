package com.CyreRen.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;

import com.CyreRen.animation.AnimationData;
import com.CyreRen.animation.PositionedSprite;
import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.engine.render.RegionDrawer;
import com.CyreRen.game.camera.Camera;
import com.CyreRen.game.camera.ScreenEffects;
import com.CyreRen.game.config.GameConfig;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.entity.ActiveSprite;
import com.CyreRen.game.entity.Actor;
import com.CyreRen.game.entity.BattleScene;
import com.CyreRen.game.entity.BattleUnit;
import com.CyreRen.game.entity.Hero;
import com.CyreRen.game.entity.Projectile;
import com.CyreRen.game.entity.Spawner;
import com.CyreRen.game.entity.SpecialSprite;
import com.CyreRen.game.entity.TargetTracker;
import com.CyreRen.game.input.KeyInput;
import com.CyreRen.game.save.SaveManager;
import com.CyreRen.tilemap.MapRenderer;
import com.CyreRen.tilemap.TileMap;
import com.CyreRen.xml.XmlLoader;
import com.compat.lcdui.BitmapFont;
import com.compat.lcdui.Graphics;
import com.compat.lcdui.Image;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

import java.util.Locale;

/**
 * The game's core: scene state machine, per-frame update and draw, touch routing, world and
 * progress fields, audio flags and a few platform helpers. Scenes: 0 boot, 2 main menu (form 1),
 * 11 city map, 3 stage load, 4 battle, 12 lost, 23 won, 26 leave the battle, 30 idle under a form.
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
	public static int touchX, touchY;

	// world
	public static MapRenderer map;
	public static int[][] tileMap, collisionGrid;
	public static BattleUnit[] monsters, enemies;
	public static Actor[] actors, stageButtons;
	public static short[] actorSlots;
	public static long[] actorMasks;
	public static int[] nextActor;
	public static int firstActor, nextActive;
	public static int currentMap = -1, currentScreen, currentPhase, mapRow, mapState, mapFlag, areaIndex,
			spawnedCount, stageKills, comboTimer, bonusTimer;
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

	// data the core reads (tools/make_assets.py writes them)
	static final String ANIMATION_FILE = "bin/ani_cyreren.bin", MAP_FILE = "bin/map0_cyreren.bin",
			TABLE_FILE = "bin/tables_cyreren.xml";
	// actor class ids of the scene scripts; the player's turret is class 0
	static final int CLASS_PLAYER = 0, CLASS_SPAWNER = 1, CLASS_TRACKER = 2, CLASS_HERO = 3, CLASS_ACTIVE = 4;
	// animation of the six stage buttons of the level-choose form
	static final int STAGE_BUTTON_ANIMATION = 1;
	static final int STAGES = 36, AREAS = 6, PAUSE_X = 736, PAUSE_Y = 8, PAUSE_SIZE = 56;

	// a scene asked for from any thread, entered by the next frame
	private static volatile int pendingScene = -1;
	private static int enteredScene;
	private static volatile boolean online;
	// HUD: buttons 0..2 the skills, 3..5 the weapon slots
	private static SpriteFrame[] hudButtons = new SpriteFrame[6];
	private static Image[] gunImages = new Image[10], areaImages = new Image[AREAS];
	private static Image numbersImage, pauseImage, cityImage;
	private static int aimX = Screen.width >> 1, aimY = Screen.height >> 1, waveCount, startMoney;

	public CyreRen_CGame(Activity activity) {
		context = activity;
		dialog = new CyreRen_MyDialog(activity);
		dialog.initDialogList();
		assetLoader = TransformRenderer.getInstance();
		tileMap = collisionGrid = new int[Screen.height >> 4][Screen.width >> 4];
		monsters = enemies = new BattleUnit[100];
		for (int i = 0; i < monsters.length; i++) {
			monsters[i] = new BattleUnit();
		}
		stageStars = new int[STAGES];
		unlockedStages = new boolean[STAGES];
		unlockedStages[0] = true;
		skillTable = new int[11][2];
		stageButtons = new Actor[6];
		smallGunBitmaps = new Bitmap[10];
		damageDigits = new Image[2];
		graphicsIndexes = new int[27];
		buttonTexts = itemTexts = hintTexts = messageTexts = labelTexts = new String[0][];
		nextGameState = 3;
		firstActor = -1;
		player = new BattleScene();
		instance = this;
	}

	/**
	 * GL thread, every frame: enters the scene asked for, then updates and draws the current one.
	 */
	public void drawFrame() {
		if (!canDraw) {
			return;
		}
		drawCanvas = canvas = Graphics.getCanvas();
		MapRenderer.drawSurface = drawCanvas;
		paused = false;
		int scene = pendingScene;
		if (scene >= 0) {
			pendingScene = -1;
			if (inBattle(enteredScene) && !inBattle(scene)) {
				endStage();
			}
			enteredScene = scene;
			if (scene == 2) {
				menuSelection = 0;
				post(10, null);
			}
		}
		switch (enteredScene) {
		case 0:
			Graphics.drawImage(image("splash"), 0, 0, 20);
			boot();
			changeScene(2);
			break;
		case 11:
			drawCityMap();
			break;
		case 3:
			startStage();
			changeScene(4);
			break;
		case 4:
			if (!menuOpen && !dialogOpen) {
				updateBattle();
			}
			drawBattle();
			break;
		case 12:
		case 23:
			drawBattle();
			break;
		case 26:
			changeScene(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Any thread: records whether a network connection is up.
	 */
	public void checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		online = info != null && info.isConnected();
	}

	/**
	 * Any thread: the scene is current at once; the next frame enters it (loads, tears down,
	 * posts its message).
	 */
	public static void changeScene(int scene) {
		lastScene = currentScene;
		currentScene = gameState = scene;
		pendingScene = scene;
	}

	public static void changeGameState(int scene) {
		changeScene(scene);
	}

	public static void setGameState(int state) {
		changeScene(state);
	}

	/**
	 * Starts the battle of stage mapState again (retry, or the next stage after mapState++).
	 */
	public static void returnToTitle() {
		changeScene(3);
	}

	public static void setCurrentMap(int stage) {
		mapState = stage;
		changeScene(3);
	}

	private static boolean inBattle(int scene) {
		return scene == 4 || scene == 12 || scene == 23;
	}

	private static void post(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		CyreRen_EngineActivity.messageHandler.sendMessage(msg);
	}

	private static Image image(String name) {
		return new Image("bin/" + name + "_cyreren.png");
	}

	/**
	 * Scene 0: configuration, tables, animations, images, sounds and the saved game.
	 */
	private static void boot() {
		GameConfig.loadConfig();
		GameConfig.loadChoices();
		GameConfig.loadCss();
		// rows of comma-separated ints: weapons (10 x 15), units (27 x 8), skills (11 x 2)
		XmlLoader tables = new XmlLoader();
		if (tables.load(context, TABLE_FILE)) {
			BattleScene.weaponTable = tables.getIntArrays("weapons");
			BattleUnit.unitStats = tables.getIntArrays("units");
			skillTable = tables.getIntArrays("skills");
		}
		// six monster looks, animations 16..21
		for (int i = 0; i < graphicsIndexes.length; i++) {
			graphicsIndexes[i] = 16 + i % 6;
		}
		int[] all = new int[GameConfig.animationCount];
		for (int i = 0; i < all.length; i++) {
			all[i] = i;
		}
		// Bitmap frames draw on any CanvasHelper: the game frame's and the stage buttons' views.
		AnimationData.loadAnimations(ANIMATION_FILE, all, GameConfig.animations, GameConfig.spriteFrames, false);
		AnimationData.setFrames(GameConfig.spriteFrames);
		for (int i = 0; i < stageButtons.length; i++) {
			stageButtons[i] = new Actor();
			stageButtons[i].animator = new PositionedSprite(GameConfig.animations[STAGE_BUTTON_ANIMATION], 0, 0);
		}
		for (int i = 0; i < 10; i++) {
			BattleScene.turretImages[i] = image("turret" + (i + 1));
			for (int k = 0; k < 2; k++) {
				BattleScene.turretFireImages[i][k] = image("turretfire" + (i + 1) + "_" + (k + 1));
				Projectile.frames[i][k] = image("shot" + (i + 1) + "_" + (k + 1));
			}
			gunImages[i] = image("gun" + (i + 1));
			smallGunBitmaps[i] = GameUtils.loadBitmap("gun" + (i + 1));
		}
		for (int i = 0; i < AREAS; i++) {
			areaImages[i] = image("area" + (i + 1));
		}
		cityImage = image("citymap");
		pauseImage = image("btnpause");
		numbersImage = image("numbers");
		damageDigits[0] = image("damagedigits1");
		damageDigits[1] = image("damagedigits2");
		freezeImage = image("freeze");
		warningImage = image("warning");
		moneyBitmap = GameUtils.loadBitmap("money");
		moneyBigBitmap = GameUtils.loadBitmap("moneyBig");
		diamondBitmap = GameUtils.loadBitmap("diamand");
		diamondBigBitmap = GameUtils.loadBitmap("diamandBig");
		// skill buttons: air strike, freeze, timed strike; a spent or cooling skill shows btnoff
		String[] skills = { "btnstrike", "btnfreeze", "btntimed" };
		for (int i = 0; i < hudButtons.length; i++) {
			hudButtons[i] = new SpriteFrame();
			Image up = i < 3 ? image(skills[i]) : gunImages[0];
			hudButtons[i].setImages(up, i < 3 ? image("btnoff") : up, i < 3 ? 8 + i * 72 : 368 + i * 72);
		}
		font = new BitmapFont(20, 0xFFFFFF);
		String[] effects = new String[26];
		for (int i = 0; i < effects.length; i++) {
			effects[i] = "sound/effect" + i + ".wav";
		}
		String[] music = new String[5];
		boolean[] loop = new boolean[5];
		for (int i = 0; i < music.length; i++) {
			music[i] = "sound/music" + i + ".wav";
			loop[i] = true;
		}
		CyreRen_EngineActivity.soundPlayer.loadEffects(effects, context);
		CyreRen_EngineActivity.soundPlayer.loadMusic(music, context, loop);
		// a new game owns and carries the first weapon and has the first skill of each of the upgrade
		// form's three chains (0, 3, 6) at level 1; a saved game replaces this
		BattleScene.weaponUnlocked[0] = true;
		BattleScene.equippedSlots[0] = 0;
		BattleScene.skillCounts[0] = BattleScene.skillCounts[3] = BattleScene.skillCounts[6] = 1;
		SaveManager.loadGame("EVIL_HUNTER2_GAME");
		soundReady = musicOn = initDone = resourcesLoaded = assetsLoaded = true;
		musicTrack = 0;
		CyreRen_EngineActivity.soundPlayer.playMusic(musicTrack);
	}

	/**
	 * Scene 3: stage mapState with its scene script, map, monster pool, grid and turret.
	 */
	private static void startStage() {
		endStage();
		currentMap = mapState;
		areaIndex = mapState / AREAS;
		GameConfig.loadScene(currentMap);
		TileMap.getInstance().load(GameConfig.sceneMapId, MAP_FILE);
		map = new MapRenderer(TileMap.getInstance());
		MapRenderer.updateBufferSize();
		mapSwitching = true;
		Camera.setCenter(Screen.width >> 1, Screen.height >> 1);
		Camera.cameraX = Camera.cameraY = 0;
		// the stage opens with the overlays' column wipe
		ScreenEffects.activeEffects = ScreenEffects.getStages();
		ScreenEffects.reset();
		ScreenEffects.startFade((byte) 0);
		int n = GameConfig.actorCount;
		actors = new Actor[n];
		nextActor = new int[n];
		waveCount = 0;
		for (int i = 0, last = -1; i < n; i++) {
			int cls = GameConfig.actorScriptData[GameConfig.actorScriptOffsets[i]];
			Actor a = cls == CLASS_SPAWNER ? new Spawner() : cls == CLASS_TRACKER ? new TargetTracker()
					: cls == CLASS_HERO ? new Hero() : cls == CLASS_ACTIVE ? new ActiveSprite() : new SpecialSprite();
			actors[i] = a;
			actorSlots[i] = (short) i;
			nextActor[i] = -1;
			a.activeSlot = -1;
			a.loadFromSlot(i, i, true);
			a.reset();
			if (a instanceof Spawner) {
				waveCount = Math.max(waveCount, ((Spawner) a).waveId + 1);
			}
			if (last < 0) {
				firstActor = i;
			} else {
				nextActor[last] = i;
			}
			last = i;
		}
		for (int i = 0; i < monsters.length; i++) {
			monsters[i].active = false;
			monsters[i].state = 0;
		}
		currentPhase = spawnedCount = stageKills = comboTimer = score = 0;
		levelWon = warningBlink = false;
		BattleScene.firing = BattleScene.freezeActive = BattleScene.airStrikePending = BattleScene.timedStrikePending = false;
		BattleScene.pauseRequested = false;
		BattleScene.freezeTimer = BattleScene.skillTimer0 = BattleScene.skillTimer1 = BattleScene.skillTimer2 = 0;
		BattleScene.weaponTimer = BattleScene.shotsFired = BattleScene.firePhase = BattleScene.killCount = 0;
		for (int k = 2; k >= 0; k--) {
			if (BattleScene.equippedSlots[k] >= 0) {
				BattleScene.weaponIndex = BattleScene.defaultWeapon = BattleScene.equippedSlots[k];
			}
		}
		player = new BattleScene();
		player.classId = CLASS_PLAYER;
		player.animId = GameConfig.triggerIds[CLASS_PLAYER];
		player.slotIndex = player.activeSlot = -1;
		player.init();
		player.resetBattle();
		player.animator.setPosition(Screen.width >> 1, Screen.height);
		startMoney = BattleScene.money;
		aimX = Screen.width >> 1;
		aimY = Screen.height >> 1;
		CyreRen_EngineActivity.soundPlayer.stopMusic(musicTrack);
		playMusicForMap(true);
		messagesSent = musicOn;
	}

	/**
	 * Leaves the stage: no actors, no monsters, no strikes.
	 */
	private static void endStage() {
		firstActor = -1;
		actors = null;
		for (int i = 0; i < monsters.length; i++) {
			monsters[i].active = false;
		}
		BattleScene.firing = BattleScene.freezeActive = BattleScene.pauseRequested = false;
		currentMap = -1;
	}

	private static void updateBattle() {
		KeyInput.update();
		Camera.update();
		ScreenEffects.applyShake();
		int hp = BattleScene.hp;
		for (int i = firstActor; i != -1; i = nextActive) {
			nextActive = nextActor[i];
			actors[i].tickAction();
		}
		for (int i = 0; i < monsters.length; i++) {
			BattleUnit m = monsters[i];
			if (m.active) {
				m.updateState();
				// a walker stopped by the turret's ground attacks it
				if (m.state == 1 && m.stopped) {
					m.setState(2);
					m.arrived = true;
				}
			}
		}
		// the tilt turns the turret while the field is not held
		if (!BattleScene.firing && player.speedCap != 0) {
			aim(Math.max(-80, Math.min(80, BattleScene.turretAngle + (player.speedCap >> 9))));
		}
		player.update();
		// a hit on the turret shakes the field
		if (BattleScene.hp < hp) {
			ScreenEffects.setShake(3, 400);
		}
		score = Math.max(0, BattleScene.money - startMoney);
		warningBlink = BattleScene.hp * 10 < BattleScene.maxHp * 3;
		if (currentScene == 4 && pendingScene < 0) {
			checkWaves();
		}
	}

	/**
	 * The wave ends when its spawners have spent their units and no monster is left; the stage is
	 * won when no later wave remains.
	 */
	private static void checkWaves() {
		boolean later = false;
		for (int i = firstActor; i != -1; i = nextActor[i]) {
			if (actors[i] instanceof Spawner) {
				Spawner s = (Spawner) actors[i];
				if (s.waveId == currentPhase && s.spawnIndex < s.spawnOrder.length) {
					return;
				}
				later |= s.waveId > currentPhase;
			}
		}
		for (int i = 0; i < monsters.length; i++) {
			if (monsters[i].active) {
				return;
			}
		}
		if (later) {
			currentPhase++;
			return;
		}
		// graded by the turret's health: rank 1 gives 3 stars, 2 gives 2, 3 gives 1
		int health = BattleScene.hp * 100 / BattleScene.maxHp;
		rank = health >= 80 ? 1 : health >= 40 ? 2 : 3;
		levelWon = true;
		killCount += stageKills;
		CyreRen_EngineActivity.soundPlayer.submitScore(score);
		BattleScene.firing = false;
		changeScene(23);
		menuOpen = true;
		CyreRen_EngineActivity.soundPlayer.playEffect(21);
		post(13, null);
	}

	private static void drawBattle() {
		CanvasHelper g = drawCanvas;
		if (map != null) {
			map.updateView(Camera.cameraX, Camera.cameraY);
			map.render(g);
		}
		for (int i = firstActor; i != -1; i = nextActor[i]) {
			actors[i].onEvent(g);
		}
		for (int i = 0; i < monsters.length; i++) {
			if (monsters[i].active) {
				monsters[i].draw(g);
			}
		}
		player.draw(g);
		player.drawTurret();
		ScreenEffects.drawEffects(g);
		drawHud();
	}

	private static void drawHud() {
		graphics.setColor(0x400000);
		graphics.fillRect(250, 12, 300, 14);
		graphics.setColor(0x00C000);
		graphics.fillRect(250, 12, 300 * Math.max(0, BattleScene.hp) / BattleScene.maxHp, 14);
		moneyChanged = false;
		font.drawString("GOLD " + BattleScene.money, 10, 10, 20);
		font.drawString("WAVE " + Math.min(currentPhase + 1, waveCount) + "/" + waveCount, 580, 10, 20);
		Graphics.drawImage(pauseImage, PAUSE_X, PAUSE_Y, 20);
		if (comboTimer > 0) {
			comboTimer--;
			font.drawString(BattleScene.killCount + " KILLS", Screen.width >> 1, 160, 17);
		}
		for (int i = 0; i < 3; i++) {
			SpriteFrame b = hudButtons[i];
			int timer = skillTimer(i);
			b.alternate = BattleScene.skillCounts[i] <= 0 || timer > 0;
			b.draw();
			font.drawString(timer > 0 && BattleScene.skillCounts[i] > 0 ? String.valueOf(timer / 30 + 1)
					: "x" + BattleScene.skillCounts[i],
					b.bounds[0] + 4, b.bounds[1] - 22, 20);
		}
		for (int j = 0; j < 3; j++) {
			int w = BattleScene.equippedSlots[j];
			if (w >= 0) {
				SpriteFrame b = hudButtons[3 + j];
				b.setImages(gunImages[w], gunImages[w], b.bounds[0]);
				b.draw();
				if (w == BattleScene.weaponIndex) {
					graphics.setColor(0xFFE000);
					graphics.fillRect(b.bounds[0], b.bounds[1] + b.bounds[3] + 2, b.bounds[2], 4);
				}
			}
		}
	}

	private static int skillTimer(int i) {
		return i == 0 ? BattleScene.skillTimer0 : i == 1 ? BattleScene.skillTimer1 : BattleScene.skillTimer2;
	}

	/**
	 * Battle touch, action 0 down, 1 up, 2 drag: the pause button posts message 8, the skill
	 * buttons start the air strike, the freeze and the timed strike at the aim point, the weapon
	 * buttons switch weapons, and the field aims the turret and fires while held.
	 */
	public static void handleTouch(int x, int y, int action) {
		if (menuOpen || dialogOpen || pendingScene >= 0) {
			return;
		}
		if (action == 1) {
			BattleScene.firing = false;
			return;
		}
		if (action == 0) {
			if (GameUtils.pointInRect(x, y, PAUSE_X, PAUSE_Y, PAUSE_SIZE, PAUSE_SIZE)) {
				BattleScene.firing = false;
				menuOpen = true;
				post(8, null);
				return;
			}
			for (int i = 0; i < hudButtons.length; i++) {
				int[] r = hudButtons[i].bounds;
				if (GameUtils.pointInRect(x, y, r[0], r[1], r[2], r[3])) {
					if (i < 3) {
						useSkill(i);
					} else if (BattleScene.equippedSlots[i - 3] >= 0) {
						BattleScene.weaponIndex = BattleScene.defaultWeapon = BattleScene.equippedSlots[i - 3];
						CyreRen_EngineActivity.soundPlayer.playEffect(23);
					}
					return;
				}
			}
		}
		aimX = x;
		aimY = y;
		aim((int) Math.toDegrees(Math.atan2((Screen.width >> 1) - x, Math.max(1, Screen.height - y))));
		BattleScene.firing = true;
	}

	/**
	 * Turns the turret to angle degrees left of straight up and sets the shots' direction (y up).
	 */
	static void aim(int angle) {
		BattleScene.turretAngle = angle;
		Projectile.dirX = (int) (-100 * Math.sin(Math.toRadians(angle)));
		Projectile.dirY = (int) (100 * Math.cos(Math.toRadians(angle)));
	}

	private static void useSkill(int i) {
		if (BattleScene.skillCounts[i] <= 0 || skillTimer(i) > 0 || (i == 1 && BattleScene.freezeActive)) {
			CyreRen_EngineActivity.soundPlayer.playEffect(22);
			return;
		}
		BattleScene.strikeTarget.setPosition(aimX, aimY);
		if (i == 0) {
			BattleScene.airStrikePending = true;
			BattleScene.skillTimer0 = BattleScene.skillCooldowns[0];
		} else if (i == 1) {
			BattleScene.freezeActive = true;
			BattleScene.freezeTimer = 0;
			BattleScene.skillTimer1 = BattleScene.skillCooldowns[1];
		} else {
			BattleScene.timedStrikePending = true;
			BattleScene.skillTimer2 = BattleScene.skillCooldowns[2];
		}
	}

	// area i of the city map: three across, two down
	private static int areaX(int i) {
		return 100 + (i % 3) * 240;
	}

	private static int areaY(int i) {
		return 110 + (i / 3) * 180;
	}

	private static boolean areaOpen(int i) {
		return i == 0 || stageStars[i * 6 - 1] > 0;
	}

	private static void drawCityMap() {
		Graphics.drawImage(cityImage, 0, 0, 20);
		font.drawString("CITY MAP", Screen.width >> 1, 30, 17);
		for (int i = 0; i < AREAS; i++) {
			int stars = 0;
			for (int s = 0; s < 6; s++) {
				stars += stageStars[i * 6 + s];
			}
			Graphics.drawImage(areaImages[i], areaX(i), areaY(i), 20);
			font.drawString(areaOpen(i) ? "STARS " + stars + "/18" : "LOCKED", areaX(i) + 60, areaY(i) + 88, 17);
		}
	}

	/**
	 * City-map touch: a tap on an open area chooses it and posts message 12 (level choose).
	 */
	public static void handleMapTouch(int x, int y, int action) {
		if (action != 0 || !mapEnabled || mapLocked || menuOpen || dialogOpen || pendingScene >= 0) {
			return;
		}
		for (int i = 0; i < AREAS; i++) {
			if (GameUtils.pointInRect(x, y, areaX(i), areaY(i), areaImages[i].getWidth(), areaImages[i].getHeight())) {
				if (!areaOpen(i)) {
					CyreRen_EngineActivity.soundPlayer.playEffect(22);
					return;
				}
				areaIndex = i;
				mapState = i * 6;
				mapEnabled = false;
				CyreRen_EngineActivity.soundPlayer.playEffect(24);
				post(12, null);
				return;
			}
		}
	}

	/**
	 * Unlinks slot from the active actor list; null when it was not in it.
	 */
	public static Actor deactivateActor(int slot) {
		for (int p = -1, i = firstActor; i != -1; p = i, i = nextActor[i]) {
			if (i == slot) {
				if (p < 0) {
					firstActor = nextActor[i];
				} else {
					nextActor[p] = nextActor[i];
				}
				nextActor[i] = -1;
				return actors[i];
			}
		}
		return null;
	}

	/**
	 * A number in the game frame, in the glyphs of the numbers strip: BattleUnit passes its x plus
	 * 236, the right edge of a 472-px field centred on the unit, and the number is centred in it.
	 */
	public static void drawNumber(int x, int y, int value) {
		String s = String.valueOf(value);
		int w = numbersImage.getWidth() / 10, h = numbersImage.getHeight();
		x -= 236 + s.length() * w / 2;
		for (int i = 0; i < s.length(); i++) {
			Graphics.drawRegion(numbersImage, (s.charAt(i) - '0') * w, 0, w, h, 0, x + i * w, y, 20);
		}
	}

	/**
	 * value in the glyphs 0-9 that fill the first stripWidth pixels of digits, from x, centred on y.
	 */
	public static void drawNumber(CanvasHelper d, Bitmap digits, int stripWidth, int x, int y, int value) {
		String s = String.valueOf(value);
		int w = stripWidth / 10, h = digits.getHeight();
		for (int i = 0; i < s.length(); i++) {
			d.drawRegion(digits, (s.charAt(i) - '0') * w, 0, w, h, 0, x + i * w, y - h / 2, 20);
		}
	}

	/**
	 * Dots over the 16-px cells the turret holds.
	 */
	public static void drawRangeOverlay() {
		for (int r = 0; r < tileMap.length; r++) {
			for (int c = 0; c < tileMap[r].length; c++) {
				if (tileMap[r][c] > 0) {
					graphics.fillRect((c << 4) + 7, (r << 4) + 7, 2, 2);
				}
			}
		}
	}

	/**
	 * The menu's track, or the battle track of the current area.
	 */
	public static void playMusicForMap(boolean battle) {
		musicTrack = battle ? 1 + areaIndex % 3 : 0;
		CyreRen_EngineActivity.soundPlayer.playMusic(musicTrack);
	}

	public static void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String getLanguageCode() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage() + "-" + locale.getCountry();
	}
}
