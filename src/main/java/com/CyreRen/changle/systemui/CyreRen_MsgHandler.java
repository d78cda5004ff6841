/*
 * Routes integer message codes to registered callbacks through an Android Handler. regdisterMsg
 * adds a code and its callback at matching indexes of two parallel lists, and the send methods
 * post messages. DispatchHandler then calls each callback whose code equals the message's what,
 * passing its obj. newMsgHandler must run before any send call, on a thread with a Looper, because
 * the no-argument Handler constructor binds to the calling thread's Looper; callbacks run on that
 * thread.
 */
package com.CyreRen.changle.systemui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class CyreRen_MsgHandler {
	
	ArrayList msgList = new ArrayList();
	
	ArrayList msgfun = new ArrayList();
	
	private Handler msghandler;
	
	
	public void regdisterMsg(int msg,MsgInterface fun){
		msgList.add(msg);
		msgfun.add(fun);
	}
	
	public void newMsgHandler(){

		msghandler = new DispatchHandler(this);
	}

	
	/*******发送消息接口********/
	
	public void sendEmptyMessage(int identifier){
		msghandler.sendEmptyMessage(identifier);;
	}
	
	public void sendMessage(int identifier,Object object) {

		Message msg = new Message();
		msg.what = identifier;
		msg.obj = object;
		msghandler.sendMessage(msg);
	    
	 };
	 
	 public void sendMessage(Message msg){
		 msghandler.sendMessage(msg); 
	 }

	static class DispatchHandler extends Handler {

		final CyreRen_MsgHandler msgHandler;

		DispatchHandler(CyreRen_MsgHandler handler) {
			super();
			msgHandler = handler;
		
		}

		@Override
		public void handleMessage(Message msg) {
		
			int popwindow = msg.what;
			Object object = msg.obj;
		
			// A code registered twice fires both callbacks in registration order; an unregistered
			// code does nothing.
			for(int i=0;i<msgHandler.msgList.size();i++){
			
				if(((Integer) msgHandler.msgList.get(i)).intValue() == popwindow){
					MsgInterface inFun = (MsgInterface) msgHandler.msgfun.get(i);
					inFun.dealMsg(popwindow,object);
				}
			
			}
		
		}

	}

	public interface MsgInterface {
		void dealMsg(int msg,Object obj);
	}
}
