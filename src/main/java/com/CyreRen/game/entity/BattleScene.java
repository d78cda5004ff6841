/*
 * Runs the player's turret and its battle state. It also keeps an inventory of equipment and
 * consumables, stored in two hashtables keyed by the decimal string of each item's attrs[3], with
 * attrs[2] as the quantity. Static fields hold the state shared by the battle: money, hp, skill
 * timers, the weapon table, a pool of 100 projectiles, ten air strikes and one timed strike. Each
 * update() call handles a debug move mode, hurt handling and game over, then copies the current
 * weapon's columns and runs updateGameTimers, which drives the skill cooldowns, combo keys, the
 * action state machine, projectiles, strikes and freeze, before movement and platform and camera
 * clamping. init() must run before update() or draw(), because resetBattle() creates the
 * projectile and air-strike objects that both walk, and it reads turretImages[0], which must
 * already be loaded. draw() and drawTurret() render the floating log text, shots, strikes,
 * overlays and the rotated turret.
 */
package com.CyreRen.game.entity;

import android.graphics.Matrix;
import android.os.Message;

import com.CyreRen.ads.BannerAdManager;
import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameUtils;
import com.CyreRen.game.Item;
import com.CyreRen.game.camera.Camera;
import com.CyreRen.game.config.GameConfig;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.input.KeyInput;
import com.CyreRen.animation.PositionedSprite;
import com.CyreRen.resources.tables.AssetInit;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.compat.lcdui.Graphics;
import com.compat.lcdui.Image;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class BattleScene extends Actor implements SpawnTable {
	/**
	 * updateGameTimers counts this down once per frame, and holds it at skillCooldowns[1] while
	 * skillCounts[1] is zero or less, so an empty skill never comes off cooldown.
	 */
	public static int skillTimer1;

	public static int skillTimer2;

	/**
	 * Counts the frames of an active freeze. At 0, every active enemy is set to state 3, and once
	 * it passes 100 the freeze ends, so a freeze lasts 101 frames.
	 */
	public static int freezeTimer;

	public static int spareCounter;

	public static int spareIndex;

	/**
	 * addMoney caps this at 999999, but setMoney writes any value unchanged.
	 */
	public static int money;

	/** Diamonds, the second currency. */
	public static int pendingGold;

	public static int killCount, extraLife, nextStage;

	/** pauseRequested: no stun while a strike explodes; resumeRequested: attackers take 10 hp back. */
	public static boolean pauseRequested, resumeRequested;

	public static int spareStat;

	/**
	 * init sets both this and maxHp to hpLevel * 500 + 10000, for example 12500 at the default
	 * hpLevel of 5. The game-over branch in update runs on each call that reaches it while this is
	 * zero or less.
	 */
	public static int hp;

	public static int maxHp;

	public static boolean fireRequested;

	/**
	 * While true, the idle state and state 5 switch to the attack state 3. Attack returns to idle
	 * only when this is false and no burst is in progress.
	 */
	public static boolean firing;

	/**
	 * The range overlay is drawn only when this is above 1 and showRange is set.
	 */
	public static int rangeLevel;

	/**
	 * Bit j set means combo j is still a candidate. A match clears the bits of the other combos
	 * that no longer fit, which limits comboKeys to 32 rows.
	 */
	static int comboMask;

	/**
	 * Index into every row of comboKeys, so it must stay below the length of each row still in
	 * comboMask.
	 */
	static byte comboStep;

	static int matchedCombo;

	public static int spareInt;

	/**
	 * Copied into each projectile at launch, and drawTurret rotates the turret images by its
	 * negation.
	 */
	public static int turretAngle;

	public static int spareAngle;

	/**
	 * weaponIndex falls back to this on the frame weaponTimer counts down to 1.
	 */
	public static int defaultWeapon;

	public static int spareWeapon;

	public static int weaponTimer;

	/**
	 * Shots launched in the current burst. It is reset when it reaches column 11 of the weapon row
	 * and whenever switchState enters state 3.
	 */
	public static int shotsFired;

	public static int spareValue;

	public static boolean spareFlag;

	/**
	 * Consumed once by updateGameTimers, which scatters the first skillCounts[0] air strikes and
	 * starts the first one.
	 */
	public static boolean airStrikePending;

	public static boolean freezeActive;

	public static boolean timedStrikePending;

	public static int skillTimer0;

	/**
	 * Slots are created in resetBattle; update and draw walk all 100 and assume none is null.
	 */
	public static Projectile[] projectiles = new Projectile[100];

	/**
	 * Row selector for weaponTable, turretImages and turretFireImages. It is also passed as the
	 * projectile type and as the sound effect index at launch.
	 */
	public static int weaponIndex = 0;

	public static boolean spareLock = false;

	/**
	 * Static initializers run in order, so this is already 2 when turretFireImages is sized.
	 * Changing it later does not resize that array.
	 */
	public static int weaponFrameCount = 2;

	/**
	 * drawTurret draws a 64 x 256 region from these images, and resetBattle reads the size of
	 * entry 0.
	 */
	public static Image[] turretImages = new Image[10];

	/**
	 * Frame 0 sets the muzzle distance in updateAttack and is shown between shots. Frame 1 is
	 * shown on the frame a shot leaves.
	 */
	public static Image[][] turretFireImages = new Image[10][weaponFrameCount];

	/**
	 * 0 means waiting for cooldown and 2 means a burst is running. 1 only lasts inside one
	 * updateAttack call, which moves it on to 2 at once, while drawTurret picks images from this
	 * value.
	 */
	public static int firePhase = 0;

	public static short spareShort = 0;

	public static int[] skillBase = new int[3];

	public static int[] skillCooldowns = new int[3];

	public static int[] skillElapsed = new int[3];

	/**
	 * timedStrike.position is assigned this same Point object, not a copy, so moving this point
	 * also moves the armed timed strike.
	 */
	public static Point strikeTarget = new Point(0, 0);

	/**
	 * Only the first skillCounts[0] entries are scattered, updated and drawn, so that count must
	 * not exceed 10.
	 */
	public static AirStrike[] airStrikes = new AirStrike[10];

	public static TimedStrike timedStrike = new TimedStrike();

	public static int hpLevel = 5;

	/**
	 * This, weaponArea and weaponEffect are overwritten on each update from columns 6, 5 and 4 of
	 * the current weapon row.
	 */
	public static int weaponDamage = 10;

	public static int weaponArea = 10;

	public static int weaponEffect = 10;

	public static boolean spareToggle = false;

	public static boolean spareSwitch = false;

	public static EntityState entityState = new EntityState();

	/**
	 * Columns read in this class: 2 is shot speed, 3 is cooldown frames, 4 to 6 are the effect,
	 * area and damage copies, 8 to 10 are the pass-through, stick and boomerang flags when above
	 * 0, 11 is shots per burst and 13 is frames between shots.
	 */
	public static int weaponTable[][] = new int[10][15];

	public static boolean weaponUnlocked[] = new boolean[10];

	/**
	 * Entry 0 is both the number of air strikes used and the gate on skillTimer0. Entries 1 and 2
	 * gate skillTimer1 and skillTimer2.
	 */
	public static int skillCounts[] = new int[11];

	public static int equippedSlots[] = {
			-1, -1, -1
	};

	public static boolean showRange = false;

	// key sequences that make up a combo
	public static final int[][] comboKeys = {
			{16384, 16384, 16384, 16384}
	};

	public static final int[][] comboStates = {
			{10, 11, 12, 13}
	};

	/**
	 * One combo per row of comboKeys, and each row takes one bit of comboMask.
	 */
	public static final int comboCount = comboKeys.length;

	boolean inputConsumed;

	/**
	 * While positive, combo keys are checked each frame. A match sets it to -1, which closes the
	 * window.
	 */
	int comboTimer;

	public boolean selected;

	public Actor linkedActors[];

	public Actor link;

	/** Tilt input; platformer contact state. */
	public int speedCap, contactSides, sideLeft, sideRight, sideTop, sideBottom, jumpVel, reboundVel, moveVelX, actionFlags;

	public boolean onPlatform, ceilingContact, groundContact;

	/**
	 * Must be non-null whenever onPlatform is true, because update reads its hit box then.
	 */
	public Actor platform;

	public int linkIndex;

	public boolean dashing;

	public int turretWidth;

	/**
	 * Drives the warning blink: five frames shown, then five hidden.
	 */
	private int blinkCounter;

	public int turretHeight;

	public int tick;

	public int unitValue;

	public int slotValues[] = new int[100];

	Matrix matrix = new Matrix();

	/**
	 * Frames spent in state 17. It is reset when that state moves on to 18.
	 */
	private int stateFrames = 0;

	public int bonus = 0;

	int hitCount = 0;

	/**
	 * Advanced twice in an attack frame, once in updateAttack and once in update, which then pins
	 * it at cooldown - 1. The next updateAttack then lands on the cooldown exactly and starts a
	 * burst. A burst resets it to 0 so the full cooldown runs again.
	 */
	private int cooldownCounter = 0;

	/**
	 * A shot is fired when this equals column 13. With column 13 at 3 it counts 1, 2, 3 and fires,
	 * then restarts at 0. With column 13 at 0 it passes 0, is reset, and fires every frame.
	 */
	private int fireCounter = 0;

	int orderIndex = 0;

	private int[] levelThresholds = new int[] {
			500, 900, 1200, 1400, 2500
	};

	public Hashtable equipment;

	public Hashtable consumables;

	public Item equippedItems[];

	public BattleScene() {
		equipment = new Hashtable();
		consumables = new Hashtable();
		equippedItems = new Item[3];
	}

	/**
	 * Adds the amount, clamps at 999999 and raises moneyChanged so the display updates. For
	 * example, 999990 + 20 gives 999999. It returns true in every case.
	 */
	public static boolean addMoney(int i) {
		money += i;
		if (money >= 999999) {
			money = 999999;
		}
		CyreRen_CGame.moneyChanged = true;
		return true;
	}

	/**
	 * Neither clamps nor sets moneyChanged.
	 */
	public static void setMoney(int i) {
		money = i;
	}

	public static int getMoney() {
		return money;
	}

	/**
	 * Called from update once per frame, after the weapon columns are copied, so updateAttack
	 * reads the current weapon.
	 */
	private void updateGameTimers() {

		if (skillTimer0 > 0) {
			skillTimer0--;
		}
		if (skillTimer1 > 0) {
			skillTimer1--;
		}
		if (skillTimer2 > 0) {
			skillTimer2--;
		}

		if (skillCounts[0] <= 0) {
			skillTimer0 = skillCooldowns[0];
		}
		if (skillCounts[1] <= 0) {
			skillTimer1 = skillCooldowns[1];
		}
		if (skillCounts[2] <= 0) {
			skillTimer2 = skillCooldowns[2];
		}

		// The sound plays one frame before a skill becomes ready. A skill with a count of zero is
		// held at its full cooldown, so it never triggers this.
		if (skillTimer2 == 1 || skillTimer1 == 1 || skillTimer0 == 1) {
			CyreRen_EngineActivity.soundPlayer.playEffect(16);
		}

		// A temporary weapon reverts on the frame this count lands on 1. For example, a value of
		// 300 switches back 299 frames later.
		if (weaponTimer > 0) {
			weaponTimer--;
		}
		if (weaponTimer == 1) {
			weaponIndex = defaultWeapon;
		}

		// For the first combo still in the mask whose key at comboStep was just pressed, it
		// records the match and drops every other combo that either lacks that key or has no step
		// left. comboStep itself is not advanced here.
		if (comboTimer > 0) {
			comboTimer--;
			int j = 0;
			while (j < comboCount) {
				if ((comboMask & (1 << j)) != 0 && KeyInput.isJustPressed(comboKeys[j][comboStep])) {
					matchedCombo = j;
					System.out.println("index = " + j);
					int k = 0;
					while (k < comboCount) {
						if ((j != k)
								&& (comboMask & (1 << k)) != 0
								&& (!KeyInput.isJustPressed(comboKeys[k][comboStep]) || comboStep >= comboKeys[k].length - 1)) {
							comboMask = comboMask & ~(1 << k);
						}
						k++;
					}
					comboTimer = -1;
					break;
				}
				j++;
			}
		}
		int l;
		// 0 is idle, 3 is attacking, 5 waits while an enemy attacks, and 12, 17 and 18 play
		// animations that return to idle.
		switch (actionId) {
		case 0:
			inputConsumed = false;
			l = 0;
			// Entering state 13 costs 50 of stats[2]. With less than that, a log message is queued
			// instead, and on success this frame does not check firing or key 256.
			if (KeyInput.isJustPressed(16)) {
				if (stats[2] >= 50) {
					stats[2] -= 50;
					switchState(13);
					l = 1;
				} else {
					addEntry(0, "魔法不足");
				}
			}
			if (l != 0)
				break;
			if (tryUseItem()) {
				break;
			}
			if (KeyInput.isJustPressed(256)) {
				switchState(12);
			}
			break;
		case 12:
			// Holds stunTimer at 2 until the animation raises flag 4, then returns to idle.
			stunTimer = 2;
			if (animator.hasFlags(4)) {
				switchState(0);
			}
			break;
		// Leaves for state 18 only when key 16384 is neither pressed nor held, the animation has
		// raised flag 4 and more than 30 frames have passed.
		case 17:
			stateFrames++;
			if (KeyInput.isJustPressed(16384) || KeyInput.isHeld(16384)) {
				l = 1;
			} else {
				if (!KeyInput.isJustPressed(1)) {
					KeyInput.isHeld(1);
				}
				l = 0;
			}
			if (l == 0 && animator.hasFlags(4)) {
				if (stateFrames > 30) {
					stateFrames = 0;
					switchState(18);
				}
			}
			break;
		case 18:
			if (animator.hasFlags(4)) {
				switchState(0);
			}
			break;

		case 3:
			updateAttack();
			break;

		case 5:
			updateWaitingForEnemy();
			break;

		}

		// Every one of the 100 slots is updated in every state, so resetBattle must have filled
		// them.
		for (int i = 0; i < 100; i++) {
			projectiles[i].update();
		}

		// scatter the air strikes around the target
		if (airStrikePending) {
			// Each strike lands at the target minus 100 plus a random 0 to 99 on each axis. For
			// example, a target column of 200 with dx 40 gives 140, so columns range from 100 to
			// 199.
			for (int i = 0; i < skillCounts[0]; i++) {
				int dx = (int) (Math.random() * 100.0);
				int dy = (int) (Math.random() * 100.0);
				airStrikes[i].targetPos.col = dx + (strikeTarget.col - 100);
				airStrikes[i].targetPos.row = dy + (strikeTarget.row - 100);
				airStrikes[i].setStartPoint(airStrikes[i].targetPos);
			}
			airStrikes[0].setPhase(1);

			airStrikePending = false;
		}
		// each air strike starts once the previous one is done
		int next = 1;
		// When strike next - 1 reports launched, it starts strike next and clears the flag, so
		// each hand-off happens once and the strikes go off one after another.
		while (next < skillCounts[0]) {
			if (airStrikes[next - 1].launched) {
				airStrikes[next].setPhase(1);
				airStrikes[next - 1].launched = false;
			}
			next++;
		}
		int i = 0;
		while (i < skillCounts[0]) {
			airStrikes[i].updateStrike();
			i++;
		}

		// The strike shares the strikeTarget object, and only stage 1 is updated below.
		if (timedStrikePending) {
			timedStrike.position = strikeTarget;
			timedStrike.setStage(1);
			timedStrikePending = false;
		}
		TimedStrike strike = timedStrike;
		switch (strike.stage) {
		default:
			break;
		case 1:
			strike.updateStrike();
			break;
		}

		// Assumes CyreRen_CGame.enemies holds at least 100 entries. The freeze state is applied
		// once, on the first frame.
		if (freezeActive) {
			if (freezeTimer == 0) {
				for (int m = 0; m < 100; m++) {
					if (CyreRen_CGame.enemies[m].active) {
						CyreRen_CGame.enemies[m].setState(3);
					}
				}
			}
			freezeTimer++;
			if (freezeTimer > 100) {
				freezeActive = false;
				freezeTimer = 0;
			}
		}
		return;
	}

	/**
	 * Runs each frame in state 3. It waits for the cooldown, then fires one shot every column-13
	 * frames until column 11 shots have left.
	 */
	private void updateAttack() {

		cooldownCounter++;
		copyHitBox(0, selfBox);
		if (cooldownCounter == weaponTable[weaponIndex][3]) {
			firePhase = 1;
		}
		if (firePhase == 1) {
			firePhase = 2;
		}
		if (firePhase == 2) {
			fireCounter++;
			if (fireCounter > weaponTable[weaponIndex][13]) {
				fireCounter = 0;
			}
			if (fireCounter == weaponTable[weaponIndex][13]) {
				fireCounter = 0;
				// Only the first inactive slot fires, and one shot per trigger. With all 100 slots
				// active, no shot leaves and shotsFired does not advance.
				for (int slot = 0; slot < 100; slot++) {
					int dirX = Projectile.dirX;
					int dirY = Projectile.dirY;
					if (projectiles[slot].active) {
						continue;
					}
					// Scales the shared direction to length speed. For example, direction (3, 4)
					// at speed 10 gives (6, 8), the velocity used in the muzzle example below.
					double vx = (Projectile.speed = weaponTable[weaponIndex][2]) * dirX / Math
							.sqrt((dirX * dirX + dirY * dirY));
					double vy = Projectile.speed * dirY / Math
							.sqrt((dirX * dirX + dirY * dirY));
					// launch from the muzzle of the turret
					double muzzle = (turretFireImages[weaponIndex][0].getHeight() >> 1) - 70.0;
					// The muzzle distance is laid along the velocity from the bottom centre of
					// the screen. y is subtracted because screen y grows downward, which is also
					// why the y velocity is negated at launch. With velocity (6, 8) and a
					// 300-pixel image, muzzle is 80, and the shot starts 48 right of centre and 64
					// above the bottom.
					double muzzleX = muzzle * vx / Math.sqrt((vx * vx + vy * vy));
					double startX = Screen.width / 2 + muzzleX;
					double muzzleY = muzzle * vy / Math.sqrt((vx * vx + vy * vy));
					double startY = Screen.height - muzzleY;
					projectiles[slot].angle = turretAngle;
					projectiles[slot].type = weaponIndex;
					projectiles[slot].passThrough = weaponTable[weaponIndex][8] > 0;
					projectiles[slot].stickOnHit = weaponTable[weaponIndex][9] > 0;
					CyreRen_EngineActivity.soundPlayer.playEffect(weaponIndex);
					projectiles[slot].boomerang = weaponTable[weaponIndex][10] > 0;
					// Casts to int drop the fractions, and y is negated so that positive vy moves
					// up the screen.
					projectiles[slot].launch((int) startX, (int) startY, (int) vx,
							(int) (-vy));
					shotsFired++;
					break;
				}
				// Once the burst count is reached, all counters return to 0 and the cooldown
				// starts again from zero.
				if (shotsFired >= weaponTable[weaponIndex][11]) {
					shotsFired = 0;
					firePhase = 0;
					cooldownCounter = 0;
					fireCounter = 0;
				}
			}
		}
		// A burst in progress keeps firing after firing is released. The turret returns to idle
		// only between bursts.
		if (!firing && shotsFired == 0) {
			switchState(0);
		}
	}

	/**
	 * Clears fireRequested every time and enters attack when firing is set. The result tells the
	 * caller that state changed.
	 */
	private boolean tryUseItem() {
		boolean used = false;
		fireRequested = false;
		if (firing) {
			switchState(3);
			used = true;
		}
		return used;
	}

	/**
	 * Stays in state 5 while any enemy in the whole array is in state 2, and returns to idle once
	 * none is.
	 */
	private void updateWaitingForEnemy() {
		boolean b = tryUseItem();
		if (b) {
		} else {
			int attacking = 0;
			for (int i = 0; i < CyreRen_CGame.enemies.length; i++) {
				if (CyreRen_CGame.enemies[i].state == 2) {
					attacking = 1;
				}
			}
			if (attacking == 0) {
				switchState(0);
			}
		}
	}

	/**
	 * The order matters: resetBattle creates the pools and needs turretImages[0], and hp is set
	 * after it. cooldownCounter starts at cooldown - 1 so the first attack frame fires at once.
	 */
	public final void init() {
		super.reset();
		physicsFlags |= 0x1000001;
		resetBattle();
		switchState(0);
		maxHp = hp = hpLevel * 500 + 10000;

		skillBase[0] = 100;
		skillBase[1] = 100;
		skillBase[2] = 100;
		skillCooldowns[0] = 200;
		skillCooldowns[1] = 400;
		skillCooldowns[2] = 600;
		skillElapsed[0] = 0;
		skillElapsed[1] = 0;
		skillElapsed[2] = 0;
		cooldownCounter = weaponTable[weaponIndex][3] - 1;
	}

	public final void draw(CanvasHelper g) {
		animator.drawRelative(g);
		// Positions are 8-bit fixed point, so the shift gives pixels before the camera offset is
		// removed.
		int x = (posX >> 8) - Camera.cameraX;
		int y = (posY >> 8) - Camera.cameraY;
		// Each entry is {text, order, type}. Text starting with "-" is drawn as digit images
		// picked by type, and other text is drawn with the font, pulled inside the screen edges.
		// order rises by 1 per frame, lifting the text 10 px, and an entry is drawn ten times,
		// from 65 to 155 px above y - 55 + 55, then dropped once order reaches 10.
		if (logEntries.size() != 0) {
			int digitHeight0;
			int digitWidth0;
			if (CyreRen_CGame.damageDigits[0] != null) {
				// Divides each digit strip's width and height by 10. A missing strip gives zero
				// sizes rather than failing.
				digitWidth0 = CyreRen_CGame.damageDigits[0].getWidth() / 10;
				digitHeight0 = CyreRen_CGame.damageDigits[0].getHeight() / 10;
			} else {
				digitHeight0 = 0;
				digitWidth0 = 0;
			}
			int digitWidth1;
			int digitHeight1;
			if (CyreRen_CGame.damageDigits[1] != null) {
				digitWidth1 = CyreRen_CGame.damageDigits[1].getWidth() / 10;
				digitHeight1 = CyreRen_CGame.damageDigits[1].getHeight() / 10;
			} else {
				digitWidth1 = 0;
				digitHeight1 = 0;
			}
			for (int i = 0; i < logEntries.size(); i++) {
				String[] entry = (String[]) logEntries.elementAt(i);
				int order = Integer.parseInt(entry[1]);
				int type = Integer.parseInt(entry[2]);
				if (entry[0].startsWith("-")) {
					order++;
					if (type == 0) {
						int xOffset = String.valueOf(entry[0]).length() * digitWidth0 >> 1;
						int[] area = new int[5];
						area[1] = x - xOffset;
						area[2] = y - 55 - (order * 10) - digitHeight0;
						area[3] = xOffset << 1;
						area[4] = digitHeight0;
						GameUtils.drawDigitString(CyreRen_CGame.damageDigits[0],
								String.valueOf(entry[0]), area);
					} else {
						int xOffset = String.valueOf(entry[0]).length() * digitWidth1 >> 1;
						int[] area = new int[5];
						area[1] = x - xOffset;
						area[2] = y - 55 - (order * 10) - digitHeight1;
						area[3] = xOffset << 1;
						area[4] = digitHeight1;
						GameUtils.drawDigitString(CyreRen_CGame.damageDigits[1],
								String.valueOf(entry[0]), area);
					}
				} else {
					order++;
					if (order > 0) {
						// x is clamped so the text stays 10 px inside either edge. The change
						// carries over to later entries in this frame.
						if (x < g.measureTextWidth(entry[0]) / 2) {
							x = g.measureTextWidth(entry[0]) / 2 + 10;
						} else if (x > Screen.width - g.measureTextWidth(entry[0])) {
							x = Screen.width - g.measureTextWidth(entry[0]) - 10;
						}
						GameUtils.drawOutlinedText(CyreRen_CGame.font,
								entry[0], x, y - 55 - (order * 10), 33, 0);
					}
				}
				// Removing and reinserting at i keeps the index valid. When an entry is dropped,
				// the next one shifts into i and waits until the next frame.
				logEntries.removeElementAt(i);
				if (order < 10) {
					entry[1] = String.valueOf(order);
					entry[2] = String.valueOf(type);
					logEntries.insertElementAt(entry, i);
				}
			}
		}
		for (int i = 0; i < 100; i++) {
			projectiles[i].render(g);
		}

		int i = 0;
		while (i < skillCounts[0]) {
			airStrikes[i].draw(g);
			i++;
		}

		TimedStrike strike = timedStrike;
		if (strike.stage != 0 && strike.armed) {
			strike.sprite.setPosition(strike.position.col, strike.position.row);
			strike.sprite.drawRelative(g);
		}

		if (CyreRen_CGame.warningBlink) {
			blinkCounter++;
			// For example, counter values 0 to 4 give phase 0 and draw the warning, and 5 to 9
			// hide it.
			int blinkPhase = blinkCounter / 5 % 2;
			if (blinkPhase == 0) {
				Graphics.drawImage(CyreRen_CGame.warningImage, Screen.width, 0, 24);
				Graphics.drawRegion(CyreRen_CGame.warningImage, 0, 0,
						CyreRen_CGame.warningImage.getWidth(), CyreRen_CGame.warningImage.getHeight(),
						4, 0, 0, 20);
			}
		}

		// frame the screen with the freeze image in all four corners
		if (freezeActive) {
			Graphics.drawImage(CyreRen_CGame.freezeImage, 0, 0, 20);
			Graphics.drawRegion(CyreRen_CGame.freezeImage, 0, 0,
					CyreRen_CGame.freezeImage.getWidth(), CyreRen_CGame.freezeImage.getHeight(), 4,
					Screen.width, 0, 24);
			Graphics.drawRegion(CyreRen_CGame.freezeImage, 0, 0,
					CyreRen_CGame.freezeImage.getWidth(), CyreRen_CGame.freezeImage.getHeight(), 5, 0,
					Screen.height, 36);
			Graphics.drawRegion(CyreRen_CGame.freezeImage, 0, 0,
					CyreRen_CGame.freezeImage.getWidth(), CyreRen_CGame.freezeImage.getHeight(), 2,
					Screen.width, Screen.height, 40);
		}

		if ((rangeLevel > 1 && showRange)) {
			g.setOpaqueColor(-16776961);
			CyreRen_CGame.drawRangeOverlay();
		}
	}

	/**
	 * Copies the stats values, but the equipment and consumable tables are rebuilt around the same
	 * Item objects, and equippedItems ends up as the same array as in the other scene. A null
	 * argument changes nothing.
	 */
	public final void copyFrom(BattleScene other) {
		if (other == null) {
			return;
		}
		String s1;

		System.arraycopy(other.stats, 0, stats, 0, stats.length);
		equipment = new Hashtable();
		Enumeration enumeration = other.equipment.keys();
		for (; enumeration.hasMoreElements(); ) {
			s1 = (String) enumeration.nextElement();
			Item item = (Item) other.equipment.get(s1);
			equipment.put(new StringBuilder(String.valueOf(item.attrs[3]))
					.toString(), item);
		}

		consumables = new Hashtable();
		enumeration = other.consumables.keys();
		for (; enumeration.hasMoreElements(); ) {
			s1 = (String) enumeration.nextElement();
			Item item = (Item) other.consumables.get(s1);
			consumables.put(new StringBuilder(String.valueOf(item.attrs[3]))
					.toString(), item);
		}
		equippedItems = other.equippedItems;
	}

	/**
	 * Every state change also resets actionFlags to the same constant.
	 */
	@Override
	public final boolean setState(int newState) {
		super.setState(newState);
		actionFlags = 1548;
		return true;
	}

	/**
	 * Only touches equipment. For example, a quantity of 3 with 1 removed leaves 2, while 3 with 5
	 * removed drops the item. A negative id or a missing item returns false.
	 */
	public final boolean removeItem(int id, int removeNum) {
		if (id < 0) {
			System.out.println("error: 丢弃物品不存在");
			return false;
		}
		Item item = (Item) this.equipment.get(String.valueOf(id));
		if (item != null) {
			int newNum = item.attrs[2] - removeNum;
			if (newNum > 0) {
				item.attrs[2] = (short) newNum;
			} else {
				this.equipment.remove(String.valueOf(id));
			}
			return true;
		}
		return false;
	}

	/**
	 * Class trigger 4 links on a contact from collideWith mask 2, and 39 or 40 link on contact
	 * mask 12. An entity already linked stays linked while the two hit boxes intersect and is
	 * unlinked once they part.
	 */
	@Override
	public final boolean checkHit(Actor entity) {
		boolean grounded = false;
		switch (GameConfig.triggerParams[entity.classId]) {
		case 4:
			if (linkedActor == entity && linkedActor != null) {
				linkedActor.copyHitBox(1, selfBox);
				copyHitBox(1, otherBox);
				if (linkedActor != entity
						|| GameUtils.rectsIntersect(selfBox,
						otherBox)) {
					return true;
				}
				contactSides = 0;
				linkedActor = null;
				return grounded;
			}
			int topSides = collideWith(entity, 2);
			if ((topSides & 2) == 0) {
				break;
			}
			contactSides = topSides;
			linkedActor = entity;
			return true;

		case 39:
		case 40:
			if (linkedActor == entity && linkedActor != null) {
				linkedActor.copyHitBox(1, selfBox);
				copyHitBox(1, otherBox);
				if (linkedActor != entity
						|| GameUtils.rectsIntersect(selfBox,
						otherBox)) {
					return true;
				}
				contactSides = 0;
				linkedActor = null;
				return grounded;
			}
			int wallSides = collideWith(entity, 12);
			if ((wallSides & 0xc) == 0) {
				break;
			}
			contactSides = wallSides;
			linkedActor = entity;
			return true;
		}
		return grounded;
	}

	/**
	 * A matching item only gains 1. Otherwise the new item gains 1 and is stored under its
	 * attrs[3] key, replacing any item already there. Unlike consumables, there is no 999 cap, and
	 * it always returns true.
	 */
	public final boolean addItem(Item item2added) {
		Enumeration enumeration = equipment.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			Item item = (Item) equipment.get(key);
			if (Item.matches(item, item2added)) {
				item.attrs[2]++;
				return true;
			}
		}

		item2added.attrs[2]++;
		equipment.put(String.valueOf(item2added.attrs[3]), item2added);
		System.out.println("增加装备： " + item2added.getName());
		return true;
	}

	@Override
	public final boolean update() {
		boolean debugMove = false;
		// state 99 lets the keys move the actor freely
		if (KeyInput.isJustPressed(1024)) {
			if (actionId == 99) {
				copyHitBox(1, selfBox);
				setPosition((selfBox[0] + selfBox[2]) >> 1, selfBox[3]);
				animator.addFlags(3);

				setState(0);
			} else {
				actionId = 99;
			}
		}
		if (actionId == 99) {
			// Only one direction applies per frame. 4096 in 8-bit fixed point is 16 px.
			if (KeyInput.isHeld(8)) {
				posX += 4096;
			} else if (KeyInput.isHeld(4)) {
				posX -= 4096;
			} else if (KeyInput.isHeld(1)) {
				posY -= 4096;
			} else if (KeyInput.isHeld(2)) {
				posY += 4096;
			}
			clampPosition();
			debugMove = true;
		}

		if (debugMove) {
			return true;
		} else {
			// When the base update reports false, the rest is skipped but true is still returned.
			if (!super.update()) {
				return true;
			}
			if (hasFlag(1074790400)) {

				// While hitPending is set, a hurt enters state 5 only when pendingData[0] is not 0 or
				// 1, and never in state 5 or during actions 50 and 51. The flag and the guard are
				// cleared either way.
				if (stats[0] > 0 && CyreRen_CGame.currentMap != -1) {
					if (hitPending) {
						if (actionId != 5 && prevActionId != 50 && prevActionId != 51) {
							stunTimer = 20;
							if ((pendingData[0] == 0 || pendingData[0] == 1)) {
								hitDelay = 0;
								pendingData[4] = 0;

							} else {
								switchState(5);
							}
						}
					} else {
						stunTimer = 20;
						switchState(5);
					}
				}
				clearFlags(1074790400);
				hitPending = false;
			}

			// Sets game state 12, shows the banner when ads are on, sends message 14, submits the
			// score and plays sound 20.
			if (hp <= 0) {
				CyreRen_CGame.setGameState(12);
				if (CyreRen_EngineActivity.instance.adsEnabled)
					BannerAdManager.getInstance(
							CyreRen_EngineActivity.instance).show();
				Message msg = new Message();
				msg.what = 14;
				msg.obj = "true";
				CyreRen_EngineActivity.messageHandler.sendMessage(msg);
				CyreRen_EngineActivity.soundPlayer.submitScore(CyreRen_CGame.score);
				CyreRen_EngineActivity.soundPlayer.playEffect(20);
			}
			weaponDamage = weaponTable[weaponIndex][6];
			weaponArea = weaponTable[weaponIndex][5];
			weaponEffect = weaponTable[weaponIndex][4];
			updateGameTimers();
			cooldownCounter++;
			if (cooldownCounter >= weaponTable[weaponIndex][3] - 1) {
				cooldownCounter = weaponTable[weaponIndex][3] - 1;
			}
			// In game states 2 and 23 the timers still run, but movement and clamping are skipped
			// and the method returns false.
			if (CyreRen_CGame.gameState == 2 || CyreRen_CGame.gameState == 23) {
				return false;
			}
			// A dash in state 7 moves at a fixed 2560, which is 10 px per frame, in the sign of
			// moveVelX. Otherwise state 7 uses moveVelX as it is.
			if (actionId == 7) {
				if (dashing) {
					if (moveVelX > 0) {
						velX = 2560;
					} else {
						velX = -2560;
					}
				} else {
					velX = moveVelX;
				}
			}
			moveStep();

			// stick to the platform while standing on it
			if (onPlatform) {
				// Pins the actor to the platform top and stops vertical motion. It lets go when
				// the platform box has zero width or height, or when the actor is more than 2 px
				// past either edge.
				platform.copyHitBox(2, otherBox);
				copyHitBox(1, selfBox);
				posY = otherBox[1] << 8;
				accelY = 0;
				velY = 0;
				if (otherBox[0] == otherBox[2] || otherBox[1] == otherBox[3]) {
					onPlatform = false;
				}
				if (selfBox[2] < otherBox[0] - 2 || selfBox[0] > otherBox[2] + 2) {
					onPlatform = false;
				}
			}
			// keep the actor inside the camera bounds
			if (Camera.bounded) {
				// The margin comes from spriteParams[0] or [2] depending on facing. Velocity is
				// zeroed only when moving toward the bound it has reached.
				short[] bounds = Camera.worldBounds;
				if (getFacing() == 1) {
					if (posX <= (Math.abs(animator.spriteParams[0]) + bounds[0]) << 8
							&& velX <= 0) {
						posX = (Math.abs(animator.spriteParams[0]) + bounds[0]) << 8;
						accelX = 0;
						velX = 0;
					} else if (posX >= (-Math.abs(animator.spriteParams[0]) + bounds[2]) << 8
							&& velX >= 0) {
						posX = (-Math.abs(animator.spriteParams[0]) + bounds[2]) << 8;
						accelX = 0;
						velX = 0;
					}
				} else {
					if (posX <= (Math.abs(animator.spriteParams[2]) + bounds[0]) << 8
							&& velX <= 0) {
						posX = (Math.abs(animator.spriteParams[2]) + bounds[0]) << 8;
						accelX = 0;
						velX = 0;
					} else if (posX >= (-Math.abs(animator.spriteParams[2]) + bounds[2]) << 8
							&& velX >= 0) {
						posX = (-Math.abs(animator.spriteParams[2]) + bounds[2]) << 8;
						accelX = 0;
						velX = 0;
					}
				}
			}
			return true;
		}
	}

	/**
	 * Unlike setState, this also clears initialized, and entering state 3 starts the burst count
	 * from zero.
	 */
	public final boolean switchState(int i) {
		setState(i);

		initialized = false;
		switch (i) {
		case 3:
			shotsFired = 0;
			break;
		}
		return true;
	}

	/**
	 * The reduced count is written to the item even when it is dropped, so a held Item object can
	 * show zero or less. The log masks the id to its low 12 bits.
	 */
	public final boolean removeConsumable(int id, int removeNum) {
		boolean result;

		Item item = (Item) consumables.get(String.valueOf(id));
		if (item == null) {
			System.out.println("丢弃的物品不存在，id =  " + (id & 0xfff));
			result = false;
		} else {
			int newNum = item.attrs[2] - removeNum;
			if (newNum > 0) {
				item.attrs[2] = (short) newNum;
			} else {
				item.attrs[2] = (short) newNum;
				consumables.remove(String.valueOf(id));
			}
			result = true;
		}

		return result;
	}

	/**
	 * Stacks on a matching item up to 999. A new item gains 1 and is stored under its attrs[3]
	 * key, and the method always returns true.
	 */
	public final boolean addConsumable(Item item2added) {
		Enumeration enumeration = consumables.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			Item item = (Item) consumables.get(key);
			if (!Item.matches(item, item2added)) {
				continue;
			}
			item.attrs[2]++;
			if (item.attrs[2] > 999) {
				item.attrs[2] = 999;
			}
			return true;
		}

		item2added.attrs[2]++;
		consumables.put(String.valueOf(item2added.attrs[3]), item2added);
		System.out.println("增加物品： " + item2added.getName());
		return true;
	}

	@Override
	public final byte[][] getFrameData() {
		return new byte[][] {
				frameCodes, new byte[0]
		};
	}

	/**
	 * Zeroes all stats, marks 21 to 24 as -1 and applies level 1. Stats 1, 3 and 4 are read from
	 * slots, and 0 and 2 start equal to 1 and 3. The actor is placed at the bottom centre in fixed
	 * point.
	 */
	public final void resetBattle() {
		for (int i = 0; i < stats.length; i++) {
			stats[i] = 0;
		}
		stats[21] = -1;
		stats[22] = -1;
		stats[23] = -1;
		stats[24] = -1;
		applyLevel(1);
		stats[33] = 1;
		stats[34] = 0;
		stats[4] = readSlot(16401);
		stats[1] = readSlot(16399);
		stats[0] = stats[1];
		stats[3] = readSlot(16400);
		stats[2] = stats[3];
		posX = (Screen.width >> 1) << 8;
		posY = Screen.height << 8;
		//projectile
		for (int i = 0; i < 100; i++) {
			if (projectiles[i] == null) {
				projectiles[i] = new Projectile();
			}
			projectiles[i].reset();
		}
		turretAngle = 0;
		turretWidth = turretImages[0].getWidth();
		turretHeight = turretImages[0].getHeight();
		// mark two round areas on the tile map
		for (int row = 0; row < Screen.height >> 4; row++) {
			for (int col = 0; col < Screen.width >> 4; col++) {
				CyreRen_CGame.tileMap[row][col] = 0;
				if (col >= 25) {
					int dist = (col - 25) * (col - 25) + (row - 30)
							* (row - 30);
					if (dist < 49) {
						CyreRen_CGame.tileMap[row][col] = 1;
					}
				} else {
					int dist = (24 - col) * (24 - col) + (row - 30) * (row - 30);
					if (dist < 49) {
						CyreRen_CGame.tileMap[row][col] = 1;
					}
				}
			}
		}
		for (int i = 0; i < 10; i++) {
			if (airStrikes[i] == null) {
				airStrikes[i] = new AirStrike();
			}
		}
		// Sprites are rebuilt on every reset, so any strike in progress is dropped back to phase
		// 0.
		for (int i = 0; i < 10; i++) {
			airStrikes[i].sprite = new PositionedSprite(GameConfig.animations[3]);
			airStrikes[i].sprite.start(0);
			airStrikes[i].sprite.pendingDelay = 8;
			airStrikes[i].setPhase(0);
		}
		timedStrike.sprite = new PositionedSprite(GameConfig.animations[5]);
		timedStrike.sprite.start(0);
		timedStrike.sprite.pendingDelay = 8;
		timedStrike.setStage(0);
	}

	/**
	 * Walks the actor list from firstActor along nextActor until -1. For each actor with ability
	 * 32 that checkHit links, it pushes this actor out and marks the touched side with the value
	 * 10.
	 */
	public final void resolveCollisions() {
		for (int i = CyreRen_CGame.firstActor; i != -1; i = CyreRen_CGame.nextActor[i]) {
			Actor other = CyreRen_CGame.actors[i];
			if (other.hasAbility(32) && other != this && checkHit(other)
					&& linkedActor != null) {
				Actor entity = linkedActor;
				int temp = 10;
				boolean resolved;
				if (entity == null) {
					resolved = false;
				} else {
					sideLeft = -1;
					sideRight = -1;
					sideTop = -1;
					sideBottom = -1;

					int dy = posY - entity.posY >> 8;
					// Reuses the static selfBox as scratch space, so it holds the other actor's
					// sprite bounds afterwards.
					short[] corner = Actor.selfBox;
					System.arraycopy(entity.animator.spriteParams, 0, corner, 0, 4);

					// a vertical contact skips the horizontal push-out
					contact: {
						// Falling onto a top contact lands and stops all motion, and rising into a
						// bottom contact bounces with y velocity reversed. At rest, an exact edge
						// match marks ground or ceiling. Only when none of these applies is the
						// sideways push below used.
						if (velY > 0) {
							if ((contactSides & 2) != 0) {
								// land on top of the other actor
								posY = entity.posY + (corner[1] << 8);
								sideBottom = temp;
								jumpVel = 0;
								velX = 0;
								reboundVel = 0;
								velY = 0;
								accelY = 0;
								break contact;
							}
						} else if (velY < 0) {
							if ((contactSides & 1) != 0) {
								// bump against its underside
								posY = entity.posY + (corner[3] << 8);
								velY = reboundVel = -velY;
								sideTop = temp;
								break contact;
							}
						} else {
							if (animator.spriteParams[3] + dy == corner[1]) {
								sideBottom = temp;
								break contact;
							}
							if (dy + animator.spriteParams[1] == corner[3]) {
								sideTop = temp;
								break contact;
							}
						}
						if ((contactSides & 4) != 0) {
							if (hasFlag(-2147483647)) {
								sideLeft = temp;
							} else {
								sideRight = temp;
							}
							// The push places this actor just past the other's edge, plus or minus
							// 256, which is 1 px, so the boxes no longer overlap.
							if (sideLeft == temp) {
								posX = (entity.posX + ((entity.animator.spriteParams[2] - animator.spriteParams[0]) << 8));
								posX += 256;
							} else if (sideRight == temp) {
								posX = (entity.posX + ((entity.animator.spriteParams[0] - animator.spriteParams[2]) << 8));
								posX -= 256;
							}
						} else if ((contactSides & 8) != 0) {
							if (!hasFlag(-2147483647)) {
								sideLeft = temp;
							} else {
								sideRight = temp;
							}
							if (sideLeft == temp) {
								posX = (entity.posX + ((entity.animator.spriteParams[2] - animator.spriteParams[0]) << 8));
								posX += 256;
							} else if (sideRight == temp) {
								posX = (entity.posX + ((entity.animator.spriteParams[0] - animator.spriteParams[2]) << 8));
								posX -= 256;
							}
						}
					}
					resolved = true;
				}
				if (resolved) {
					if (sideTop == temp) {
						touchingCeiling = true;
						ceilingContact = true;
					}
					if (sideBottom == temp) {
						onGround = true;
						groundContact = true;
					}
					// Sides are converted into front or back blocking relative to the current
					// facing.
					if ((sideLeft == temp && getFacing() == -1)
							|| (sideRight == temp && getFacing() == 1)) {
						blockedFront = true;
					}
					if ((sideLeft == temp && getFacing() == 1)
							|| (sideRight == temp && getFacing() == -1)) {
						blockedBack = true;
					}
				}

			}
		}
	}

	/**
	 * Searches equipment only, by comparing each parsed key with id, and returns null when there
	 * is no match.
	 */
	public final Item findItemById(int id) {
		Item equipmentItem = null;

		Enumeration enumeration = equipment.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			if (Integer.parseInt(key) != id) {
				continue;
			}
			equipmentItem = (Item) equipment.get(key);
			break;
		}

		return equipmentItem;
	}

	public final void drawTurret() {
		// Each 64 x 256 image is drawn centred on the bottom centre of the screen, where the shots
		// leave, and rotated by -turretAngle around that centre.
		CyreRen_CGame.canvas.saveCanvas();
		// In attack, phase 2 shows fire frame 1 on a shot frame (fireCounter 0) and frame 0
		// otherwise. Phase 1 also uses frame 0. Every other state shows the plain turret.
		switch (actionId) {
		case 0:
			turretImages[weaponIndex].setRotation(true, -turretAngle,
					turretImages[weaponIndex].getWidth() >> 1, 128);
			Graphics.drawRegion(turretImages[weaponIndex], 0, 0, 64, 256, 0, Screen.width >> 1, Screen.height, 3);
			break;

		case 3:
			if (firePhase == 0) {
				turretImages[weaponIndex].setRotation(true, -turretAngle,
						turretImages[weaponIndex].getWidth() >> 1, 128);
				Graphics.drawRegion(turretImages[weaponIndex], 0, 0, 64, 256, 0, Screen.width >> 1, Screen.height, 3);
			} else if (firePhase == 2) {
				if (fireCounter == 0) {
					turretFireImages[weaponIndex][1].setRotation(true, -turretAngle,
							turretFireImages[weaponIndex][1].getWidth() >> 1, 128);
					Graphics.drawRegion(turretFireImages[weaponIndex][1], 0, 0, 64, 256, 0,
							Screen.width >> 1, Screen.height, 3);
				} else {
					turretFireImages[weaponIndex][0].setRotation(true, -turretAngle,
							turretFireImages[weaponIndex][0].getWidth() >> 1, 128);
					Graphics.drawRegion(turretFireImages[weaponIndex][0], 0, 0, 64, 256, 0,
							Screen.width >> 1, Screen.height, 3);
				}
			} else {
				turretFireImages[weaponIndex][firePhase - 1].setRotation(true, -turretAngle,
						turretFireImages[weaponIndex][firePhase - 1].getWidth() >> 1, 128);
				Graphics.drawRegion(turretFireImages[weaponIndex][firePhase - 1], 0, 0, 64, 256, 0,
						Screen.width >> 1, Screen.height, 3);
			}
			break;

		default:
			turretImages[weaponIndex].setRotation(true, -turretAngle,
					turretImages[weaponIndex].getWidth() >> 1, 128);
			Graphics.drawRegion(turretImages[weaponIndex], 0, 0, 64, 256, 0,
					Screen.width >> 1, Screen.height, 3);
			break;
		}
		// Restoring the state saved before the switch keeps the rotation from affecting anything
		// drawn later.
		CyreRen_CGame.canvas.restoreCanvas();
	}

	public final int getItemCount(int itemIndex) {
		// Indices past the equipment types refer to consumables, with 1 << 12 added to the key.
		// For example, with 5 equipment types, index 7 becomes key 4098.
		int storeType = 0;
		if (itemIndex >= AssetInit.equipmentTypes.length) {
			storeType = 1;
			itemIndex -= AssetInit.equipmentTypes.length;
		}
		// store type in the high bits, index in the low 12 bits
		short key = (short) ((storeType << 12) | itemIndex);
		Item item;
		if (storeType == 0) {
			item = (Item) equipment.get(new StringBuilder(String.valueOf(key)).toString());
		} else {
			item = (Item) consumables.get(new StringBuilder(String.valueOf(key)).toString());
		}
		return item == null ? 0 : item.attrs[2];
	}

	public final int getConsumableCount(int type) {
		int key = 0;
		// Types 0, 1 and 2 read consumable keys 4096, 4098 and 4097. Any other type looks up key
		// "0".
		if (type == 0) {
			key = 4096;
		} else if (type == 1) {
			key = 4098;
		} else if (type == 2) {
			key = 4097;
		}
		Item item = (Item) consumables.get(new StringBuilder(String.valueOf(key)).toString());
		return item != null ? item.attrs[2] : 0;
	}

	public final Item[] listUnequipped() {
		Vector vector = new Vector();
		String s;
		Enumeration enumeration = equipment.keys();
		for (; enumeration.hasMoreElements(); ) {
			s = (String) enumeration.nextElement();
			Item item = (Item) equipment.get(s);
			if (item.getEquipState() == 0) {
				vector.addElement(item);
			}
		}

		// Returns null rather than an empty array when every item is equipped or the table is
		// empty.
		if (vector.size() > 0) {
			Item[] items = new Item[vector.size()];
			for (int i = 0; i < items.length; i++) {
				items[i] = (Item) vector.elementAt(i);
			}
			return items;
		}
		return null;
	}

}
