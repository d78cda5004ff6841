/*
 * Each test puts the game into a battle, forces an outcome by writing the static fields of
 * CyreRen_CGame and BattleScene, and runs frames so the game loop reacts to them. It then presses
 * the end dialog's buttons and checks where the game moved. The game loop only sees a change on
 * the frames after a field is written, so each assignment comes before its frames call. start()
 * builds a new process, so what survives it was saved.
 */
package com.CyreRen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.clmobi.gameEngine.Form.CyreRen_LevelChooseForm;
import com.CyreRen.game.entity.BattleScene;
import com.CyreRen.game.entity.Spawner;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A stage ends: won, lost, paused from the HUD or by the system; what a win pays and saves outlives a restart. */
public class StageEndTest extends GameTest {

	/** Level choose, arms, Start: stage 1 runs. */
	void battle() {
		toArms();
		click(R.id.ArmsStartbtn);
		frames(2);
		assertEquals(4, CyreRen_CGame.currentScene);
	}

	/** The turret left with hp percent of its life and every wave spent: the frames that follow win the stage. */
	void win(int percent) {
		// Multiplies before dividing so a small percent keeps its share under integer division.
		// With maxHp 1000 and percent 50 this gives 500.
		BattleScene.hp = BattleScene.maxHp * percent / 100;
		// Walks the actor list from firstActor along nextActor until the -1 end marker.
		for (int i = CyreRen_CGame.firstActor; i != -1; i = CyreRen_CGame.nextActor[i]) {
			if (CyreRen_CGame.actors[i] instanceof Spawner) {
				Spawner s = (Spawner) CyreRen_CGame.actors[i];
				// Moving spawnIndex to the end of spawnOrder leaves the spawner with no wave to
				// spawn.
				s.spawnIndex = s.spawnOrder.length;
			}
		}
		// Together with the spent spawners, no monster is active or to come, which is the
		// condition the frames below turn into a win.
		for (int i = 0; i < CyreRen_CGame.monsters.length; i++) {
			CyreRen_CGame.monsters[i].active = false;
		}
		frames(10);
		assertTrue(CyreRen_MyDialog.isshowWindialog);
		assertTrue(CyreRen_CGame.levelWon);
	}

	/**
	 * Depth-first search: true if v or any view under it is an instance of c. A view that is not a
	 * ViewGroup skips the loop and is tested alone.
	 */
	static boolean holds(View v, Class<?> c) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (holds(((ViewGroup) v).getChildAt(i), c)) {
				return true;
			}
		}
		return c.isInstance(v);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	MediaPlayer music() {
		// Reads the private mediaPlayers array by reflection and picks the player of the current
		// track. It breaks if that field is renamed.
		return ReflectionHelpers.<MediaPlayer[]> getField(CyreRen_EngineActivity.soundPlayer, "mediaPlayers")[CyreRen_CGame.musicTrack];
	}

	@Test
	public void winNextPaysMovesOnSavesAndLevelChooseShowsItAfterARestart() throws InterruptedException {
		// A full-health win gives rank 1, three stars and 1000 gold. After Next the gold is paid
		// and stage 2 (map 1) starts. The same values after start() show that they were saved.
		battle();
		win(100);
		assertEquals(1, CyreRen_CGame.rank);
		assertEquals(3, CyreRen_CGame.stageStars[0]);
		assertEquals("1000", text(R.id.goldwintext));
		assertEquals("100%", text(R.id.bashwintext));
		click(R.id.winNext);
		frames(2);
		assertNull(dialog());
		assertEquals(1000, BattleScene.money);
		assertEquals(1, BattleScene.pendingGold);
		assertEquals(1, CyreRen_CGame.currentMap);
		assertEquals(4, CyreRen_CGame.currentScene);
		start();
		assertEquals(1000, BattleScene.money);
		assertEquals(1, BattleScene.pendingGold);
		toLevels();
		// stage 1 selected with three stars (action 3 + 3 * 2); stage 2 opens on a press
		assertEquals(9, CyreRen_LevelChooseForm.sublevel[0].Cobj_aniPlayer.animator.actionId);
		tap(390, 170);
		assertEquals(2, CyreRen_LevelChooseForm.sublevel[1].Cobj_aniPlayer.animator.actionId);
	}

	@Test
	public void winRetryReplaysUnpaidAndMoreAndRateOpenTheirPages() {
		battle();
		win(50);
		assertEquals(2, CyreRen_CGame.stageStars[0]);
		assertEquals("500", text(R.id.goldwintext));
		click(R.id.winMore);
		// getNextStartedActivity takes the intent off the queue, so each check sees only the
		// intent its own click started.
		assertEquals("http://list.moregames.example/?tag=crosspromo", shadowOf(a).getNextStartedActivity().getDataString());
		click(R.id.winRate);
		assertEquals("market://details?id=com.ixlarel.CyreRen.en", shadowOf(a).getNextStartedActivity().getDataString());
		click(R.id.winRety);
		frames(2);
		assertNull(dialog());
		assertEquals(0, BattleScene.money);
		assertEquals(0, CyreRen_CGame.currentMap);
		assertEquals(4, CyreRen_CGame.currentScene);
		assertEquals(BattleScene.maxHp, BattleScene.hp);
	}

	@Test
	public void winningTheLastStageEndsTheGameAtTheMainMenu() {
		// Goes straight to stage 36 (map 35) without battle(). A 20% win there scores one star,
		// and Next on it offers the main menu instead of another stage.
		CyreRen_EngineActivity.gameEngine.switchForm(0);
		CyreRen_CGame.setCurrentMap(35);
		frames(2);
		win(20);
		assertEquals(1, CyreRen_CGame.stageStars[35]);
		click(R.id.winNext);
		assertNotNull(view(R.id.winMainmenu));
		click(R.id.winMainmenu);
		frames(2);
		assertEquals(2, CyreRen_CGame.currentScene);
		assertEquals(0, CyreRen_CGame.musicTrack);
		assertNotNull(a.findViewById(R.id.mainstart));
	}

	@Test
	public void defeatOffersRetryAndTheLevels() {
		battle();
		// Zero health makes the next frames show the defeat dialog in scene 12.
		BattleScene.hp = 0;
		frames(3);
		assertEquals(12, CyreRen_CGame.currentScene);
		assertTrue(CyreRen_MyDialog.isshowFaildialog);
		// the defeat's banner, through the ad union and its stand-in
		assertTrue(holds(a.getWindow().getDecorView(), com.google.ads.AdView.class));
		// Retry restores full health in scene 4. A second defeat then checks the other button,
		// which closes the dialog and opens the level choice in scene 30.
		click(R.id.lostretry);
		frames(2);
		assertEquals(4, CyreRen_CGame.currentScene);
		assertEquals(BattleScene.maxHp, BattleScene.hp);
		BattleScene.hp = 0;
		frames(3);
		click(R.id.lostlevels);
		assertNull(dialog());
		assertEquals(30, CyreRen_CGame.currentScene);
		assertNotNull(a.findViewById(R.id.LevelNext));
	}

	@Test
	public void pauseResumesOrLeavesToTheMainMenu() {
		battle();
		// The tap at the top-right corner opens the pause dialog. After resume, a press in the
		// field sets firing, which shows that input reaches the battle again.
		tap(760, 30);
		assertTrue(CyreRen_MyDialog.isshowPauseDialog);
		click(R.id.pauseresume);
		assertFalse(CyreRen_CGame.menuOpen);
		touch(MotionEvent.ACTION_DOWN, 200, 280);
		assertTrue(BattleScene.firing);
		touch(MotionEvent.ACTION_UP, 200, 280);
		tap(760, 30);
		click(R.id.pausemain);
		frames(2);
		assertEquals(2, CyreRen_CGame.currentScene);
		assertEquals(-1, CyreRen_CGame.currentMap);
		assertEquals(0, CyreRen_CGame.musicTrack);
		assertTrue(music().isPlaying());
		assertNotNull(a.findViewById(R.id.mainstart));
	}

	@Test
	public void appResumedInABattleWaitsBehindThePauseCircle() throws InterruptedException {
		battle();
		// Pausing the activity stops the music. Resuming starts it again but holds the battle
		// behind the pause circle, so a press does not fire.
		new Instrumentation().callActivityOnPause(a);
		assertFalse(music().isPlaying());
		new Instrumentation().callActivityOnResume(a);
		assertTrue(music().isPlaying());
		assertTrue(CyreRen_MyDialog.isshowPauseCircle);
		assertTrue(CyreRen_CGame.dialogOpen);
		touch(MotionEvent.ACTION_DOWN, 200, 280);
		assertFalse(BattleScene.firing);
		frames(5);
		// one thread times the circle, however many frames it shows for
		assertEquals(1, Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getSimpleName().equals("StartupDelayThread")).count());
		// The circle is timed by a thread on wall-clock time, so frames alone cannot end it. The
		// loop keeps stepping for up to 20 s, and the asserts below fail if the circle is still
		// up.
		for (long end = System.nanoTime() + 20_000_000_000L; CyreRen_MyDialog.isshowPauseCircle && System.nanoTime() < end;) {
			frames(5);
		}
		assertFalse(CyreRen_MyDialog.isshowPauseCircle);
		assertFalse(CyreRen_CGame.dialogOpen);
		touch(MotionEvent.ACTION_DOWN, 200, 280);
		assertTrue(BattleScene.firing);
	}
}
