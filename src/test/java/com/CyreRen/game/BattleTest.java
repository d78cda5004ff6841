package com.CyreRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.CyreRen.game.entity.Actor;
import com.CyreRen.game.entity.BattleScene;
import com.CyreRen.game.entity.BattleUnit;
import com.CyreRen.game.entity.Projectile;
import com.CyreRen.game.entity.Spawner;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

import org.junit.Test;

/** A stage as it is played: started from the forms, fired at, its waves, its skills, all 36 stages. */
public class BattleTest extends GameTest {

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
}
