/*
 * Abstract base for dialogs shown during play: setContent stores the host Activity, which
 * subclasses use in showDialog and closeDialog.
 */
package com.CyreRen.changle.systemui;

import android.app.Activity;

/**
 * 游戏内显示对话基类
 */
public abstract class CyreRen_GameShowDialog {
	
	protected Activity mActivity;
	
	public void setContent(Activity c){
		this.mActivity = c;
	}
	
	

	public abstract void showDialog(Object obj);
	public abstract void closeDialog();
	
	
}
