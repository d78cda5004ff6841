/*
 * Abstract callback that reports whether an ad type is supported; subclasses implement onAdSupport
 * and receive it on the Handler's thread.
 */
package com.garsario.adunion.mix;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.garsario.adunion.ads.JoyAdAdapter.JoyAdType;

public abstract class JoyAdObserver {
	private final String TAG="JoyAdObserver";
	public abstract void onAdSupport(JoyAdType adType,boolean isSupport);
	private final Activity mActivity;
	private final Handler mHandler;
	
	public JoyAdObserver(final Activity activity,Handler handler){
		mActivity = activity;
		mHandler = handler;
	}
	
	/**
	 * Posts onAdSupport to the handler instead of calling it directly, so it runs on that
	 * handler's thread; with no handler the result is logged and dropped.
	 */
	public void checkAdResult(final JoyAdType adType,final boolean isSupport){
		if(mHandler != null ){
			mHandler.post(new Runnable(){

				@Override
				public void run() {
					onAdSupport(adType,isSupport);
				}});
			
		}else
		{
			Log.e(TAG, "Handle null! Did you forgot to init handle ?");
		}
	}
	
}
