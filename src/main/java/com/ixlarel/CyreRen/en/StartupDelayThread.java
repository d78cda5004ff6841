/*
 * Waits by spinning on System.currentTimeMillis with yields. It then sends message 19 carrying
 * "true" to CyreRen_EngineActivity's handler, and only after that sets the listener's delayDone
 * flag.
 */
package com.ixlarel.CyreRen.en;

import android.os.Message;

final class StartupDelayThread extends Thread
{
	final GameEventListener engine;

	StartupDelayThread(GameEventListener listener)
	{
		engine = listener;
	}

	@Override
	public final void run()
	{
		// 140 × 50ms，启动延迟约7秒
		for (int i = 0; i < 140; ++i)
		{
			long deadline = 50L + System.currentTimeMillis();
			while (deadline > System.currentTimeMillis())
			{
				Thread.yield();
			}
		}

		Message message = new Message();
		message.what = 19;		// 载体启动延迟之后主程序的消息
		message.obj = "true";
		CyreRen_EngineActivity.messageHandler.sendMessage(message);
		engine.delayDone = true;
	}
}
