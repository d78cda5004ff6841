/*
 * Boots the activity and walks its core paths: the menu scene after boot, a music track that
 * failed to open, area taps on the city map, and a stage's aiming, firing, skills and pause
 * button. After each step it checks static fields of CyreRen_CGame and BattleScene.
 */
package com.CyreRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.CyreRen.game.entity.BattleScene;
import com.CyreRen.game.entity.Projectile;
import com.CyreRen.platform.util.SoundPlayer;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

import org.junit.Test;

/** The core as the activity drives it: boot, city map, a stage and its touches. */
public class CyreRen_CGameTest extends GameTest {

	@Test
	public void bootsToTheMainMenuWithSound() {
		assertEquals(2, CyreRen_CGame.currentScene);
		assertNotNull(a.findViewById(R.id.mainstart));
		assertTrue(CyreRen_CGame.soundReady && CyreRen_CGame.musicOn && CyreRen_CGame.resourcesLoaded);
		assertNotNull(CyreRen_CGame.moneyBitmap);
	}

	@Test
	public void aTrackWhoseFileFailedToOpenPlaysNothing() {
		SoundPlayer sound = new SoundPlayer(a);
		sound.loadMusic(new String[] { "sound/music0.wav", "sound/none.wav" }, a, new boolean[] { true, true });
		sound.playMusic(1);
		assertEquals(0, CyreRen_CGame.musicTrack);
	}

	@Test
	public void cityMapOpensTheLevelsOfAnOpenAreaOnly() {
		a.findViewById(R.id.mainstart).performClick();
		frames(2);
		assertEquals(11, CyreRen_CGame.currentScene);
		// (400, 150) lies on a shut area and leaves scene 11; (160, 150) opens area 0's level
		// choose in scene 30.
		tap(400, 150);
		assertEquals(11, CyreRen_CGame.currentScene);
		tap(160, 150);
		assertEquals(30, CyreRen_CGame.currentScene);
		assertEquals(0, CyreRen_CGame.areaIndex);
		assertNotNull(a.findViewById(R.id.LevelNext));
	}

	@Test
	public void stageStartsAimsFiresAndRefusesASpentSkill() {
		CyreRen_EngineActivity.gameEngine.switchForm(0);
		CyreRen_CGame.setCurrentMap(0);
		frames(2);
		assertEquals(4, CyreRen_CGame.currentScene);
		assertEquals(0, CyreRen_CGame.currentMap);
		assertNotNull(CyreRen_CGame.map);
		assertTrue(CyreRen_CGame.firstActor >= 0);
		touch(MotionEvent.ACTION_DOWN, 200, 280);
		// A touch down at (200, 280), left of and above the bottom centre, aims at 45 and starts
		// firing at once.
		assertEquals(45, BattleScene.turretAngle);
		assertTrue(BattleScene.firing);
		frames(20);
		boolean shot = false;
		for (Projectile p : BattleScene.projectiles) {
			shot |= p.active;
		}
		assertTrue(shot);
		touch(MotionEvent.ACTION_UP, 200, 280);
		assertFalse(BattleScene.firing);
		// With a count of 0 the air strike is refused. With a count of 1 and the timer cleared,
		// the tap starts phase 1, and 120 frames later a monster has spawned.
		BattleScene.skillCounts[0] = 0;
		tap(40, 444);
		assertEquals(0, BattleScene.airStrikes[0].phase);
		BattleScene.skillCounts[0] = 1;
		BattleScene.skillTimer0 = 0;
		tap(40, 444);
		assertEquals(1, BattleScene.airStrikes[0].phase);
		frames(120);
		assertTrue(CyreRen_CGame.spawnedCount > 0);
	}

	@Test
	public void pauseButtonOpensThePauseDialog() {
		CyreRen_EngineActivity.gameEngine.switchForm(0);
		CyreRen_CGame.setCurrentMap(0);
		frames(2);
		// The tap at (760, 30) sets menuOpen and shows the pause dialog.
		tap(760, 30);
		assertTrue(CyreRen_CGame.menuOpen);
		assertTrue(com.CyreRen.changle.systemui.CyreRen_MyDialog.isshowPauseDialog);
	}
}
