package com.ixlarel.CyreRen.en;

import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.entity.BattleScene;
import com.badlogic.gdx.c_2;
import com.badlogic.gdx.graphics.g2d.g;
import com.compat.lcdui.Graphics;

public final class GameEventListener implements c_2 {
	public static g spriteBatch;
	public static boolean pausedByDialog = false;
	boolean unusedFlag = false;
	private Thread pauseCircleThread;

	@Override
	public final void a() {

		com.badlogic.gdx.g.d
				.setInputProcessor(new TouchInputHandler());

		spriteBatch = new g();
		CyreRen_CGame.graphics = new Graphics(spriteBatch);
		Graphics.init();
		Graphics localGraphics = CyreRen_CGame.graphics;
		int i = Screen.width;
		int j = Screen.height;
		int k = CyreRen_EngineActivity.screenWidth;
		int m = CyreRen_EngineActivity.screenHeight;
		Graphics.setScreenSize(i, j, k, m);

		if (!CyreRen_CGame.transitionReady) {
			CyreRen_CGame.transitionReady = true;
			CyreRen_CGame
					.changeScene(0);
		}
	};

	@Override
	public final void b() {
		com.badlogic.gdx.g.f.glClear(16384);
		spriteBatch.a();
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
		spriteBatch.b();

	};

	@Override
	public final void c() {
		if (CyreRen_CGame.musicOn)
			CyreRen_EngineActivity.gameSession
					.pauseMusic(CyreRen_CGame.musicTrack);
	};

	@Override
	public final void d() {

		if ((!CyreRen_EngineActivity
				.isKeyguardLocked(CyreRen_EngineActivity.instance))
				&& (CyreRen_CGame.musicOn)
				&& (CyreRen_EngineActivity.autoResumeEnabled))
			CyreRen_EngineActivity.gameSession
					.playMusic(CyreRen_CGame.musicTrack);
		BattleScene.fireRequested = false;
		BattleScene.firing = false;
		BattleScene.shotsFired = 0;

	};
}
