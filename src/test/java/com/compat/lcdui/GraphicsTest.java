package com.compat.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameUtils;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	static final int R = Color.RED, B = Color.BLUE, N = 0;
	Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
	Image img;

	@Before
	public void setUp() {
		SpriteBatch.canvas = new Canvas(screen);
		new Graphics(new SpriteBatch());
		Graphics.init();
		CyreRen_CGame.context = RuntimeEnvironment.getApplication();
		img = new Image("bin/none_cyreren.png");
		// 20 x 10: left half red, right half blue
		img.bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		img.bitmap.eraseColor(R);
		img.bitmap.setPixels(blue(), 0, 10, 10, 0, 10, 10);
	}

	static int[] blue() {
		int[] px = new int[100];
		java.util.Arrays.fill(px, B);
		return px;
	}

	void check(int... xyc) {
		for (int i = 0; i < xyc.length; i += 3) {
			assertEquals("at " + xyc[i] + "," + xyc[i + 1], xyc[i + 2], screen.getPixel(xyc[i], xyc[i + 1]));
		}
	}

	@Test
	public void anchorsPlaceTheBox() {
		Graphics.drawImage(img, 50, 50, Graphics.HCENTER | Graphics.VCENTER);
		check(41, 46, R, 58, 53, B, 38, 50, N, 50, 43, N, 50, 56, N);
		Graphics.drawImage(img, 20, 100, Graphics.BOTTOM | Graphics.RIGHT);
		check(1, 91, R, 18, 98, B, 10, 89, N);
		Graphics.drawRegion(img, 10, 0, 10, 10, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
		check(1, 1, B, 8, 8, B, 12, 5, N);
		// the helper's bitmap draw: BOTTOM puts the bottom edge at y
		Graphics.getCanvas().drawBitmapAligned(img.bitmap, 80, 30, Graphics.BOTTOM | Graphics.LEFT);
		check(81, 21, R, 98, 28, B, 85, 31, N);
	}

	@Test
	public void transformsMirrorAndTurn() {
		// 4 mirrors: with TOP | RIGHT at the right edge the blue half comes first
		Graphics.drawRegion(img, 0, 0, 20, 10, 4, 100, 0, Graphics.TOP | Graphics.RIGHT);
		check(82, 5, B, 97, 5, R, 78, 5, N);
		// 3 turns 90 degrees clockwise: the box is 10 wide, 20 high, red on top
		Graphics.drawRegion(img, 0, 0, 20, 10, 3, 0, 100, Graphics.BOTTOM | Graphics.LEFT);
		check(5, 82, R, 5, 97, B, 12, 90, N, 5, 78, N);
		// 7 mirrors and turns: 10 wide, 20 high, red on top; BOTTOM lifts it by its height
		Graphics.drawRegion(img, 0, 0, 20, 10, 7, 50, 100, Graphics.BOTTOM | Graphics.LEFT);
		check(55, 82, R, 55, 97, B, 55, 78, N);
	}

	@Test
	public void digitStringDrawsOneGlyphADigit() {
		// ten 2-px glyphs: 0..4 red, 5..9 blue; "5" at 50 is the one blue glyph
		GameUtils.drawDigitString(img, "5", new int[] { 0, 50, 50 });
		check(50, 55, B, 51, 55, B, 49, 55, N, 52, 55, N);
	}

	@Test
	public void rotationTurnsAboutThePivot() {
		// half a turn about the box's top centre puts the box above, mirrored both ways
		img.setRotation(true, 180, 10, 0);
		Graphics.drawImage(img, 40, 50, Graphics.TOP | Graphics.LEFT);
		check(42, 42, B, 57, 47, R, 50, 55, N);
	}

	@Test
	public void screenSizeStretchesTheFrame() {
		SpriteBatch batch = new SpriteBatch();
		new Graphics(batch);
		Graphics.setScreenSize(200, 200, 100, 100);
		batch.begin();
		Graphics.drawImage(img, 200, 200, Graphics.BOTTOM | Graphics.RIGHT);
		batch.end();
		check(91, 96, R, 98, 98, B, 89, 97, N, 95, 94, N);
	}

	@Test
	public void textSitsOnItsAnchor() {
		BitmapFont font = new BitmapFont(20, 0xFFFFFF);
		font.drawString("HH", 50, 60, Graphics.HCENTER | Graphics.BOTTOM);
		int left = 100, right = 0, top = 100, bottom = 0;
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 100; x++) {
				if (screen.getPixel(x, y) != N) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
					bottom = Math.max(bottom, y);
				}
			}
		}
		assertEquals(50, (left + right + 1) / 2, 2);
		assertEquals(font.measureString("HH"), right - left + 1, 4);
		assertTrue(bottom < 60 && bottom > 50 && top > 35);
	}
}
