/*
 * Builds a constant table of 23 rows of integer ids once, when the interface initialises. Rows may
 * differ in length. Some rows are empty arrays and not null, so a loop over one of them simply
 * runs zero times.
 */
package com.CyreRen.game.entity;

public interface SpawnTable {
	public static final int[][] spawnTable = createSpawnTable();

	static int[][] createSpawnTable() {
		// Valid row indexes are 0 to 22. Row 6 lists 75 and 76 twice, so a pick that is uniform
		// over the row's entries favours them.
		int[][] table = new int[23][];
		table[0] = new int[] { 4 };
		table[1] = new int[] { 5 };
		table[2] = new int[] { 5 };
		table[3] = new int[] { 10, 11, 12, 13, 15, 17, 19, 21, 23, 50, 51, 87 };
		table[4] = new int[] { 47 };
		table[5] = new int[] { 0, 1, 2, 3 };
		table[6] = new int[] { 6, 7, 8, 9, 68, 74, 75, 76, 69, 79, 75, 76, 1 };
		table[7] = new int[] { 73 };
		table[8] = new int[0];
		table[9] = new int[0];
		table[10] = new int[0];
		table[11] = new int[0];
		table[12] = new int[0];
		table[13] = new int[0];
		table[14] = new int[] { 14, 16, 18, 20, 22, 24 };
		table[15] = new int[] { 30, 32, 34, 36, 38, 40 };
		table[16] = new int[] { 25, 26, 27, 28, 29 };
		table[17] = new int[] { 31, 33, 35, 37, 39 };
		table[18] = new int[] { 41, 42, 43, 44, 45 };
		table[19] = new int[0];
		table[20] = new int[] { 64, 65 };
		table[21] = new int[] { 62, 63, 77, 78 };
		table[22] = new int[] { 60, 61 };
		return table;
	}
}
