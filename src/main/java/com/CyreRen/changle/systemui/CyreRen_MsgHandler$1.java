package com.CyreRen.changle.systemui;

import android.os.Handler;
import android.os.Message;

class CyreRen_MsgHandler$1 extends Handler {

	final CyreRen_MsgHandler msgHandler;

	CyreRen_MsgHandler$1(CyreRen_MsgHandler handler) {
		super();
		msgHandler = handler;
		
	}

	@Override
	public void handleMessage(Message msg) {
		
		// Calls every callback registered for msg.what, in registration order. Ids with no
		// registration are dropped silently.
		int popwindow = msg.what;
		Object object = msg.obj;
		
		for(int i=0;i<msgHandler.msgList.size();i++){
			
			if(((Integer) msgHandler.msgList.get(i)).intValue() == popwindow){
				CyreRen_MsgHandler$MsgInterface inFun = (CyreRen_MsgHandler$MsgInterface) msgHandler.msgfun.get(i);
				inFun.dealMsg(popwindow,object);
			}
			
		}
		
	}

}
