/*
 * Wraps a caller-owned Canvas and Paint to draw with anchor-based placement: filled rectangles,
 * clips, bitmaps aligned to a point, and a sub-region of a bitmap drawn rotated or mirrored.
 * setTarget must run first, since every other method reads the canvas or paint it stores. Several
 * methods leave the shared paint changed (color, text align, anti-alias, text size), while
 * fillRect puts its style change back.
 */
package com.CyreRen.changle.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.Log;

import com.compat.lcdui.Graphics;

public final class CanvasHelper {
	private int[] colorBuffer = new int[4];
	private Matrix matrix = new Matrix();
	private Paint paint;
	private Canvas canvas;
	
	public final int measureTextWidth(String str) {
		// Truncates the float width, so a width of 37.8 pixels reports 37.
		return (int) paint.measureText(str);
	}
	
	public final void refreshPaintStyle() {
		final Style pastStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStyle(pastStyle);
	}
	
	public final void setOpaqueColor(int RGB) {
		// Forces full alpha whatever the top byte holds: 0x336699 becomes 0xFF336699.
		paint.setColor(0xFF000000 | RGB);
	}

	public final void setClip(int y, int clipWidth, int clipHeight) {
		// The clip always starts at x = 0, and Canvas intersects it with the current clip, so only
		// a restoreCanvas after a saveCanvas widens it again.
		canvas.clipRect(0, y, 0 + clipWidth, y + clipHeight);
	}

	public final void fillRect(int x, int y, int width, int height) {
		// Restoring the old style stops later stroke drawing through the shared paint from turning
		// into fills.
		final Style pastStyle = paint.getStyle();
		paint.setStyle(Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
		paint.setStyle(pastStyle);
	}

	/**
	 * Places the whole bitmap so that (x, y) is the edge or centre named by the anchor bits; in
	 * each axis the first matching test wins when several bits are set.
	 */
	public final void drawBitmapAligned(final Bitmap img, int x, int y, int anchor) {
		paint.setTextAlign(Align.LEFT);
		if ((anchor & Graphics.LEFT) != 1) {
			// HCENTER centres horizontally and RIGHT puts the right edge at x.
			if ((anchor & Graphics.HCENTER) != 0) {
				// A 50-pixel-wide bitmap anchored at x = 100 starts at 75.
				x -= (img.getWidth() >> 1);
			} else if ((anchor & Graphics.RIGHT) != 0) {
				x -= img.getWidth();
			}
		}
		// TOP leaves y as the top, VCENTER centres vertically and BOTTOM puts the bottom edge at y.
		if ((anchor & Graphics.TOP) != 0) {
			// no vertical adjustment
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= (img.getHeight() >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= img.getHeight();
		}
		canvas.drawBitmap(img, x, y, paint);
	}

	/**
	 * Draws the width-by-height region of source at (x_src, y_src), transformed about (x_dest,
	 * y_dest): transforms 1 to 3 rotate by 270, 180 and 90 degrees, 4 mirrors horizontally, and 5
	 * to 7 mirror and rotate by 180, 270 and 90 degrees; any other value draws untransformed with
	 * no anchor adjustment.
	 */
	public final void drawRegion(final Bitmap source, int x_src, int y_src, int width,
            int height, int transform, int x_dest, int y_dest, int anchor) {
		final Canvas canvas = this.canvas;
		final Paint paint = this.paint;
		try {
			canvas.save();
			switch (transform) {
			case 0: {
				if ((anchor & Graphics.HCENTER) != 0) {
					x_dest -= (width >> 1);
				} else if ((anchor & Graphics.RIGHT) != 0) {
					x_dest -= width;
				}
				if ((anchor & Graphics.VCENTER) != 0) {
					y_dest -= (height >> 1);
				} else if ((anchor & Graphics.BOTTOM) != 0) {
					y_dest -= height;
				}
			}
				break;
			case 1: {
				// Offsets subtracted after the rotation are measured along the rotated axes, so in
				// this case the horizontal anchor bits move y_dest and the vertical ones move
				// x_dest.
				canvas.rotate(270.0f, x_dest, y_dest);
				if ((anchor & Graphics.HCENTER) != 0) {
					y_dest -= (height >> 1);
				} else if ((anchor & Graphics.RIGHT) != 0) {
					y_dest -= height;
				}
				if ((anchor & Graphics.VCENTER) != 0) {
					x_dest -= (width >> 1);
				} else if ((anchor & Graphics.TOP) != 0) {
					x_dest -= width;
				}
			}
				break;
			case 2: {
				canvas.rotate(180.0f, x_dest, y_dest);
				if ((anchor & Graphics.HCENTER) != 0) {
					x_dest -= (width >> 1);
				} else if ((anchor & Graphics.LEFT) != 0) {
					x_dest -= width;
				}
				if ((anchor & Graphics.VCENTER) != 0) {
					y_dest -= (height >> 1);
				} else if ((anchor & Graphics.TOP) != 0) {
					y_dest -= height;
				}
			}
				break;
			case 3: {
				canvas.rotate(90.0f, x_dest, y_dest);
				if ((anchor & Graphics.HCENTER) != 0) {
					y_dest -= (height >> 1);
				} else if ((anchor & Graphics.LEFT) != 0) {
					y_dest -= height;
				}
				if ((anchor & Graphics.VCENTER) != 0) {
					x_dest -= (width >> 1);
				} else if ((anchor & Graphics.BOTTOM) != 0) {
					x_dest -= width;
				}
			}
				break;
			case 4: {
				canvas.scale(-1.0f, 1.0f, x_dest, y_dest);
				if ((anchor & Graphics.HCENTER) != 0) {
					x_dest -= (width >> 1);
				} else if ((anchor & Graphics.LEFT) != 0) {
					x_dest -= width;
				}
				if ((anchor & Graphics.VCENTER) != 0) {
					y_dest -= (height >> 1);
				} else if ((anchor & Graphics.BOTTOM) != 0) {
					y_dest -= height;
				}
			}
				break;
			case 5: {
				canvas.scale(-1.0f, 1.0f, x_dest, y_dest);
				canvas.rotate(180.0f, x_dest, y_dest);
				if ((anchor & Graphics.HCENTER) != 0) {
					x_dest -= (width >> 1);
				} else if ((anchor & Graphics.RIGHT) != 0) {
					x_dest -= width;
				}
				if ((anchor & Graphics.VCENTER) != 0) {
					y_dest -= (height >> 1);
				} else if ((anchor & Graphics.TOP) != 0) {
					y_dest -= height;
				}
			}
				break;
			case 6: {
				canvas.scale(-1.0f, 1.0f, x_dest, y_dest);
				canvas.rotate(270.0f, x_dest, y_dest);
				if ((anchor & Graphics.HCENTER) != 0) {
					y_dest -= (height >> 1);
				} else if ((anchor & Graphics.LEFT) != 0) {
					y_dest -= height;
				}
				if ((anchor & Graphics.VCENTER) != 0) {
					x_dest -= (width >> 1);
				} else if ((anchor & Graphics.TOP) != 0) {
					x_dest -= width;
				}
			}
				break;
			case 7: {
				canvas.scale(-1.0f, 1.0f, x_dest, y_dest);
				canvas.rotate(90.0f, x_dest, y_dest);
				if ((anchor & Graphics.HCENTER) != 0) {
					y_dest -= (height >> 1);
				} else if ((anchor & Graphics.RIGHT) != 0) {
					y_dest -= height;
				}
				if ((anchor & Graphics.VCENTER) != 0) {
					x_dest -= (width >> 1);
				} else if ((anchor & Graphics.BOTTOM) != 0) {
					x_dest -= width;
				}
			}
				break;
			}
			// Anti-aliasing stays on in the shared paint after this call returns.
			paint.setAntiAlias(true);
			// Clipping to the destination rectangle and shifting the bitmap by (-x_src, -y_src)
			// shows only the wanted region: a 16 by 16 region at (16, 0) sent to (100, 50) with
			// transform 0 and no centring, RIGHT or BOTTOM bits draws the bitmap at (84, 50).
			canvas.clipRect(x_dest, y_dest, x_dest + width, y_dest + height);
			canvas.drawBitmap(source, x_dest - x_src, y_dest - y_src, paint);
			canvas.restore();
		} catch (Exception e) {
			// The exception is logged and swallowed, and the restore below still keeps the
			// transform and clip from leaking into later drawing.
			Log.e("Graphics", "drawRegion");
			e.printStackTrace();
			canvas.restore();
		}
	}

	public final void setTarget(Canvas c, Paint p) {
		canvas = c;
		paint = p;
		// Changes the caller's Paint itself, so a view that passes its own paint gets this text
		// size too.
		paint.setTextSize(22f);
	}

	public final void saveCanvas() {
		canvas.save();
	}

	public final void restoreCanvas() {
		canvas.restore();
	}
	
	public final void resetTextAlign() {
		paint.setTextAlign(Align.LEFT);
	}
	
	public final int getColor() {
		return paint.getColor();
	}
	
	public final int getFontHeight() {
		final FontMetrics fontMetrics = paint.getFontMetrics();
        // Measures from the font's top to its descent, rounds up, then adds two: a top of -20.3
        // and a descent of 5.1 give ceil(25.4) + 2 = 28.
        return 2 + (int)Math.ceil(fontMetrics.descent - fontMetrics.top);
	}
	
	public final void resetPaint() {
		resetTextAlign();
	}
}
