/*
 * A mutable column and row pair; Hero shifts a shared instance into its position.
 */
package com.CyreRen.game.entity;

public final class Point {
	public int col;
	public int row;

	public Point(int col, int row) {
		this.col = col;
		this.row = row;
	}

	public final void setPosition(int col, int row) {
		this.col = col;
		this.row = row;
	}
}
