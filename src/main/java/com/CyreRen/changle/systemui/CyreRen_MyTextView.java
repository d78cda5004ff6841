/*
 * TextView drawn rotated and shifted 10 pixels right that closes its Dialog once it has been drawn
 * staytime times. setTextView must supply the time and the Dialog before the first draw, because
 * onDraw calls father.dismiss().
 */
package com.CyreRen.changle.systemui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示用TextView
 */
public class CyreRen_MyTextView extends TextView {
	
	public int staytime;
	
	public int staytimer;
	
	public boolean timesUp = false;  
	
	public Dialog father;
	
	private int rotate = 0;
	
	

	public CyreRen_MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CyreRen_MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_MyTextView(Context context) {
		super(context);
	}


	
	@Override
	public void onDraw(Canvas canvas) {
		
		canvas.save();
		
		canvas.rotate(rotate);
		canvas.translate(10,0);
		
		super.onDraw(canvas);
		
		// Requesting another draw each frame is what advances staytimer; with staytime 0 the
		// dialog is dismissed on the first draw.
		this.postInvalidate();
		
		
		staytimer++;
		
		

		if(staytimer >= staytime){
			
			timesUp = true;
			
			father.dismiss();
		}
		
		canvas.restore();
	}
	
	public void setRotate(int r){
		rotate = r;
	}
	
	public void setTextView(int time,Dialog d){
		staytime = time;
		father = d;
	}
	

}
