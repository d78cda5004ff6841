package com.CyreRen.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.CyreRen.ads.BannerAdManager;
import com.CyreRen.game.entity.BattleScene;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.ixlarel.CyreRen.en.GameEventListener;
import com.ixlarel.CyreRen.en.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The game started as its host starts it, on an 800 x 480 landscape screen, and driven by touches and clicks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {
	protected CyreRen_EngineActivity a;
	final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

	/** A new process: a new game's state, then the activity boots, reading the saved game if there is one. */
	@Before
	public void start() throws InterruptedException {
		a = newProcess().get();
		frames(3);
	}

	/** What a new process of the game starts with, then the activity as its host builds it. */
	public static ActivityController<CyreRen_EngineActivity> newProcess() throws InterruptedException {
		if (CyreRen_CGame.instance != null) {
			// the forms' network-check threads of the last run end within 250 ms
			Thread.sleep(300);
		}
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		CyreRen_CGame.instance = null;
		ReflectionHelpers.setStaticField(BannerAdManager.class, "instance", null);
		CyreRen_CGame.transitionReady = false;
		CyreRen_CGame.canDraw = true;
		GameEventListener.pausedByDialog = false;
		BattleScene.money = BattleScene.pendingGold = 0;
		BattleScene.skillCounts = new int[11];
		BattleScene.weaponUnlocked = new boolean[10];
		BattleScene.equippedSlots = new int[] { -1, -1, -1 };
		return Robolectric.buildActivity(CyreRen_EngineActivity.class).setup();
	}

	protected void frames(int n) {
		for (; n > 0; n--) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			View v = a.getWindow().getDecorView();
			v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
			v.layout(0, 0, 800, 480);
			v.draw(new Canvas(screen));
		}
	}

	protected void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		a.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** The open dialog, else null. */
	protected static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The view id in the open dialog, else in the window. */
	protected View view(int id) {
		Dialog d = dialog();
		return d != null ? d.findViewById(id) : a.findViewById(id);
	}

	protected void click(int id) {
		view(id).performClick();
		frames(1);
	}

	/** Main menu Start, then area 1 on the city map: the level-choose form. */
	protected void toLevels() {
		click(R.id.mainstart);
		tap(160, 150);
	}

	/** Level choose Next: the prepare-arms form. */
	protected void toArms() {
		toLevels();
		click(R.id.LevelNext);
	}
}
