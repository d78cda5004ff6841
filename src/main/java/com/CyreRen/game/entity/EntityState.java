/*
 * Holds the mutable state of one moving entity, starting at the origin with zero velocity and
 * acceleration, radius 12, and inactive.
 */
package com.CyreRen.game.entity;

import com.CyreRen.animation.PositionedSprite;

public final class EntityState {
    public Point position;
    public Point velocity;
    public Point acceleration;
    public int ownerId;
    public int lifeTime;
    public boolean active;
    public PositionedSprite effect;
    public int radius;
    public int frame;

    public EntityState() {
        radius = 12;
        position = new Point(0, 0);
        velocity = new Point(0, 0);
        lifeTime = 0;
        frame = 0;
        active = false;
        acceleration = new Point(0, 0);
    }
}
