/*
 * A waypoint actor linked to up to eight other trackers, whose actor ids are read from slots in
 * reset(). Each tick it pulls a nearby linked tracker onto its column, or failing that onto its
 * row. It also steers every monster whose targetId is this tracker's slot. Such monsters are aimed
 * at this tracker's pixel position. On arrival a monster is redirected to a random linked tracker,
 * or sent into retreat when there are no links.
 */
package com.CyreRen.game.entity;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;

public final class TargetTracker extends Actor {
	/**
	 * Actor ids of linked trackers; -1 marks an empty slot.
	 */
	public int[] slots = new int[8];
	public int count = 0;

	@Override
	public final void reset() {
		super.reset();
		for (int i = 0; i < 8; i++) {
			this.slots[i] = -1;
			this.slots[i] = readSlot(16399 + i);
			if (this.slots[i] != -1) {
				// tickAction draws its roll from 0 to count - 1 and reads slots by that index.
				this.count += 1;
			}
		}
	}

	@Override
	public final void onEvent(CanvasHelper g) {
	}

	@Override
	public final boolean tickAction() {
		int sx = this.posX >> 8;
		int sy = this.posY >> 8;

		for (int j = 0; j < 8; j++) {
			if (this.slots[j] < 0) {
				continue;
			}
			TargetTracker other = (TargetTracker) Actor.findActor(this.slots[j]);
			// 2560 in fixed point is 10 pixels. An x match within that range aligns x and skips
			// the y check, so each link gets at most one axis aligned per tick.
			if (Math.abs(other.posX - this.posX) < 2560) {
				Actor.findActor(this.slots[j]).posX = this.posX;
				continue;
			}
			if (Math.abs(other.posY - this.posY) < 2560) {
				Actor.findActor(this.slots[j]).posY = this.posY;
			}
		}

		for (int monsterIndex = 0; monsterIndex < CyreRen_CGame.monsters.length; monsterIndex++) {
			if (CyreRen_CGame.monsters[monsterIndex].targetId != this.slotIndex) {
				continue;
			}

			// The target is refreshed each tick, so monsters follow this tracker if it moves.
			if (CyreRen_CGame.monsters[monsterIndex].targetX != sx) {
				CyreRen_CGame.monsters[monsterIndex].targetX = sx;
			}
			if (CyreRen_CGame.monsters[monsterIndex].targetY != sy) {
				CyreRen_CGame.monsters[monsterIndex].targetY = sy;
			}

			// Arrival test; with speed 1.5 and the monster at x 103 against sx 100, the gap 3 is
			// within 3.5, so it passes.
			if (Math.abs(CyreRen_CGame.monsters[monsterIndex].x - sx) <= CyreRen_CGame.monsters[monsterIndex].speed + 2.0f
					&& Math.abs(CyreRen_CGame.monsters[monsterIndex].y - sy) <= CyreRen_CGame.monsters[monsterIndex].speed + 2.0f
					&& CyreRen_CGame.monsters[monsterIndex].active) {
				if (this.count > 0) {
					int roll = (int) (Math.random() * this.count);
					if (roll == this.count) {
						roll = this.count - 1;
					}
					int slotId = this.slots[roll];
					CyreRen_CGame.monsters[monsterIndex].startX = sx;
					CyreRen_CGame.monsters[monsterIndex].startY = sy;
					CyreRen_CGame.monsters[monsterIndex].targetX = Actor.findActor(slotId).posX >> 8;
					CyreRen_CGame.monsters[monsterIndex].targetY = Actor.findActor(slotId).posY >> 8;
					CyreRen_CGame.monsters[monsterIndex].targetId = slotId;
					// A nearly vertical leg gets animation 0 and a nearly horizontal one animation
					// 1; if both hold, 1 wins because it is set second.
					if (Math.abs(CyreRen_CGame.monsters[monsterIndex].targetX - CyreRen_CGame.monsters[monsterIndex].startX) < 10) {
						CyreRen_CGame.monsters[monsterIndex].setAnimation(0);
					}
					if (Math.abs(CyreRen_CGame.monsters[monsterIndex].targetY - CyreRen_CGame.monsters[monsterIndex].startY) < 10) {
						CyreRen_CGame.monsters[monsterIndex].setAnimation(1);
					}
					CyreRen_CGame.monsters[monsterIndex].faceTarget(
							CyreRen_CGame.monsters[monsterIndex].targetX,
							CyreRen_CGame.monsters[monsterIndex].targetY,
							CyreRen_CGame.monsters[monsterIndex].startX,
							CyreRen_CGame.monsters[monsterIndex].startY);

					TargetTracker tracker = (TargetTracker) Actor.findActor(slotId);
					// moving is set only when the next tracker reads -1 in its first three link
					// slots.
					if (tracker.readSlot(16399) == -1 && tracker.readSlot(16400) == -1 && tracker.readSlot(16401) == -1) {
						CyreRen_CGame.monsters[monsterIndex].moving = true;
					}
				} else {
					// No links: the monster snaps to this row, enters state 2 and retreats. Its
					// targetId of -1 detaches it from every tracker.
					CyreRen_CGame.monsters[monsterIndex].y = this.posY >> 8;
					CyreRen_CGame.monsters[monsterIndex].setState(2);
					CyreRen_CGame.monsters[monsterIndex].retreating = true;
					CyreRen_CGame.monsters[monsterIndex].targetId = -1;
				}
			}
		}

		return super.tickAction();
	}
}
