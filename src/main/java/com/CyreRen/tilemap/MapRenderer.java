/*
 * Draws the tile map into an offscreen surface that wraps around in both directions, plus layer
 * B's sprite groups and an optional collision overlay. updateBufferSize must run before
 * updateView, since drawTiles takes positions modulo the buffer size and a size of 0 throws.
 * updateView turns a view position into a range of 64-pixel cells and draws that range. render
 * draws sprite groups onto drawSurface, then the overlay onto the given canvas. All rendering
 * state is static; only tileMap belongs to an instance.
 */
package com.CyreRen.tilemap;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.DebugSettings;
import com.CyreRen.game.display.Screen;

/**
 * Tile map renderer
 *
 */
public final class MapRenderer {

    /**
     * Buffer width
     */
    static int viewBufferWidth;

    /**
     * Buffer height
     */
    static int viewBufferHeight;

    /**
     * Rendering surface for the offscreen buffer
     */
    public static CanvasHelper drawSurface;

    /**
     * visibleLeft to visibleBottom hold the unclamped inclusive range updateView last drew.
     */
    static int visibleLeft;

    static int visibleRight;

    static int visibleTop;

    static int visibleBottom;

    /**
     * Viewport scaling flag
     * 画面缩放标记
     */
    public static boolean scaled = false;

    /**
     * X-axis viewport scale factor
     * x轴方向缩放比率.
     */
    public static int scaleX;

    /**
     * Y-axis viewport scale factor
     * y轴方向缩放比率.
     */
    public static int scaleY;

    public static SpawnPoint[] spawnPoints;
    /**
     * Layer numbers that drawTiles compares to choose layerA, layerB or getTile.
     */
    public static byte layerAIndex = 0;
    public static byte layerBIndex = 1;
    public static byte layerCIndex = 2;
    public TileMap tileMap;
    public static boolean enableCulling = false;

    public MapRenderer (TileMap map) {
        /* The map to render */
        tileMap = map;
    }

    /**
     * Width 480 gives (7 + 2) * 64 = 576, and so does 512; height 320 gives 448 and 300 gives 384.
     */
    public static void updateBufferSize() {
        if (Screen.width % 64 == 0) {
            MapRenderer.viewBufferWidth = Screen.width + 64;
        } else {
            MapRenderer.viewBufferWidth = (Screen.width / 64 + 2) * 64;
        }

        if (Screen.height % 64 == 0) {
            MapRenderer.viewBufferHeight = Screen.height + 128;
        } else {
            MapRenderer.viewBufferHeight = (Screen.height / 64 + 2) * 64;
        }
    }

    /**
     * Clamps the inclusive range to the map. Cells land at 64 times column and row, modulo the
     * buffer size, so with a 576-pixel buffer column 10 goes to x 64.
     */
    private void drawTiles(int startX, int startY, int endX, int endY) {
        var tileID = 0;

        if (startX < 0) {
            startX = 0;
        }

        if (startY < 0) {
            startY = 0;
        }

        if (endX >= tileMap.width) {
            endX = tileMap.width - 1;
        }

        if (endY >= tileMap.height) {
            endY = tileMap.height - 1;
        }

        var destY = 64 * startY;
        destY %= viewBufferHeight;

        var y = startY;
        while (y <= endY) {
            var destX = (64 * startX) % viewBufferWidth;

            var x = startX;
            while (x <= endX) {
                var layer = 0;

                while (layer < tileMap.layerCount) {
                    var index = y * tileMap.width + x;
                    if (layer == layerAIndex) {
                        tileID = tileMap.layerA[index];
                        // Bytes below -1 are read as unsigned, so -2 gives 254; -1 stays negative
                        // and is skipped as empty.
                        if (tileID < -1) {
                            tileID &= 0xFF;
                        }
                    }
                    else if (layer == layerBIndex) {
                        tileID = tileMap.layerB[index];
                        if (tileID < -1) {
                            tileID &= 0xFF;
                        }
                    }
                    else if (layer == layerCIndex) {
                        // getTile also overwrites TileMap.lastFlags.
                        tileID = tileMap.getTile(x, y);
                    }

                    // Only the first layer is drawn into the buffer
                    if (tileID >= 0 && layer == 0) {
                        try {
                            // tileData holds a (reference, transform) pair per tile id and
                            // tileRefs a (module, frame) pair per reference, so tile 3 reads
                            // tileData[6] and [7].
                            var refIndex = tileMap.tileData[tileID << 1] & 0xFF;
                            var transform = tileMap.tileData[(tileID << 1) + 1];
                            var idx1 = (refIndex << 1);
                            var moduleId = tileMap.tileRefs[idx1++] & 0xFF;
                            var frame = tileMap.tileRefs[idx1] & 0xFF;
                            TileMap.modules[moduleId].draw(drawSurface, frame, destX,
                                                           destY, transform);
                        } catch (Exception e) {
                            // A failing tile is printed and skipped; the rest of the range still
                            // draws.
                            e.printStackTrace();
                        }
                    }

                    layer++;
                }
                destX += 64;
                destX = destX % viewBufferWidth;
                x++;
            }

            destY += 64;
            destY = destY % viewBufferHeight;
            y++;
        }
    }

    /**
     * render clears skipTileRefresh on each call. When scaled, scaleX and scaleY are divisors and
     * must not be 0.
     */
    public final void updateView(int viewX, int viewY) {
        if (DebugSettings.skipTileRefresh) {
            return;
        }

        if (scaled) {
            viewX = (Screen.width * viewX) / tileMap.pixelWidth / scaleX;
            viewY = (Screen.height * viewY) / tileMap.pixelHeight / scaleY;
        }

        // A 480-pixel screen at viewX 130 gives columns 2 to 2 + 543 / 64 = 10.
        int startX = viewX / 64;
        int endX = ((Screen.width + 64) - 1) / 64 + startX;
        int startY = viewY / 64;
        int endY = Screen.height / 64 + startY + 1;

        this.drawTiles(startX, startY, endX, endY);
        visibleLeft = startX;
        visibleTop = startY;
        visibleRight = endX;
        visibleBottom = endY;
        
        // When the range shifts, only the entering strip is drawn: moving right fills from the old
        // right edge plus one to endX, and moving left from startX to the old left edge minus one.
        if (visibleLeft != startX || visibleRight != endX) {
            int left;
            int right;

            if (visibleLeft < startX) {
                left = visibleRight + 1;
                right = endX;
            } else {
                right = visibleLeft - 1;
                left = startX;
            }

            this.drawTiles(left, startY, right, endY);
            visibleLeft = startX;
            visibleRight = endX;
        }

        if (visibleTop != startY || visibleBottom != endY) {
            int top;
            int bottom;

            if (visibleTop < startY) {
                top = visibleBottom + 1;
                bottom = endY;
            } else {
                bottom = visibleTop - 1;
                top = startY;
            }

            this.drawTiles(startX, top, endX, bottom);
            visibleTop = startY;
            visibleBottom = endY;
        }
    }

    /**
     * Each part's offset is added to (x, y).
     */
    private void drawSprites(int x, int y, int spriteNo) {
        var l = tileMap.spriteData[spriteNo].length >> 2;
        var i = 0;

        while (i < l) {
            // Each sprite part holds: sprite reference, transform, x offset, y offset
            var offset = i << 2;
            var spriteID = tileMap.spriteData[spriteNo][offset++] & 0xFF;
            var transform = tileMap.spriteData[spriteNo][offset++];
            var offsetX = tileMap.spriteData[spriteNo][offset++];
            var offsetY = tileMap.spriteData[spriteNo][offset++];
            var idx = spriteID << 1;
            var moduleId = tileMap.spriteRefs[idx] & 0xFF;
            var frame = tileMap.spriteRefs[idx + 1];
            TileMap.modules[moduleId].draw(drawSurface, frame, offsetX + x, offsetY + y, transform);
            i++;
        }
    }

    /**
     * Loops over 16-pixel cells sized from Screen.viewWidth and viewHeight, so viewHeight 320
     * gives rows 0 to 19, while placing cells at tileWidthPx and tileHeightPx spacing. Only layer
     * B values above 0 count as sprite groups.
     */
    public final void render(CanvasHelper canvasHelper) {
        DebugSettings.skipTileRefresh = false;
        var lastRow = (Screen.viewHeight >> 4) + 0 - 1;
        var lastColumn = (Screen.viewWidth >> 4) + 0 - 1;

        for(var row = 0; row <= lastRow; ++row) {
            for(var column = 0; column <= lastColumn; ++column) {
                var spriteX = TileMap.tileWidthPx * column;
                var spriteY = TileMap.tileHeightPx * row;
                var spriteNo = tileMap.layerB[tileMap.width * row + column];
                if(spriteNo > 0) {
                    this.drawSprites(spriteX, spriteY, spriteNo);
                }
            }
        }

        // Paints the screen gray, then a fixed 50 by 30 grid of 16-pixel cells: white where layer
        // C is 0, red otherwise.
        if(DebugSettings.showCollisionGrid) {
            canvasHelper.saveCanvas();
            canvasHelper.setClip(0, Screen.width, Screen.height);
            canvasHelper.setOpaqueColor(0x9F9F9F);
            canvasHelper.fillRect(0, 0, Screen.width, Screen.height);

            for(var column = 0; column < 50; ++column) {
                for(var row = 0; row < 30; ++row) {
                    canvasHelper.saveCanvas();
                    if(tileMap.layerC[tileMap.width * row + column] == 0) {
                        canvasHelper.setOpaqueColor(0xFFFFFF);
                        canvasHelper.fillRect(column * 16, row * 16, 16, 16);
                    } else {
                        canvasHelper.setOpaqueColor(0xFF0000);
                        canvasHelper.fillRect(column * 16, row * 16, 16, 16);
                    }

                    canvasHelper.restoreCanvas();
                }
            }

            canvasHelper.restoreCanvas();
        }
    }
}
