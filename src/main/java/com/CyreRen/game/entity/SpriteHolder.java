/*
 * Declares an empty final class with no fields or methods.
 */
package com.CyreRen.game.entity;

public final class SpriteHolder {
}
