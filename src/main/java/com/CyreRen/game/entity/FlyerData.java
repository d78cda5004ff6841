/*
 * Loads five consecutive sections of a bundled binary asset into static frame tables. It also
 * keeps 50 static sprite slots, each paired with a 31-column row of flagTable. resetSprites clears
 * the slots and marks every row unused with -100. drawSprites then draws only rows that other code
 * has filled, so sprites[i] must hold an actor for any row marked in use. All of this state is
 * static and shared.
 */
package com.CyreRen.game.entity;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.camera.Camera;

import java.io.DataInputStream;
import java.io.IOException;

public final class FlyerData extends Actor {
    static int[] flagCounts = new int[50];
    static boolean[] loaded = new boolean[50];
    static int[][] flagData = new int[50][2];
    /**
     * Per-slot rows: column 0 is -100 when the slot is unused, 2 and 19 are passed to drawLayers,
     * 9 and 10 are world coordinates, 12 must be non-negative for drawing, and 22 selects
     * mirroring.
     */
    static int[][] flagTable = new int[50][31];
    static Actor[] sprites;
    static short[][][] shapeData;
    static short[][][] hitboxData;
    static short[][][] frameData;
    static short[][] bodyData;
    static short[][][] tileData;
    static short[] indexBuffer = new short[2];
    static short[] positionBuffer = new short[4];

    public static void resetBounds() {
    }

    /**
     * Releases each existing animator before dropping the array, then fills every flagTable cell
     * with -100 and allocates 50 empty slots. Afterwards sprites is not null, but every slot in it
     * is.
     */
    public static void resetSprites() {
        if (sprites != null) {
            for (int i = 0; i < 50; i++) {
                if (sprites[i] != null && sprites[i].animator != null) {
                    sprites[i].animator.reset();
                    sprites[i].animator = null;
                }
            }
            sprites = null;
        }
        for (int i = 0; i < 50; i++) {
            for (int j = 0; j < 31; j++) {
                flagTable[i][j] = -100;
            }
        }
        if (sprites == null) {
            sprites = new Actor[50];
        }
    }

    public static void drawSprites(CanvasHelper canvasHelper) {
        boolean inUse;
        if (flagTable == null) {
            return;
        }
        for (int i = 0; i < 50; i++) {
            if (flagTable[i][0] != -100) {
                inUse = true;
            } else {
                inUse = false;
            }
            if (inUse && flagTable[i][12] >= 0 && sprites[i].animator != null) {
                // Coordinates become screen-relative by subtracting the camera offset; the last
                // argument is true when column 22 is 1, 5 or 7.
                sprites[i].animator.drawLayers(canvasHelper, flagTable[i][2], flagTable[i][19], flagTable[i][9] - Camera.cameraX, flagTable[i][10] - Camera.cameraY, flagTable[i][22] == 1 || flagTable[i][22] == 5 || flagTable[i][22] == 7);
            }
        }
    }

    /**
     * Section layout is a short frame count, then for each frame a short entry count and four
     * shorts per entry. A negative count throws when the array is allocated.
     */
    private static short[][][] readShapeData(DataInputStream stream) throws IOException {
        short numFrames = stream.readShort();
        short[][][] frames = new short[numFrames][][];
        for (int i = 0; i < numFrames; i++) {
            short numTiles = stream.readShort();
            short[][] tiles = new short[numTiles][];
            for (int j = 0; j < numTiles; j++) {
                tiles[j] = new short[]{
                        stream.readShort(), stream.readShort(),
                        stream.readShort(), stream.readShort()
                };
            }
            frames[i] = tiles;
        }
        return frames;
    }

    /**
     * Same layout as the shape section but with 14 shorts per entry, where index 4 is an angle in
     * degrees.
     */
    private static short[][][] readHitboxData(DataInputStream stream) throws IOException {
        short numFrames = stream.readShort();
        short[][][] hitboxes = new short[numFrames][][];
        for (int i = 0; i < numFrames; i++) {
            short numTiles = stream.readShort();
            short[][] tiles = new short[numTiles][];
            for (int j = 0; j < numTiles; j++) {
                short[] box = new short[14];
                box[0] = stream.readShort();
                box[1] = stream.readShort();
                box[2] = stream.readShort();
                box[3] = stream.readShort();
                box[4] = stream.readShort();
                if (box[4] < 0) {
                    box[4] = (short) (box[4] + 360);
                }
                // Convert degrees to a 256-step angle
                box[4] = (short) (256 - ((box[4] * 256) / 360));
                box[5] = stream.readShort();
                box[6] = stream.readShort();
                box[7] = stream.readShort();
                box[8] = stream.readShort();
                box[9] = stream.readShort();
                box[10] = stream.readShort();
                box[11] = stream.readShort();
                box[12] = stream.readShort();
                box[13] = stream.readShort();
                tiles[j] = box;
            }
            hitboxes[i] = tiles;
        }
        return hitboxes;
    }

    /**
     * Five shorts per entry, with the same count layout as the shape section.
     */
    private static short[][][] readFrameData(DataInputStream stream) throws IOException {
        short numFrames = stream.readShort();
        short[][][] frames = new short[numFrames][][];
        for (int i = 0; i < numFrames; i++) {
            short numTiles = stream.readShort();
            short[][] tiles = new short[numTiles][];
            for (int j = 0; j < numTiles; j++) {
                tiles[j] = new short[]{
                        stream.readShort(), stream.readShort(),
                        stream.readShort(), stream.readShort(),
                        stream.readShort()
                };
            }
            frames[i] = tiles;
        }
        return frames;
    }

    /**
     * Each shape reads a short, doubles it and reads that many signed bytes, so 3 gives 6 values.
     * shapes[i] is set inside the inner loop, so a zero count leaves it null.
     */
    private static short[][] readBodyData(DataInputStream stream) throws IOException {
        short count = stream.readShort();
        short[][] shapes = new short[count][];
        for (int i = 0; i < count; i++) {
            int numVertices = stream.readShort() << 1;
            short[] vertices = new short[numVertices];
            for (int j = 0; j < numVertices; j++) {
                vertices[j] = stream.readByte();
                shapes[i] = vertices;
            }
        }
        return shapes;
    }

    /**
     * Three shorts per entry, with the same count layout.
     */
    private static short[][][] readTileData(DataInputStream stream) throws IOException {
        short numFrames = stream.readShort();
        short[][][] frames = new short[numFrames][][];
        for (int i = 0; i < numFrames; i++) {
            short numTiles = stream.readShort();
            short[][] tiles = new short[numTiles][];
            for (int j = 0; j < numTiles; j++) {
                System.out.println("");
                tiles[j] = new short[]{
                        stream.readShort(), stream.readShort(), stream.readShort()
                };
            }
            frames[i] = tiles;
        }
        return frames;
    }

    /**
     * The sections must be read in exactly this order because they share one stream with no
     * markers. Any exception is printed and swallowed, so tables read before the failure keep
     * their new contents and later ones keep whatever they held before.
     */
    public static void load() {
        try {
            DataInputStream stream = new DataInputStream(
                    CyreRen_CGame.context.getAssets().open("bin/flyer_cyreren.bin"));

            shapeData = readShapeData(stream);
            hitboxData = readHitboxData(stream);
            frameData = readFrameData(stream);
            bodyData = readBodyData(stream);
            tileData = readTileData(stream);

            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
