/*
 * An ImageView that draws a horizontal bar, value / MaxValue of a full width long, in an opaque
 * color, optionally overlaid by a background bitmap at the origin, all scaled from design to
 * screen size. initDataBar sets every input. Nothing is drawn by this class until a non-null
 * background is supplied, even when is_drawBack is false.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.display.Screen;
import com.compat.lcdui.Graphics;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

public class CyreRen_DataBarImageView extends ImageView {

	private CanvasHelper renderer = new CanvasHelper();
	private Bitmap background;
	private boolean is_drawBack = true;
	private int offsetX, offsetY, value, MaxValue, color, width, height;

	public CyreRen_DataBarImageView(Context context) {
		super(context);
	}

	public CyreRen_DataBarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_DataBarImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initDataBar(Bitmap back, boolean is_dra, int x, int y, int w,
			int h, int vale, int maxvalue, int col) {
		offsetX = x;
		offsetY = y;
		value = vale;
		MaxValue=maxvalue;
		background = back;
		color = col;
		width = w;
		height = h;
		is_drawBack = is_dra;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (background != null) {
			renderer.setTarget(canvas, new Paint());
			canvas.save();
			canvas.scale(CyreRen_EngineActivity.screenWidth
					* 1000
					/ Screen.designWidth
					/ 1000.0f,
					CyreRen_EngineActivity.screenHeight * 1000
							/ Screen.designHeight / 1000.0f);

			renderer.setOpaqueColor(color);
			// All operands are int, so the division truncates before the float conversion: width
			// 200, value 37 and MaxValue 100 give 7400 / 100 = 74. A MaxValue of 0 throws
			// ArithmeticException, and a value above MaxValue gives a bar longer than width.
			float barWidth = width * value / MaxValue;
			renderer.fillRect(offsetX, offsetY, (int) barWidth, height);
			if (is_drawBack) {
				// Drawn after the bar, so the bitmap covers the bar wherever the bitmap is opaque.
				renderer.drawBitmapAligned(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			canvas.restore();
			invalidate();
		}
	}
}
