package com.ixlarel.CyreRen.en;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.CyreRen.clmobi.gameEngine.FormManager;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameTest;
import com.CyreRen.game.entity.BattleScene;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game as its host would: builds the activity on an 800 x 480 landscape screen, draws
 * ten frames and plays steps from the file named by -Dsteps (- for standard input), or a short start.
 * Steps: tap|down|move|up X Y, click NAME (R.id.NAME in the open dialog, else the window), back, pause, resume,
 * restart (a new process that reads the saved game),
 * frames N, shot NAME (target/NAME.png). After each step it prints the state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Launcher {
	CyreRen_EngineActivity a;
	ActivityController<CyreRen_EngineActivity> host;
	final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	long downTime;

	@Test
	public void run() throws Exception {
		String f = System.getProperty("steps");
		BufferedReader in = new BufferedReader(f == null ? new StringReader("frames 10\nshot start\n")
				: f.equals("-") ? new InputStreamReader(System.in) : new FileReader(f));
		// the game's own output goes to target/launcher.log, the steps and states to the console
		PrintStream out = System.out, err = System.err;
		new File("target").mkdirs();
		PrintStream log = new PrintStream(new FileOutputStream("target/launcher.log"), true);
		System.setOut(log);
		System.setErr(log);
		try {
			start();
			out.println("start -> " + state());
			for (String line; (line = in.readLine()) != null;) {
				String[] w = line.trim().split("\\s+");
				if (!w[0].isEmpty() && !w[0].startsWith("#")) {
					step(w, out);
					out.println(line.trim() + " -> " + state());
				}
			}
		} finally {
			System.setOut(out);
			System.setErr(err);
			log.close();
		}
		// with no steps given this is the start test: the main menu shows
		assertTrue(f != null || state().startsWith("scene=2 form=1 dialog=none"));
	}

	/** A new process of the game, booted by ten frames; it reads the saved game if there is one. */
	void start() throws InterruptedException {
		a = (host = GameTest.newProcess()).get();
		for (int i = 0; i < 10; i++) {
			frame();
		}
	}

	void step(String[] w, PrintStream out) throws Exception {
		switch (w[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, w);
			frame();
			touch(MotionEvent.ACTION_UP, w);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, w);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, w);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, w);
			break;
		case "click":
			int id = a.getResources().getIdentifier(w[1], "id", a.getPackageName());
			Dialog d = dialog();
			View v = d != null ? d.findViewById(id) : a.findViewById(id);
			if (v == null) {
				out.println("no view " + w[1]);
			} else {
				v.performClick();
			}
			break;
		case "pause":
			host.pause();
			break;
		case "resume":
			host.resume();
			break;
		case "restart":
			host.pause().stop().destroy();
			start();
			return;
		case "back":
			key(dialog(), KeyEvent.ACTION_DOWN);
			key(dialog(), KeyEvent.ACTION_UP);
			break;
		case "frames":
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				frame();
			}
			return;
		case "shot":
			draw();
			try (FileOutputStream o = new FileOutputStream("target/" + w[1] + ".png")) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			return;
		default:
			out.println("unknown step " + w[0]);
		}
		frame();
	}

	void touch(int action, String[] w) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
		a.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	void key(Dialog d, int action) {
		KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
		if (d != null) {
			d.dispatchKeyEvent(e);
		} else {
			a.dispatchKeyEvent(e);
		}
	}

	/** One frame: 33 ms of the main looper, then the screen is drawn. */
	void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		draw();
	}

	void draw() {
		Canvas c = new Canvas(screen);
		c.drawColor(0xFF000000);
		layout(a.getWindow().getDecorView(), View.MeasureSpec.EXACTLY).draw(c);
		Dialog d = dialog();
		if (d != null) {
			View v = layout(d.getWindow().getDecorView(), View.MeasureSpec.AT_MOST);
			if ((d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				c.drawColor(0x99000000);
			}
			c.translate((800 - v.getWidth()) / 2, (480 - v.getHeight()) / 2);
			v.draw(c);
		}
	}

	static View layout(View v, int mode) {
		v.measure(View.MeasureSpec.makeMeasureSpec(800, mode), View.MeasureSpec.makeMeasureSpec(480, mode));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The scene, the form shown, the open dialog (its id in CyreRen_MyDialog), gold and diamonds. */
	static String state() throws Exception {
		Field f = FormManager.class.getDeclaredField("currentIndex");
		f.setAccessible(true);
		String dialog = "none";
		Dialog d = dialog();
		if (d != null) {
			dialog = "?";
			Field list = CyreRen_CGame.dialog.getClass().getDeclaredField("DialogList");
			list.setAccessible(true);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) list.get(CyreRen_CGame.dialog)).entrySet()) {
				for (Field g : e.getValue().getClass().getDeclaredFields()) {
					g.setAccessible(true);
					if (g.get(e.getValue()) == d) {
						dialog = e.getKey() + " " + e.getValue().getClass().getSimpleName();
					}
				}
			}
		}
		return "scene=" + CyreRen_CGame.currentScene + " form=" + f.get(CyreRen_EngineActivity.gameEngine) + " dialog="
				+ dialog + " gold=" + BattleScene.money + " diamonds=" + BattleScene.pendingGold;
	}
}
