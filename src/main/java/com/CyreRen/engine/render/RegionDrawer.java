package com.CyreRen.engine.render;

import android.graphics.Bitmap;

import com.CyreRen.changle.graphics.CanvasHelper;

/**
 * Draws a region of a bitmap turned or mirrored by a CanvasHelper.drawRegion transform.
 */
public interface RegionDrawer {
	void drawTransformed(CanvasHelper draw, Bitmap src, int srcX, int srcY, int w, int h, int destX, int destY, int transform);
}
