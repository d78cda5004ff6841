/*
 * Draws the game through libGDX. create installs TouchInputHandler, builds the shared SpriteBatch
 * and the Graphics wrapper scaled from the game's Screen size to the device size, and starts scene
 * 0 once. Each render clears the screen and lets CyreRen_CGame draw inside one batch pass. It also
 * starts a StartupDelayThread while the pause circle is shown. pause and resume mirror the
 * activity's music handling.
 */
package com.ixlarel.CyreRen.en;

import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.entity.BattleScene;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.compat.lcdui.Graphics;

public final class GameEventListener implements ApplicationListener {
	public static SpriteBatch spriteBatch;
	public static boolean pausedByDialog = false;
	boolean delayDone = false;
	private Thread pauseCircleThread;

	@Override
	public final void create() {

		Gdx.input
				.setInputProcessor(new TouchInputHandler());

		spriteBatch = new SpriteBatch();
		CyreRen_CGame.graphics = new Graphics(spriteBatch);
		Graphics.init();
		Graphics.setScreenSize(Screen.width, Screen.height, CyreRen_EngineActivity.screenWidth,
				CyreRen_EngineActivity.screenHeight);

		// transitionReady is static game state, so a recreated context does not restart the game
		// at scene 0.
		if (!CyreRen_CGame.transitionReady) {
			CyreRen_CGame.transitionReady = true;
			CyreRen_CGame
					.changeScene(0);
		}
	};

	@Override
	public final void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();
		spriteBatch.c();
		

		// One delay thread a pause circle, started on its first frame; the thread closes the circle.
		if (CyreRen_MyDialog.isshowPauseCircle)
		{
			if (pauseCircleThread == null) {
				pauseCircleThread = new StartupDelayThread(this);
				pauseCircleThread.start();
			}
		}
		else
			pauseCircleThread = null;
		CyreRen_CGame.instance.drawFrame();
		spriteBatch.end();

	};

	@Override
	public final void pause() {
		if (CyreRen_CGame.musicOn)
			CyreRen_EngineActivity.soundPlayer
					.pauseMusic(CyreRen_CGame.musicTrack);
	};

	@Override
	public final void resume() {

		// Music restarts only when the screen is unlocked, music is on and auto resume is enabled.
		if ((!CyreRen_EngineActivity
				.isKeyguardLocked(CyreRen_EngineActivity.instance))
				&& (CyreRen_CGame.musicOn)
				&& (CyreRen_EngineActivity.autoResumeEnabled))
			CyreRen_EngineActivity.soundPlayer
					.playMusic(CyreRen_CGame.musicTrack);
		BattleScene.fireRequested = false;
		BattleScene.firing = false;
		BattleScene.shotsFired = 0;

	};
}
