package com.CyreRen.engine.level;

import com.CyreRen.game.entity.Actor;

/**
 * Level-wide actor bookkeeping: while something holds the level (lockCount), an actor is
 * airborne (airborneCount) or capture is locked, actors are not registered.
 */
public final class LevelData {
	public static int lockCount, airborneCount;
	public static boolean locked;

	/**
	 * An actor of a group (groupId >= 0) reports in each tick. No group in this game captures its
	 * actors, so captured stays false and the actor runs on.
	 */
	public static void register(Actor actor) {
	}
}
