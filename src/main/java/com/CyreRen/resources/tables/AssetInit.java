package com.CyreRen.resources.tables;

/**
 * Item tables: indexes past the equipment types address consumables.
 */
public final class AssetInit {
	public static final String[] equipmentTypes = new String[20];
}
