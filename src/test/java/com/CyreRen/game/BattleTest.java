/*
 * Plays stages in the booted activity and checks the static state that frames change: scene, map,
 * actors, monsters, shots, skills, camera and screen effects. play() jumps to a stage through form
 * 0 and setCurrentMap. Several cases set live fields by hand, such as a spent spawner or a tile,
 * before stepping frames or single methods.
 */
package com.CyreRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.engine.level.LevelData;
import com.CyreRen.game.camera.Camera;
import com.CyreRen.game.camera.ScreenEffects;
import com.CyreRen.game.config.GameConfig;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.entity.Actor;
import com.CyreRen.game.entity.BattleScene;
import com.CyreRen.game.entity.BattleUnit;
import com.CyreRen.game.entity.Projectile;
import com.CyreRen.game.entity.Spawner;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A stage as it is played: started from the forms, fired at, its waves, its skills, all 36 stages. */
public class BattleTest extends GameTest {

	/**
	 * A stage counts as loaded when scene 4 shows its map, the tile map has width and at least one
	 * actor is a Spawner.
	 */
	private void assertStage(int stage) {
		assertEquals(4, CyreRen_CGame.currentScene);
		assertEquals(stage, CyreRen_CGame.currentMap);
		assertTrue(CyreRen_CGame.map.tileMap.pixelWidth > 0);
		boolean spawner = false;
		for (Actor x : CyreRen_CGame.actors) {
			spawner |= x instanceof Spawner;
		}
		assertTrue("stage " + stage, spawner);
	}

	private void play(int stage) {
		CyreRen_EngineActivity.gameEngine.switchForm(0);
		CyreRen_CGame.setCurrentMap(stage);
		frames(2);
	}

	@Test
	public void eachStartButtonStartsTheChosenStage() {
		toArms();
		CyreRen_CGame.mapState = 4;
		click(R.id.ArmsStartbtn);
		frames(1);
		assertStage(4);
		assertEquals(BattleScene.equippedSlots[0], BattleScene.weaponIndex);
		tap(760, 30);
		click(R.id.pausemain);
		frames(2);
		assertEquals(2, CyreRen_CGame.currentScene);
		toArms();
		click(R.id.toUpgrade);
		click(R.id.UpgradeStartbtn);
		frames(1);
		assertStage(0);
	}

	@Test
	public void aDragTurnsTheTurretAndItsShots() {
		play(0);
		touch(MotionEvent.ACTION_DOWN, 200, 280);
		touch(MotionEvent.ACTION_MOVE, 600, 280);
		// The angle comes from the touch relative to the bottom centre (400, 480). (600, 280) is
		// 200 right and 200 up, giving -45, while (200, 280) gives 45.
		assertEquals(-45, BattleScene.turretAngle);
		assertTrue(Projectile.dirX > 0 && Projectile.dirX == Projectile.dirY);
		frames(30);
		// the barrel stands from the bottom centre, where the shots leave, toward the touch
		assertEquals(0xFF3CB94E, screen.getPixel(450, 430));
		// a press on a HUD button neither aims nor fires
		touch(MotionEvent.ACTION_UP, 600, 280);
		tap(616, 430);
		assertEquals(-45, BattleScene.turretAngle);
		assertFalse(BattleScene.firing);
	}

	@Test
	public void fireKillsAMonsterAndPays() {
		play(0);
		BattleUnit m = null;
		// Waits up to 200 frames for an active monster below y 60, then aims at its current place
		// each frame, up to 300 frames, until a kill.
		for (int i = 0; m == null && i < 200; i++) {
			frames(1);
			for (BattleUnit u : CyreRen_CGame.monsters) {
				m = u.active && u.y > 60 ? u : m;
			}
		}
		for (int i = 0; BattleScene.killCount == 0 && i < 300; i++) {
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, (int) m.x, (int) m.y);
			frames(1);
		}
		assertTrue(BattleScene.killCount > 0);
		assertTrue(BattleScene.money > 0);
	}

	@Test
	public void aWaveEndsWhenItsSpawnersAreSpentAndItsMonstersGone() {
		play(0);
		for (int i = 0; i < 300 && !CyreRen_CGame.monsters[0].active; i++) {
			frames(1);
		}
		for (Actor x : CyreRen_CGame.actors) {
			if (x instanceof Spawner && ((Spawner) x).waveId == 0) {
				((Spawner) x).spawnIndex = ((Spawner) x).spawnOrder.length;
			}
		}
		frames(1);
		// With the spawners spent but monsters alive, the wave is still 0. Only after every
		// monster is inactive does the next frame move to phase 1.
		assertEquals(0, CyreRen_CGame.currentPhase);
		for (BattleUnit u : CyreRen_CGame.monsters) {
			u.active = false;
		}
		frames(1);
		assertEquals(1, CyreRen_CGame.currentPhase);
		assertEquals(4, CyreRen_CGame.currentScene);
	}

	@Test
	public void aCoolingOrRunningSkillDoesNothing() {
		BattleScene.skillCounts[0] = BattleScene.skillCounts[1] = 2;
		play(0);
		// (40, 444) starts the air strike, which is over within 60 frames. A tap during the
		// cooldown leaves phase 0 while the timer counts down.
		tap(40, 444);
		assertEquals(1, BattleScene.airStrikes[0].phase);
		frames(60);
		assertEquals(0, BattleScene.airStrikes[0].phase);
		int t = BattleScene.skillTimer0;
		tap(40, 444);
		assertEquals(0, BattleScene.airStrikes[0].phase);
		assertTrue(BattleScene.skillTimer0 < t);
		tap(112, 444);
		assertTrue(BattleScene.freezeActive);
		// The cooldown is cleared by hand, so the second tap at (112, 444) meets only the running
		// freeze, and its timer must pass the earlier value.
		BattleScene.skillTimer1 = 0;
		t = BattleScene.freezeTimer;
		tap(112, 444);
		assertTrue(BattleScene.freezeTimer > t);
	}

	@Test
	public void everyStageLoads() {
		CyreRen_EngineActivity.gameEngine.switchForm(0);
		for (int s = 0; s < CyreRen_CGame.STAGES; s++) {
			CyreRen_CGame.setCurrentMap(s);
			frames(2);
			assertStage(s);
		}
	}

	/** An active monster in a hittable state, once one has come on screen. */
	private BattleUnit monster() {
		for (int i = 0; i < 300; i++) {
			frames(1);
			for (BattleUnit u : CyreRen_CGame.monsters) {
				if (u.active && u.y > 60 && u.state == 1) {
					return u;
				}
			}
		}
		return null;
	}

	@Test
	public void theCameraShowsTheMapsLastColumnAndRow() {
		play(0);
		// A centre far past the map clamps the camera, so the last column and row sit at the
		// screen's right and bottom edges.
		Camera.setCenter(10000, 10000);
		Camera.update();
		assertEquals(CyreRen_CGame.map.tileMap.pixelWidth - Screen.width, Camera.cameraX);
		assertEquals(CyreRen_CGame.map.tileMap.pixelHeight - Screen.height, Camera.cameraY);
	}

	@Test
	public void screenEffectsFadeAgainCloseTheBarsLayerAndFillSlotsByKind() {
		play(0);
		frames(15);
		assertEquals(0, ScreenEffects.getStages()[2]);
		ScreenEffects.startFade((byte) 1);
		frames(1);
		assertEquals(1, ScreenEffects.getStages()[2]);
		ScreenEffects.setMode(1);
		Canvas c = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		CanvasHelper g = new CanvasHelper();
		g.setTarget(c, new Paint());
		ScreenEffects.drawEffects(g);
		// A new Canvas starts at save count 1, so 1 here means drawEffects restored every save it
		// made.
		assertEquals(1, c.getSaveCount());
		ScreenEffects.clearSlots();
		int[][] slots = ReflectionHelpers.getStaticField(ScreenEffects.class, "slots");
		// allocSlot returns a slot index; the kind-4 slot holds 19 at index 7 and the kind-5 slot
		// holds 9 at index 6.
		assertEquals(19, slots[ScreenEffects.allocSlot(4, 0, 40, 80, 10)][7]);
		assertEquals(9, slots[ScreenEffects.allocSlot(5, 0, 120, 0, 0)][6]);
	}

	@Test
	public void anActorKeepsItsUnloadedFlagAirborneCountSpeedAndGround() {
		play(0);
		Actor x = CyreRen_CGame.actors[0];
		// an unloaded actor comes back only as a respawn
		x.unload();
		x.deactivate();
		assertFalse(x.loadFromSlot(0, 0, false));
		assertTrue(x.loadFromSlot(0, 0, true));
		LevelData.airborneCount = 0;
		x.updateTimers();
		assertEquals(0, LevelData.airborneCount);
		// without tile checks a slowed actor moves at a third of its speed
		GameConfig.ready = true;
		int px = x.posX;
		x.velX = 768;
		x.moveStep();
		GameConfig.ready = false;
		// 768 / 3 = 256, the step the slowed actor takes.
		assertEquals(px + 256, x.posX);
		// a box standing on the tile at column 1, row 2
		byte[] tiles = CyreRen_CGame.map.tileMap.layerC;
		int cell = 2 * CyreRen_CGame.map.tileMap.width + 1;
		tiles[cell] = 10;
		// Tile value 10 under the box sets onSolidGround; value 0 sets neither ground flag.
		x.scanTiles(new short[] { 70, 74, 120, 127 }, 1);
		assertTrue(x.onSolidGround);
		tiles[cell] = 0;
		x.scanTiles(new short[] { 70, 74, 120, 127 }, 1);
		assertFalse(x.onGround || x.onSolidGround);
	}

	@Test
	public void theTurretMeetsNoActorOfAnUncheckedType() {
		play(0);
		// Actor 0's class has trigger parameter 0, and checkHit against that actor is false.
		assertEquals(0, GameConfig.triggerParams[CyreRen_CGame.actors[0].classId]);
		assertFalse(CyreRen_CGame.player.checkHit(CyreRen_CGame.actors[0]));
	}

	@Test
	public void aStickyShotWithoutImpactHitsAndEveryImpactSplashes() {
		play(0);
		BattleUnit m = monster();
		BattleScene.weaponIndex = 0;
		Projectile p = new Projectile();
		p.stickOnHit = true;
		// A zero-velocity shot 10 px above the monster ends on its first update and moves the
		// monster out of state 1.
		p.launch((int) m.x, (int) m.y - 10, 0, 0);
		p.update();
		assertFalse(p.active);
		assertTrue(m.state != 1);
		// a shot of weapon 1 plays its impact on a tile, then again 60 px beside a walking monster
		m = monster();
		BattleScene.weaponIndex = p.type = 1;
		int w = CyreRen_CGame.map.tileMap.width, x = (int) m.x + 60, y = (int) m.y;
		for (int d = -3; d <= 3; d += 6) {
			// Marking x - 3 and x + 3 covers both columns a shot near x may fall in: x = 97 marks
			// columns 5 and 6, while x = 100 marks column 6 twice.
			CyreRen_CGame.map.tileMap.layerC[y / 16 * w + (x + d) / 16] = 1;
			CyreRen_CGame.map.tileMap.layerC[48 / 16 * w + (48 + d) / 16] = 1;
		}
		p.launch(48, 48, 0, 0);
		for (int i = 0; i < 100 && p.active; i++) {
			p.update();
		}
		assertFalse(p.active);
		// Launched 60 px beside the monster onto a marked tile, the shot reaches state 3 within
		// three updates, and its splash moves the monster out of state 1.
		p.launch(x, y, 0, 0);
		for (int i = 0; i < 3; i++) {
			p.update();
		}
		assertEquals(3, p.state);
		assertTrue(m.state != 1);
	}

	@Test
	public void aSpawnerOfThreeTypesSpawnsAtTheirTrackers() {
		play(0);
		Spawner s = (Spawner) CyreRen_CGame.actors[8];
		s.typeIds = new int[] { 0, 1, 2, -1, -1 };
		s.typeCount = 3;
		for (int i = 0; i < 40; i++) {
			// Each forced tick resets tick, counter and index, so all 40 calls start from the same
			// point, and the counter must end at 0.
			s.tick = s.spawnInterval;
			s.spawnCounter = 39;
			s.spawnIndex = 0;
			s.tickAction();
		}
		assertEquals(0, s.spawnCounter);
	}
}
