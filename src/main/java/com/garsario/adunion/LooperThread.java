/*
 * Creates JoyAd's mHandler on a new looper thread, wakes initAd waiting on the owner, then loops.
 */
package com.garsario.adunion;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread
{
	final JoyAd owner;
	LooperThread(JoyAd ref)
	{
		owner = ref;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		synchronized (owner)
		{
			owner.mHandler = new Handler();
			owner.notifyAll();
		}
		Looper.loop();
	}
}
