package com.CyreRen.game;

/**
 * An inventory entry. attrs: [0] store type, [1] index, [2] stack count, [3] key
 * ((store type << 12) | index), [4] equip state (0 = not equipped).
 */
public final class Item {
	public short[] attrs = new short[5];

	public static boolean matches(Item a, Item b) {
		return a.attrs[3] == b.attrs[3];
	}

	public final String getName() {
		return "item " + (attrs[3] & 0xfff);
	}

	public final int getEquipState() {
		return attrs[4];
	}
}
