package com.CyreRen.tilemap;

/**
 * Holds a spawn position in pixels and its spawn id. TileMap.buildSpawnPoints fills these from
 * layer B.
 */
public final class SpawnPoint {

    /**
     * X-coordinate
     */
    private int x;

    /**
     * Y-coordinate
     */
    private int y;

    /**
     * Spawn point ID
     */
    private int spawnId;

    /**
     * @return the x
     */
    public final int getX() {
        return x;
    }

    /**
     * @param x the x to set
     */
    public final void setX(int x) {
        this.x = x;
    }

    /**
     * @return the y
     */
    public final int getY() {
        return y;
    }

    /**
     * @param y the y to set
     */
    public final void setY(int y) {
        this.y = y;
    }

    public final int getSpawnId() {
        return spawnId;
    }

    /**
     * @param id spawn point ID
     */
    public final void setSpawnId(int id) {
        this.spawnId = id;
    }
}
