package com.CyreRen.game;

/**
 * Debug switches, all off in play.
 */
public final class DebugSettings {
	public static boolean enabled;
	public static boolean debug;
	public static boolean showCollisionGrid;
	public static boolean skipTileRefresh;
}
