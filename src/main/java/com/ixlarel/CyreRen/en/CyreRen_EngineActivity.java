/*
 * Hosts the game as a libGDX Android application. onCreate fixes a fullscreen landscape window and
 * records the screen size and baseline free memory. It publishes itself, the sound player, the
 * form manager and the message handler through static fields, and the GameEventListener it builds
 * drives rendering. The lifecycle callbacks keep shared game state in step: onPause unregisters
 * the orientation sensor, pauses music and flags a pause circle for onResume to show. onResume
 * re-registers the sensor and restarts music unless the keyguard is up. Tilt steers the player in
 * scene 4, the back key asks for the quit dialog in scene 2, and the a callback credits gold and
 * saves.
 */
package com.ixlarel.CyreRen.en;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.CyreRen.platform.util.SoundPlayer;
import com.CyreRen.ads.BannerAdManager;
import com.CyreRen.changle.systemui.CyreRen_GameShowDialog;
import com.CyreRen.changle.systemui.CyreRen_LoadingDialog;
import com.CyreRen.changle.systemui.CyreRen_MyDialog;
import com.CyreRen.clmobi.gameEngine.FormManager;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.entity.BattleScene;
import com.CyreRen.game.save.SaveManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.telrelix.PaymentSdkV2.a_2;
import com.telrelix.PaymentSdkV2.b_2;

import java.util.ArrayList;
import java.util.List;

public class CyreRen_EngineActivity extends AndroidApplication implements
		SensorEventListener,a_2 {

	/**
	 * Set in onCreate. Static helpers such as getStringRes, and the listener's resume, dereference
	 * it, so they work only after onCreate has run.
	 */
	public static CyreRen_EngineActivity instance;
	// the hardware sensor
	public SensorManager sensorManager;

	public static SoundPlayer soundPlayer;
	public static Handler messageHandler;
	public GameEventListener engineListener;

	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Free memory in bytes captured in onCreate; it is the baseline for getMemoryUsedKb.
	 */
	public static long startMemory = 0;

	public static FormManager gameEngine;

	private static ActivityManager activityManager = null;

	public static boolean initialized = false;
	public static boolean lastSceneFlagN = true;
	/**
	 * Together with musicOnAtPause, a snapshot of CyreRen_CGame.resourcesLoaded and musicOn taken
	 * in onPause.
	 */
	public static boolean resourcesLoadedAtPause = true;
	public static boolean musicOnAtPause = true;

	public static boolean resumed = true;

	/**
	 * When false, neither onResume nor the listener's resume restarts music.
	 */
	public static boolean autoResumeEnabled = true;
	public static boolean adsDisabled, hideStoreButtons, hidePromoButtons;
	public static CyreRen_GameShowDialog loadingdialog = new CyreRen_LoadingDialog();
	public boolean adsEnabled = true, bannerEnabled, killOnExit;
	public static int gameMode;
	public static int[] tempValues = new int[6];
	public static int unusedCounter = 0;

	public static boolean unusedStaticFlag = false;

	ArrayList pendingList = new ArrayList();

	public boolean unusedFlag;

	private static long getAvailableMemory() {
		ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(localMemoryInfo);
		return localMemoryInfo.availMem;
	}

	/**
	 * Baseline minus current free memory, in KB. For example, 104857600 bytes at start and
	 * 100663296 now gives 4194304 / 1024 = 4096. The result is negative if more memory is free
	 * than at start, and the call needs activityManager from onCreate.
	 */
	public static long getMemoryUsedKb() {
		return (startMemory - getAvailableMemory()) / 1024L;
	}

	public static String getStringRes(int resId) {
		return instance.getResources().getString(resId);
	}

	public PackageInfo packageInfo;

	/**
	 * True while the lock screen restricts input; both resume paths check it so music does not
	 * start behind the lock screen.
	 */
	public static final boolean isKeyguardLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}

	/**
	 * Writes the save under the same key the a callback uses after crediting gold.
	 */
	public static void saveGame() {
		SaveManager.saveGame("EVIL_HUNTER2_GAME");
	}

	public static void noop() {

	}

	public boolean unusedFlagX=false;
	public boolean unusedFlagY=false;
	public boolean unusedFlagZ=false;
	// whether the sensor listener is registered
	public boolean sensorRegistered;
	/**
	 * called when the hardware is accessed susscessfully return a SensorEvent
	 * value
	 * 
	 */
	@Override
	public void onSensorChanged(SensorEvent e) {

		// Y reading of the orientation sensor registered in onResume.
		float y = e.values[SensorManager.DATA_Y];

		{
			if (CyreRen_CGame.currentScene == 4) {

				// Readings within ±5 are a dead zone that gives speed 0. Outside it, the value is
				// scaled by 128, shifted left 8, negated and divided by 90. For example, y = 9
				// gives 1152 << 8 = 294912, and -294912 / 90 = -3276 after integer truncation.
				if (y < -5.f) {
					CyreRen_CGame.player.speedCap = -((int) ((y * 128)) << 8)
							/ 90;
				} else if (y > 5.f) {
					CyreRen_CGame.player.speedCap = -((int) ((y * 128)) << 8)
							/ 90;
				} else
					CyreRen_CGame.player.speedCap = 0;

			}
		}

	}

	/**
	 * called when the hardware's accuracy is changed return a SensorEvent value
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Only prints a label for the new orientation, since onCreate locks the window to landscape.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			System.out.print("横屏");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			System.out.print("竖屏");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		engineListener = new GameEventListener();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Must be assigned before getAvailableMemory on the next line dereferences it.
		activityManager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
		startMemory = getAvailableMemory();
		instance = this;

		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		b_2.b((Activity) this);
		
		
		soundPlayer = new SoundPlayer(this);
		gameEngine = new FormManager(this);
		// Form 0 is shown first; GameMessageHandler later switches to forms 1, 2 and 6.
		gameEngine.switchForm(0);
		// Created here on the main thread, so its handleMessage runs on that thread.
		messageHandler = new GameMessageHandler(this);
		long l = getMemoryUsedKb();
		initialized = true;
		// Load and music flags start cleared; onPause later snapshots two of them.
		CyreRen_CGame.assetsLoaded = false;
		CyreRen_CGame.musicOn = false;
		CyreRen_CGame.resourcesLoaded = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BannerAdManager.getInstance(this).destroy();
		b_2.c();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			super.onKeyDown(keyCode, event);
			// volume keys are not consumed here
			return false;
		}
		
		// Only the first event of a held back key counts, and only scene 2 reacts. It posts code
		// 16, which GameMessageHandler turns into the quit dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			if (CyreRen_CGame.currentScene == 2) {
				Message message = new Message();
				message.what = 16;
				message.obj = "false";
				messageHandler.sendMessage(message);
			}
		}
		 

		// Every other key, including back outside scene 2, is consumed here, so back does not fall
		// through to the default handling.
		return true;

	}

	@Override
	public void onPause() {
		// Unregisters only if registration in onResume succeeded.
		if (this.sensorRegistered) {
			this.sensorManager.unregisterListener(this);
			this.sensorRegistered = false;
		}
		super.onPause();
		this.resumed = false;

		// An open pause, win or fail dialog, or scene 3, 4 or 11, marks this pause so that
		// onResume shows the pause circle.
		if ((CyreRen_MyDialog.isshowPauseDialog)
				|| (CyreRen_MyDialog.isshowWindialog)
				|| (CyreRen_MyDialog.isshowFaildialog)
				|| (CyreRen_CGame.currentScene == 4)
				|| (CyreRen_CGame.currentScene == 3)
				|| (CyreRen_CGame.currentScene == 11))
			GameEventListener.pausedByDialog = true;
		CyreRen_CGame.paused = true;

		musicOnAtPause = CyreRen_CGame.musicOn;
		resourcesLoadedAtPause = CyreRen_CGame.resourcesLoaded;

		if (CyreRen_CGame.musicOn) {
			soundPlayer.pauseMusic(CyreRen_CGame.musicTrack);
		}
	}

	// 当Activity可以接受来自用户的交互时执行的操作
	@Override
	public void onResume() {
		// Listens to the first orientation sensor, if the device has one; sensorRegistered records
		// whether registration succeeded.
		List<Sensor> list = this.sensorManager
				.getSensorList(Sensor.TYPE_ORIENTATION);
		if (list.size() > 0) {
			Sensor sensor = list.get(0);
			this.sensorRegistered = this.sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		super.onResume();
		BannerAdManager.getInstance(this).resumeAd();
		// Shows the pause circle at most once per flagged pause, skips it if the circle is already
		// showing, and clears the flag.
		if ((GameEventListener.pausedByDialog)
				&& (!CyreRen_MyDialog.isshowPauseCircle)) {
			GameEventListener.pausedByDialog = false;
			CyreRen_CGame.dialog.showDialog(CyreRen_MyDialog.PAUSECIRCLE_DIALOG, null);
			CyreRen_CGame.dialogOpen = true;
		}
		this.resumed = true;
		if (!isKeyguardLocked(this)) {
			if ((CyreRen_CGame.musicOn) && (autoResumeEnabled)) {
				soundPlayer.playMusic(CyreRen_CGame.musicTrack);
			}
		}
		// Firing state is reset on every resume, just as the listener's resume does.
		BattleScene.fireRequested = false;
		BattleScene.firing = false;
		BattleScene.shotsFired = 0;
	}

	@Override
	public void onStart() {
		super.onStart();
		b_2.a();

	}

	@Override
	public void onStop() {
		super.onStop();
		b_2.b();
	}

	@Override
	public final void a(int type, String params[]) {
		switch (type) {
		case 1:
			// params[0] is the item id, params[1] the amount of gold
			int good_id = Integer.parseInt(params[0]);
			int gold = Integer.parseInt(params[1]);
			switch (good_id) {
			case 1:
				try {
					String item = params[1];
					gold = Integer.parseInt(item);
					// Game modes 1, 2 and 3 credit the gold, save, and set moneyChanged. Any other
					// mode credits nothing but still restarts music.
					if (gameMode == 1) {
						CyreRen_CGame.player.addMoney(gold);
						SaveManager.saveGame("EVIL_HUNTER2_GAME");
						CyreRen_CGame.moneyChanged = true;
					} else if ((gameMode == 2)
							|| (gameMode == 3)) {
						CyreRen_CGame.player.addMoney(gold);
						SaveManager.saveGame("EVIL_HUNTER2_GAME");
						CyreRen_CGame.moneyChanged = true;
					}

					soundPlayer.playMusic(CyreRen_CGame.musicTrack);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			break;
		}
	}

}
