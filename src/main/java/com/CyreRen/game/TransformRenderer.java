/*
 * Single shared RegionDrawer that draws a bitmap region through CanvasHelper.drawRegion with the
 * given transform code. It then resets the clip to the full screen inside a save and restore pair.
 */
package com.CyreRen.game;

import android.graphics.Bitmap;

import com.CyreRen.engine.render.RegionDrawer;
import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.display.Screen;

public final class TransformRenderer implements RegionDrawer {
    public static RegionDrawer instance;
    // Lookup tables for bitmap transform codes and their values.
    public static final int[] TRANSFORM_CODES = {0, 6, 3, 5, 2, 1, 7, 4};
    public static final int[] TRANSFORM_VALUES = {0, 90, 180, 270, 8192, 16384, 8282, 8462};

    @Override
    public final void drawTransformed(CanvasHelper draw, Bitmap src, int src_x, int src_y, int w, int h, int destX, int destY, int transform) {
        draw.drawRegion(src, src_x, src_y, w, h, transform, destX, destY, 20);
        draw.saveCanvas();
        draw.setClip(0, Screen.width, Screen.height);
        draw.restoreCanvas();
    }

    private TransformRenderer() {
    }

    /**
     * The instance is created on the first call and reused after that; the private constructor
     * keeps it the only one.
     */
    public static RegionDrawer getInstance() {
        if (instance == null) {
            instance = new TransformRenderer();
        }
        return instance;
    }
}
