package com.CyreRen.changle.systemui;

/**
 * Runs on the handler's thread with the message id and payload; payload is null for
 * sendEmptyMessage.
 */
public interface CyreRen_MsgHandler$MsgInterface {
	void dealMsg(int msg,Object obj);
}
