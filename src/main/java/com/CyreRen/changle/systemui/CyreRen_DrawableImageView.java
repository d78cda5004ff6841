/*
 * An ImageView that shows a background resource and draws a bitmap over its content, centred on a
 * point, in unscaled view pixels. setAni supplies both and must run before the first draw, because
 * centring reads the surface's size.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.compat.lcdui.Graphics;

public class CyreRen_DrawableImageView extends ImageView {
	private boolean IsPlay = false;
	private CanvasHelper renderer = new CanvasHelper();
	private int posx=-0,posy=-0,backgound;
	private Bitmap surface;

	public CyreRen_DrawableImageView(Context context) {
		super(context);
	}

	public CyreRen_DrawableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_DrawableImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAni(int Resource, Bitmap SurfaceImage, int px, int py) {
		backgound = Resource;
		surface = SurfaceImage;
		posx = px;
		posy = py;
		super.setBackgroundResource(backgound);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		renderer.setTarget(canvas, new Paint());
		// The save/restore pair encloses no drawing, so the surface below is drawn unscaled: a 64
		// by 32 surface centred on (100, 50) gets its top-left corner at (68, 34).
		canvas.save();

		canvas.restore();
		// centered on (posx, posy)
		renderer.drawBitmapAligned(surface, posx, posy, Graphics.HCENTER | Graphics.VCENTER);
		invalidate();
	}


}
