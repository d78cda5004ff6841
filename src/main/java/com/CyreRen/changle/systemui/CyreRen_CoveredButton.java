/*
 * A Button that draws its normal content, then a bitmap over it at a fixed point in design
 * coordinates scaled to the screen, and redraws continuously. initButton supplies the bitmap and
 * the position; before it runs, only the button's own content is drawn.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.display.Screen;
import com.compat.lcdui.Graphics;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

public class CyreRen_CoveredButton extends Button {
	private int posX, posY;
	private Bitmap buttonImage;
	private CanvasHelper renderer = new CanvasHelper();

	public CyreRen_CoveredButton(Context context) {
		super(context);
	}

	public CyreRen_CoveredButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_CoveredButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * x and y are design coordinates, which onDraw scales to the screen.
	 */
	public void initButton(Bitmap image, int x, int y) {
		this.buttonImage = image;
		this.posX = x;
		this.posY = y;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The bitmap is drawn after the button's content, so it covers that content wherever the
		// bitmap is opaque.
		super.onDraw(canvas);
		renderer.setTarget(canvas, getPaint());
		canvas.save();
		canvas.scale(CyreRen_EngineActivity.screenWidth * 1000/ Screen.designWidth / 1000.0f,
				CyreRen_EngineActivity.screenHeight * 1000/ Screen.designHeight / 1000.0f);

		if (buttonImage != null) {
			// TOP | LEFT sets no centring or right-edge bits, so (posX, posY) is the bitmap's
			// top-left corner.
			renderer.drawBitmapAligned(buttonImage, posX, posY, Graphics.TOP | Graphics.LEFT);
		}
		canvas.restore();
		// Requests another draw every frame, even though the image itself never changes.
		invalidate();
	}
}
