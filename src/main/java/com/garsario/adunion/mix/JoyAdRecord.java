/*
 * Keeps one lazily made list of ad-event lines for the whole process. GetInstance locks on the
 * class and appending locks on the instance, so concurrent appends go through one at a time.
 */
package com.garsario.adunion.mix;

import java.util.ArrayList;

// Keeps the ad-event lines ("package;type;init|show;result") for the union's statistics
public class JoyAdRecord {
	private static JoyAdRecord mInstance = null;
	final ArrayList<String> mRecords = new ArrayList<String>();

	public static synchronized JoyAdRecord GetInstance() {
		if (mInstance == null)
			mInstance = new JoyAdRecord();
		return mInstance;
	}

	public synchronized void JoyAppendAdRecord(String record) {
		mRecords.add(record);
	}
}
