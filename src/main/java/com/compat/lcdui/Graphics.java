package com.compat.lcdui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * J2ME-style drawing on the Canvas of the frame being drawn. Anchors are J2ME's; transforms are
 * CanvasHelper.drawRegion's (0 none, 1 rotate 270, 2 rotate 180, 3 rotate 90, 4 mirror, 5 mirror and
 * rotate 180, 6 mirror and rotate 270, 7 mirror and rotate 90), and the anchor places the turned box.
 */
public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	static SpriteBatch batch;
	static final Paint paint = new Paint();
	private static final CanvasHelper helper = new CanvasHelper();
	private static Canvas target;

	public Graphics(SpriteBatch batch) {
		Graphics.batch = batch;
	}

	public static void init() {
		paint.reset();
		paint.setAntiAlias(true);
		target = null;
	}

	/** Stretches the game's gameW x gameH picture over the screenW x screenH view. */
	public static void setScreenSize(int gameW, int gameH, int screenW, int screenH) {
		Matrix m = new Matrix();
		m.setScale((float) screenW / gameW, (float) screenH / gameH);
		batch.setProjectionMatrix(m);
	}

	/** The helper aimed at the Canvas of the frame being drawn. */
	public static CanvasHelper getCanvas() {
		if (target != SpriteBatch.canvas) {
			target = SpriteBatch.canvas;
			helper.setTarget(target, paint);
		}
		return helper;
	}

	public static void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	public static void drawRegion(Image img, int xSrc, int ySrc, int w, int h, int transform, int xDest,
			int yDest, int anchor) {
		if (img.bitmap == null) {
			return;
		}
		CanvasHelper c = getCanvas();
		if (!img.rotated) {
			c.drawRegion(img.bitmap, xSrc, ySrc, w, h, transform, xDest, yDest, anchor);
			return;
		}
		// The pivot is counted from the top-left of the box the anchor places.
		boolean turned = (transform & 1) != 0;
		int bw = turned ? h : w, bh = turned ? w : h;
		int left = xDest - ((anchor & HCENTER) != 0 ? bw >> 1 : (anchor & RIGHT) != 0 ? bw : 0);
		int top = yDest - ((anchor & VCENTER) != 0 ? bh >> 1 : (anchor & BOTTOM) != 0 ? bh : 0);
		target.save();
		target.rotate(img.degrees, left + img.pivotX, top + img.pivotY);
		c.drawRegion(img.bitmap, xSrc, ySrc, w, h, transform, xDest, yDest, anchor);
		target.restore();
	}

	public void setColor(int rgb) {
		getCanvas().setOpaqueColor(rgb);
	}

	public void fillRect(int x, int y, int w, int h) {
		getCanvas().fillRect(x, y, w, h);
	}

	/** The 40 x 4 outline of a unit's hit-point bar. */
	public void drawBarFrame(int x, int y) {
		CanvasHelper c = getCanvas();
		c.fillRect(x, y, 40, 1);
		c.fillRect(x, y + 3, 40, 1);
		c.fillRect(x, y + 1, 1, 2);
		c.fillRect(x + 39, y + 1, 1, 2);
	}
}
