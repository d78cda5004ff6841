/*
 * Checks SaveManager under one save name. Loading a missing save returns false. A save followed by
 * a load restores every checked field of CyreRen_CGame and BattleScene, even after those fields
 * were zeroed or nulled. With external storage mounted, hasSave turns true once a save exists.
 */
package com.CyreRen.game.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameTest;
import com.CyreRen.game.entity.BattleScene;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class SaveManagerTest extends GameTest {

	@Test
	public void gameRoundTripsEveryFieldAndAMissingSaveLoadsNothing() {
		String name = "EVIL_HUNTER2_GAME";
		// Runs before any save under this name in the test, so false here means no save was found.
		assertFalse(SaveManager.loadGame(name));
		CyreRen_CGame.currentMap = 5;
		CyreRen_CGame.playerScore = 77;
		CyreRen_CGame.killCount = 9;
		CyreRen_CGame.stageStars[3] = 2;
		BattleScene.money = 4321;
		BattleScene.pendingGold = 12;
		BattleScene.skillCounts[4] = 5;
		BattleScene.weaponUnlocked[6] = true;
		BattleScene.equippedSlots = new int[] { 6, -1, 0 };
		// Copies are taken before the save so the expected values share no arrays with what the
		// load writes.
		int[] stars = CyreRen_CGame.stageStars.clone(), skills = BattleScene.skillCounts.clone();
		boolean[] guns = BattleScene.weaponUnlocked.clone();
		assertTrue(SaveManager.saveGame(name));
		CyreRen_CGame.playerScore = CyreRen_CGame.killCount = BattleScene.money = BattleScene.pendingGold = 0;
		CyreRen_CGame.currentMap = -1;
		// Nulling the arrays shows that loadGame builds them anew rather than filling existing
		// ones.
		CyreRen_CGame.stageStars = BattleScene.skillCounts = BattleScene.equippedSlots = null;
		BattleScene.weaponUnlocked = null;
		assertTrue(SaveManager.loadGame(name));
		// The saved map 5 comes back in mapFlag; currentMap, set to -1 above, is not checked.
		assertEquals(5, CyreRen_CGame.mapFlag);
		assertEquals(77, CyreRen_CGame.playerScore);
		assertEquals(9, CyreRen_CGame.killCount);
		assertArrayEquals(stars, CyreRen_CGame.stageStars);
		assertEquals(4321, BattleScene.money);
		assertEquals(12, BattleScene.pendingGold);
		assertArrayEquals(skills, BattleScene.skillCounts);
		assertArrayEquals(guns, BattleScene.weaponUnlocked);
		assertArrayEquals(new int[] { 6, -1, 0 }, BattleScene.equippedSlots);
	}

	@Test
	public void aSaveIsFoundWithExternalStorageMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertFalse(SaveManager.hasSave("EVIL_HUNTER2_GAME"));
		assertTrue(SaveManager.saveGame("EVIL_HUNTER2_GAME"));
		assertTrue(SaveManager.hasSave("EVIL_HUNTER2_GAME"));
	}
}
