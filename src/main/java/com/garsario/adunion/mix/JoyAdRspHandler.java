/*
 * Holds one static observer and forwards ad-support results to it; registering replaces the
 * previous observer, and results are dropped while none is registered.
 */
package com.garsario.adunion.mix;

import com.garsario.adunion.ads.JoyAdAdapter.JoyAdType;

public class JoyAdRspHandler {

	private static final String TAG = "JoyAdRspHandler";
	
	private static JoyAdObserver adObserver;
	
	public static void checkAdSupport(JoyAdType type,boolean isSupport){
		if(adObserver!=null){
			adObserver.checkAdResult(type, isSupport);
		}
		
	}
	
	
	public synchronized static void regObserver(JoyAdObserver o){
		adObserver = o;
	}
	public synchronized static void unregObserver(){
		adObserver = null;
	}
}
