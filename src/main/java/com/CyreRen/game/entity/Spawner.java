/*
 * An actor that reads its wave settings from slots in reset() and builds a randomly shuffled queue
 * of unit types. While the game's phase equals waveId, tickAction counts ticks until spawnInterval
 * has passed. After that it tries one spawn every 40 ticks. Each spawn takes the next queued type
 * and places it at the position of a randomly chosen TargetTracker. It goes into the first
 * inactive monster.
 */
package com.CyreRen.game.entity;

import com.CyreRen.game.CyreRen_CGame;

public final class Spawner extends Actor {
	public boolean enabled;
	public int waveId;
	public int spawnRate;
	public int stepRate;
	public int offsetX;
	public int offsetY;
	public int tick;
	public int spawnInterval;
	public int unitLimit;
	public int minLevel;
	public int spawnCounter;
	public int spawnIndex;
	public int[] spawnOrder;
	public int total;
	public int typeCount;
	/**
	 * Indexed by unit type; the value is how many of that type the wave holds.
	 */
	public int[] typeCounts = new int[27];
	public int[] typeIds = new int[5];
	public int[] waveData = new int[30];
	public int burst;
	public static int skipCount;

	@Override
	public final void reset() {
		super.reset();
		this.enabled = readSlot(16399) > 0;
		this.waveId = readSlot(16400);
		for (int i = 0; i < 30; i++) {
			// Copies 30 consecutive slots starting at 16399, so these values overlap the named
			// fields and typeCounts read below.
			this.waveData[i] = readSlot(16399 + i);
		}

		for (int j = 0; j < 27; j++) {
			this.typeCounts[j] = readSlot(16409 + j);
			// Negative counts are raised to 0 so total stays non-negative and spawnOrder can be
			// sized from it.
			if (this.typeCounts[j] < 0) {
				this.typeCounts[j] = 0;
			}
		}

		this.spawnInterval = readSlot(16408);
		this.unitLimit = readSlot(16407);
		this.burst = readSlot(16406);
		this.minLevel = readSlot(16401);
		this.stepRate = readSlot(16402);
		this.offsetX = readSlot(16403);
		this.offsetY = readSlot(16404);
		this.spawnRate = readSlot(16405);

		this.total = 0;
		for (int k = 0; k < 27; k++) {
			this.total += this.typeCounts[k];
		}

		// Lists each type once per unit; typeCounts[2] = 2 and typeCounts[5] = 1 give {2, 2, 5}
		// before the shuffle.
		this.spawnOrder = new int[this.total];
		int pos = 0;
		for (int t = 0; t < 27; t++) {
			for (int n = 0; n < this.typeCounts[t]; n++) {
				this.spawnOrder[pos] = t;
				pos += 1;
			}
		}

		// Shuffles by making total random swaps of two positions; with total 0 nothing happens.
		for (int m = 0; m < this.total; m++) {
			int rndA = (int) (Math.random() * this.total);
			int rndB = (int) (Math.random() * this.total);
			int old = this.spawnOrder[rndA];
			this.spawnOrder[rndA] = this.spawnOrder[rndB];
			this.spawnOrder[rndB] = old;
		}

		for (int r = 0; r < 5; r++) {
			// Each non-negative slot in 16401 to 16405 becomes a candidate TargetTracker actor id,
			// and typeCount counts them.
			if (readSlot(16401 + r) >= 0) {
				this.typeIds[r] = readSlot(16401 + r);
				this.typeCount += 1;
			} else {
				this.typeIds[r] = -1;
			}
		}

		this.spawnIndex = 0;
	}

	@Override
	public final boolean tickAction() {
		if (CyreRen_CGame.currentPhase != this.waveId) {
			return super.tickAction();
		}

		this.tick += 1;
		// tick only advances during this wave's phase; spawning starts once it exceeds
		// spawnInterval.
		if (this.tick <= this.spawnInterval) {
			return super.tickAction();
		}

		this.spawnCounter += 1;
		// spawnCounter is reset to 0 below after each attempt, so attempts come every 40 ticks.
		if (this.spawnCounter != 40) {
			return super.tickAction();
		}

		if (this.spawnIndex < this.spawnOrder.length) {
			int selectedSpawnId = 0;
			// rand runs from 0 to 99 and is split evenly among the candidates; with typeCount 3,
			// rand 50 picks typeIds[1]. Any other typeCount leaves the id at 0.
			int rand = (int) (Math.random() * 100.0);
			switch (this.typeCount) {
				case 1:
					selectedSpawnId = this.typeIds[0];
					break;
				case 2:
					selectedSpawnId = rand < 50.0d ? this.typeIds[0] : this.typeIds[1];
					break;
				case 3:
					selectedSpawnId = rand < 33.0d ? this.typeIds[0] : rand < 66.0d ? this.typeIds[1] : this.typeIds[2];
					break;
				case 4:
					selectedSpawnId = rand < 25.0d ? this.typeIds[0]
							: rand < 50.0d ? this.typeIds[1] : rand < 75.0d ? this.typeIds[2] : this.typeIds[3];
					break;
				case 5:
					selectedSpawnId = rand < 20.0d ? this.typeIds[0]
							: rand < 40.0d ? this.typeIds[1] : rand < 60.0d ? this.typeIds[2]
									: rand < 80.0d ? this.typeIds[3] : this.typeIds[4];
					break;
			}

			// The chosen actor is cast to TargetTracker. The new unit starts at its pixel position
			// and heads for its first linked slot.
			TargetTracker cluster = (TargetTracker) Actor.findActor(selectedSpawnId);
			int selectedUnitType = this.spawnOrder[this.spawnIndex];
			int selectedPrimaryX = cluster.posX >> 8;
			int selectedPrimaryY = cluster.posY >> 8;
			int selectedPrimarySlot = cluster.slots[0];
			int burstMark = this.burst;

			// spawn into the first monster slot that is not active
			int monsterIndex = 0;
			// If every monster is active, nothing spawns, yet spawnIndex still advances and that
			// queued unit is dropped.
			while (monsterIndex < CyreRen_CGame.monsters.length) {
				if (CyreRen_CGame.monsters[monsterIndex].active) {
					// Static, so skips are totalled across every spawner.
					skipCount += 1;
					monsterIndex += 1;
					continue;
				}
				CyreRen_CGame.monsters[monsterIndex].spawn(selectedUnitType, selectedPrimaryX, selectedPrimaryY, selectedPrimarySlot);
				CyreRen_CGame.monsters[monsterIndex].index = monsterIndex;
				CyreRen_CGame.spawnedCount++;
				CyreRen_CGame.monsters[monsterIndex].deathEffect = burstMark;
				CyreRen_CGame.monsters[monsterIndex].base = this.unitLimit;
				break;
			}

			// Once spawnIndex reaches the queue length, later attempts only reset the counter.
			this.spawnIndex += 1;
		}

		this.spawnCounter = 0;
		return super.tickAction();
	}
}
