/*
 * An actor whose fixed-point position, with 8 fraction bits, is forced each tick onto the shared
 * target point; it draws only while active is set.
 */
package com.CyreRen.game.entity;

import com.CyreRen.changle.graphics.CanvasHelper;

public final class Hero extends Actor {
	public static Point target = new Point(0, 0);
	public static boolean active = false;

	public final void onEvent(CanvasHelper g) {
		if (active) {
			this.animator.setPosition(this.posX >> 8, this.posY >> 8);
			this.animator.drawRelative(g);
		}
	}

	@Override
	public final boolean tickAction() {
		// Publishes this actor's slot index to the battle scene before moving.
		BattleScene.nextStage = this.slotIndex;
		this.posX = target.col << 8;
		this.posY = target.row << 8;
		return super.tickAction();
	}
}
