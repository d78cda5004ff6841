/*
 * Checks the main menu's buttons and its quit dialog by clicking their views, then reads what
 * followed. It looks at the next started activity, the music player, the last sound id,
 * BattleScene money and whether the process was killed. opensUrl serves the link buttons of both
 * the menu and the dialog.
 */
package com.CyreRen.clmobi.gameEngine.Form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameTest;
import com.CyreRen.game.entity.BattleScene;
import com.CyreRen.platform.util.SoundPlayer;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The main menu's Options, More, Rate, Free and Exit, and the quit dialog the back key opens too. */
public class MainMenuTest extends GameTest {

	/**
	 * Takes the next activity started after the click and checks that it is a VIEW intent for url.
	 */
	void opensUrl(int id, String url) {
		click(id);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}

	@Test
	public void optionsSwitchMusicAndSoundOffAndOn() {
		MediaPlayer music = ReflectionHelpers.<MediaPlayer[]> getField(CyreRen_EngineActivity.soundPlayer, "mediaPlayers")[0];
		assertTrue(music.isPlaying());
		click(R.id.mainoption);
		click(R.id.musicswitch);
		click(R.id.soundswitch);
		assertFalse(music.isPlaying());
		click(R.id.optionClose);
		assertNull(dialog());
		SoundPlayer.lastSoundId = -1;
		click(R.id.mainoption);
		assertEquals(-1, SoundPlayer.lastSoundId);
		click(R.id.musicswitch);
		click(R.id.soundswitch);
		assertTrue(music.isPlaying());
		click(R.id.optionClose);
		click(R.id.mainoption);
		assertEquals(24, SoundPlayer.lastSoundId);
	}

	@Test
	public void moreAndRateOpenTheirPages() {
		opensUrl(R.id.mainmore, "http://list.promo.example/?tag=menu");
		opensUrl(R.id.mainrate, "market://details?id=com.ixlarel.CyreRen.en");
	}

	@Test
	public void freeStaysUnpaid() {
		BattleScene.money = 100;
		click(R.id.mainfree);
		frames(3);
		assertEquals(100, BattleScene.money);
	}

	@Test
	public void backOpensTheQuitDialogWithMoreRateAndClose() {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
		assertNotNull(view(R.id.QuitQuit));
		opensUrl(R.id.QuitMore, "http://list.moregames.example/?tag=crosspromo");
		opensUrl(R.id.QuitRate, "market://details?id=com.ixlarel.CyreRen.en");
		click(R.id.QuitClose);
		assertNull(dialog());
		assertFalse(CyreRen_MainMenuForm.haveKeyPressed);
	}

	@Test
	public void exitQuitSavesAndEnds() throws Exception {
		click(R.id.mainexit);
		BattleScene.money = 1234;
		click(R.id.QuitQuit);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(CyreRen_CGame.canDraw);
		start();
		assertEquals(1234, BattleScene.money);
	}
}
