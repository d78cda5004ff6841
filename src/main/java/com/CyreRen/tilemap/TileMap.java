package com.CyreRen.tilemap;

import com.CyreRen.render.sprite.SpriteFrame;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.config.GameConfig;
import com.CyreRen.game.DebugSettings;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Single shared map holding three byte layers of width * height tiles, plus the tile and sprite
 * set tables and the static module cache they index.
 */
public final class TileMap {
	
    /* Width of the tile map in pixels */
	public int pixelWidth;

    /* Height of the tile map in pixels */
	public int pixelHeight;

    /* Width of the tile map in terms of number of tiles */
	public int width;

    /* Height of the tile map in terms of number of tiles */
	public int height;

    /* Tile width */
    static byte tileWidthPx;
    
    /* Flag bits of the last tile read by getTile */
    public static int lastFlags;

    /* Tile height */
    static byte tileHeightPx;

    /* Tile layer A */
    public byte[] layerA;

    /**
     * Tile layer B, holds spawn points and sprite groups
     */
    public byte[] layerB;

    /**
     * Tile layer C, read through getTile
     */
    public byte[] layerC;

    protected byte tileSetCount;

    protected short[] moduleIds;

    protected short[][] moduleFrames;

    protected byte[] tileRefs;

    protected byte[] tileData;

    protected byte spriteModuleCount;

    protected short[] spriteModuleIds;

    protected short[][] spriteModuleFrames;

    protected byte[] spriteRefs;

    protected short[][] spriteData;

    public int layerCount = 3;
    public static SpriteFrame[] modules;
    /**
     * One bit per sprite module, 64 per long, sized once from GameConfig.moduleCount.
     */
    public static long[] loadedMask;
    int[] pendingModules = new int[500];
    int pendingCount;
    private static TileMap instance;
	
	private TileMap() {}
	
	public static TileMap getInstance() {
		if (instance == null) {
			instance = new TileMap();
		}

		return instance;
	}

    /**
     * A reader for reading a map file
     *
     * @param mapIndex Map ID
     * @param assetPath path of the map asset
     */
    public final void load(int mapIndex, String assetPath) {
        // Each section starts with a count and count + 1 offsets measured from the start of its
        // first block; the last offset marks the section end. With offsets {0, 100, 250, 400} and
        // index 1, the load skips 100, reads the block, then skips 400 - 250 = 150 to reach the
        // next section.
        DataInputStream dataInputStream = null;

        try {
            if (loadedMask == null) {
                loadedMask = new long[GameConfig.moduleCount / 64 + 1];
            }

            long[] moduleMask = new long[loadedMask.length];
            long[] lastLoadedMask = new long[loadedMask.length];
            long[] newLoadedMask = new long[loadedMask.length];

            // Reading map file header
            dataInputStream = new DataInputStream(CyreRen_CGame.context.getAssets().open(assetPath));

            // Offset of map header tags
            int[] versionOffsets = new int[dataInputStream.readByte() + 1];

            for (int i = 0; i < versionOffsets.length; i++) {
                versionOffsets[i] = dataInputStream.readInt();
            }

            // Number of map blocks
            byte mapNo = dataInputStream.readByte();

            int[] mapOffsets = new int[mapNo + 1];

            for (int i2 = 0; i2 < mapOffsets.length; i2++) {
                mapOffsets[i2] = dataInputStream.readInt();
            }

            // Reading map and its content
            dataInputStream.skipBytes(mapOffsets[mapIndex]);

            // Width of the tile map in terms of number of tiles
            width = (short)(dataInputStream.readShort() & '\uffff');

            // Height of the tile map in terms of number of tiles
            height = (short)(dataInputStream.readShort() & '\uffff');

            // Width of a tile
            tileWidthPx = dataInputStream.readByte();

            // Height of a tile
            tileHeightPx = dataInputStream.readByte();

            pixelWidth = (short)(width * tileWidthPx);
            pixelHeight = (short)(height * tileHeightPx);

            // Indices of the tile set block and the sprite set block used by this map
            byte tileSetIndex = dataInputStream.readByte();
            byte spriteSetIndex = dataInputStream.readByte();

            layerA = new byte[width * height];

            dataInputStream.readFully(layerA);

            layerB = new byte[width * height];

            dataInputStream.readFully(layerB);

            // Needs layerB and width to be set already.
            buildSpawnPoints();

            layerC = new byte[width * height];
            dataInputStream.readFully(layerC);

            // Runs before any getTile, which reads the remapped values.
            remapTiles();

            // Skipping the remaining map blocks
            dataInputStream.skipBytes(mapOffsets[mapNo] - mapOffsets[mapIndex + 1]);

            // Number of tile set blocks
            int tileSetBlockCount = dataInputStream.readByte() & 255;

            // Offset Header
            int[] tileSetOffsets = new int[tileSetBlockCount + 1];

            for (int i5 = 0; i5 < tileSetOffsets.length; i5++) {
                tileSetOffsets[i5] = dataInputStream.readInt();
            }

            // Skipping to the selected tile set block
            dataInputStream.skipBytes(tileSetOffsets[tileSetIndex]);

            // Loading tile set modules
            tileSetCount = dataInputStream.readByte();
            moduleIds = new short[tileSetCount];
            moduleFrames = new short[tileSetCount][];

            // Loading module IDs
            for (int i1 = 0; i1 < tileSetCount; i1++) {
                moduleIds[i1] = dataInputStream.readShort();
                moduleMask[(moduleIds[i1] / 64)] |= 1L << moduleIds[i1] % 64;
            }

            // Loading module frames
            for (int i1 = 0; i1 < tileSetCount; i1++) {
                short len = dataInputStream.readShort();

                moduleFrames[i1] = new short[len];

                // Loading frame IDs
                for (int i2 = 0; i2 < len; i2++) {
                    moduleFrames[i1][i2] = dataInputStream.readShort();
                }
            }

            // Loading frames data
            tileRefs = new byte[(dataInputStream.readByte() & 255) << 1];

            dataInputStream.readFully(tileRefs);

            tileData = new byte[(dataInputStream.readByte() & 255) << 1];

            dataInputStream.readFully(tileData);

            // Skipping the remaining tile set blocks
            dataInputStream.skipBytes(tileSetOffsets[tileSetBlockCount] - tileSetOffsets[tileSetIndex + 1]);

            // Number of sprite set blocks
            int spriteSetBlockCount = dataInputStream.readByte() & 255;

            // Offsets of the sprite set blocks
            int[] spriteOffsets = new int[spriteSetBlockCount + 1];

            for (int i3 = 0; i3 < spriteOffsets.length; i3++) {
                spriteOffsets[i3] = dataInputStream.readInt();
            }

            // Skipping to the selected sprite set block
            dataInputStream.skipBytes(spriteOffsets[spriteSetIndex]);

            spriteModuleCount = dataInputStream.readByte();
            spriteModuleIds = new short[spriteModuleCount];
            spriteModuleFrames = new short[spriteModuleCount][];

            for (int i1 = 0; i1 < spriteModuleCount; i1++) {
                spriteModuleIds[i1] = dataInputStream.readShort();
                moduleMask[spriteModuleIds[i1] / 64] |= 1L << spriteModuleIds[i1] % 64;
            }

            for (int i1 = 0; i1 < spriteModuleCount; i1++) {
                short len = dataInputStream.readShort();

                spriteModuleFrames[i1] = new short[len];

                for (int i2 = 0; i2 < len; i2++) {
                    spriteModuleFrames[i1][i2] = dataInputStream.readShort();
                }
            }

            // Loading sprite reference data
            spriteRefs = new byte[(dataInputStream.readByte() & 255) << 1];
            dataInputStream.readFully(spriteRefs);

            // Loading sprite data
            int spriteGroupCount = dataInputStream.readByte() & 255;
            spriteData = new short[spriteGroupCount][];

            int partCount;

            for (int i3 = 0; i3 < spriteGroupCount; i3++) {
                partCount = dataInputStream.readByte() & 255;

                // Four shorts per part.
                spriteData[i3] = new short[partCount << 2];

                for (int i4 = 0; i4 < (partCount << 2); i4++) {
                    spriteData[i3][i4] = dataInputStream.readShort();
                }
            }

            // Skipping the remaining sprite set blocks
            for (int i5 = 0; i5 < spriteOffsets[spriteSetBlockCount] - spriteOffsets[spriteSetIndex + 1]; i5++) {
                dataInputStream.readByte();
            }

            // Module i spans offsets[i] to offsets[i + 1] in the stream.
            int[] moduleOffsets = new int[GameConfig.moduleCount + 1];

            for (int i1 = 0; i1 < moduleOffsets.length; i1++) {
                moduleOffsets[i1] = dataInputStream.readInt();
            }

            // The result is the new mask: with old 0b0110 and new 0b0011, loadedMask becomes 0b0011.
            for (int i1 = 0; i1 < loadedMask.length; i1++) {
                lastLoadedMask[i1] = loadedMask[i1];
                newLoadedMask[i1] = moduleMask[i1];
                loadedMask[i1] |= newLoadedMask[i1];
                loadedMask[i1] &= newLoadedMask[i1];

            }

            // Modules marked in the old mask are released. Their array entries stay until they are
            // overwritten below.
            for (int i1 = 0; i1 < GameConfig.moduleCount; i1++) {
                if ((lastLoadedMask[i1 / 64] & 1L << i1 % 64) == 0L || modules[i1] == null) {
                    continue;
                }

                modules[i1].release();
            }

            // Modules outside the new mask are skipped by their byte length, so the stream stays
            // aligned with the offset table.
            for (int i1 = 0; i1 < GameConfig.moduleCount; i1++) {
                if ((newLoadedMask[i1 / 64] & 1L << i1 % 64) == 0L) {
                    dataInputStream.skipBytes(moduleOffsets[i1 + 1] - moduleOffsets[i1]);
                    continue;
                }

                modules[i1] = SpriteFrame.read(dataInputStream);
                pendingModules[pendingCount++] = i1;
            }

            // Images load only after every module has been read.
            for (int i1 = 0; i1 < pendingCount; i1++) {
                modules[pendingModules[i1]].loadImage(true);
                pendingModules[i1] = 0;
            }

            pendingCount = 0;

            // Close the stream
            dataInputStream.close();
        } catch (Exception exception) {
            // A failure is only printed and the stream closed; fields set before it keep their new
            // values.
            exception.printStackTrace();
            if (dataInputStream != null) try { dataInputStream.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * Returns the layer C tile at the given tile coordinates and stores its flag bits in lastFlags.
     *
     * @param x tile column
     * @param y tile row
     * @return the tile value, or 15 outside the map
     */
    public final int getTile(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return layerC == null ? 0 : 15;
        } else {
            byte tile = layerC[(width * y) + x];

            // 0xF0 overlaps the returned 0x7F bits; bit 7 shows only here.
            lastFlags = tile & 0xF0;

            // Bit 7 is dropped, so remapped negative bytes come back positive: -122 (0x86) returns
            // 6 with lastFlags 0x80.
            return tile & 0x7F;
        }
    }

    /**
     * Layer ids are 0 for A, 1 for B and 2 for C. Returns true when the stored value differed and
     * was replaced.
     */
    public final boolean setTile(int layerID, int x, int y, int tileID) {
        var changed = false;
        var layerIndex = width * y + x;
        byte value;
        if (layerID == 2) {
            value = layerC[layerIndex];
        } else if (layerID == 0) {
            value = layerA[layerIndex];
        } else if (layerID == 1) {
            value = layerB[layerIndex];
        } else value = 0;

        if (value != tileID) {
            if (layerID == 2) {
                layerC[layerIndex] = (byte)tileID;
            } else if (layerID == 0) {
                layerA[layerIndex] = (byte)tileID;
            } else if (layerID == 1) {
                layerB[layerIndex] = (byte)tileID;
            }

            if (!DebugSettings.showCollisionGrid) {
                changed = true;
            } else changed = true;
        } else changed = false;

        return changed;
    }

    /**
     * Builds spawn points from layer B data
     */
    private void buildSpawnPoints() {
        // -1 marks an empty cell. Positions are the cell's column and row times 64, and the id is
        // -(value + 1), so 5 gives -6 and -3 gives 2. At most 400 points are kept, then copied
        // into an array of the exact count.
        var l = layerB.length;
        var points = new SpawnPoint[400];
        var count = 0;

        for (var i = 0; i < l; i++) {
            if (layerB[i] != -1) {
                if (count >= 400) break;

                points[count] = new SpawnPoint();
                points[count].setX(i % width << 6);
                points[count].setY(i / width << 6);
                points[count].setSpawnId(-(layerB[i] + 1));

                count++;
            }
        }

        MapRenderer.spawnPoints = new SpawnPoint[count];

        for (var i = 0; i < count; i++) {
            MapRenderer.spawnPoints[i] = new SpawnPoint();
            MapRenderer.spawnPoints[i].setX(points[i].getX());
            MapRenderer.spawnPoints[i].setY(points[i].getY());
            MapRenderer.spawnPoints[i].setSpawnId(points[i].getSpawnId());
        }
    }

    /**
     * There are two separate chains, so a value written by the first is tested again by the
     * second; the negative results match nothing there. 20, 21 and 22 become tiles 6, 5 and 4 with
     * bit 7 set, and 17, 18 and 19 become 9, 8 and 12 with bit 7. 10 and 12 swap, and 15 becomes
     * 1.
     */
    private void remapTiles() {
        for (var i = 0; i < layerC.length; i++) {
            if (layerC[i] == 6) {
                layerC[i] = 6;
            }
            else if (layerC[i] == 5) {
                layerC[i] = 5;
            }
            else if (layerC[i] == 4) {
                layerC[i] = 4;
            }
            else if (layerC[i] == 20) {
                layerC[i] = -10 - 112;
            }
            else if (layerC[i] == 21) {
                layerC[i] = -11 - 112;
            }
            else if (layerC[i] == 22) {
                layerC[i] = -12 - 112;
            }
            if (layerC[i] == 9) {
                layerC[i] = 9;
            }
            else if (layerC[i] == 8) {
                layerC[i] = 8;
            }
            else if (layerC[i] == 17) {
                layerC[i] = -9 - 110;
            }
            else if (layerC[i] == 18) {
                layerC[i] = -10 - 110;
            }
            else if (layerC[i] == 10) {
                layerC[i] = 12;
            }
            else if (layerC[i] == 19) {
                layerC[i] = -4 - 112;
            }
            else if (layerC[i] == 0) {
                layerC[i] = 0;
            }
            else if(layerC[i]== 12) {
                layerC[i] = 10;
            }
            else if (layerC[i]== 15) {
                layerC[i] = 1;
            }
            else if(layerC[i]== 7) {
                layerC[i] = 7;
            }
            else if(layerC[i]== 14){
                // 14 becomes 17 inside the same chain that tests for 17, so it is not remapped
                // again.
                layerC[i] = 17;
            }
        }
    }

    /**
     * Releases the memory
     */
    public final void release() {
        width = 0;
        height = 0;
        layerA = null;
        layerB = null;
        layerC = null;
        moduleIds = null;
        tileRefs = null;
        tileData = null;
        tileSetCount = 0;
        spriteModuleIds = null;
        spriteRefs = null;
        spriteData = null;
        spriteModuleCount = 0;

        // Also clears the shared static module cache; loadedMask keeps its bits.
        for (int i = 0; i < modules.length; i++) {
            if (modules[i] != null) {
                modules[i].release();
                modules[i] = null;
            }
        }

        System.gc();
    }
}
