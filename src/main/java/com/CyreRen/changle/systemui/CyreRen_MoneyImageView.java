/*
 * Draws a money panel (background, icon and a number) in base-resolution coordinates scaled to the
 * real screen, and can flash between two other backgrounds for a set number of frames. setImage
 * supplies every bitmap and the position. onDraw ends with invalidate, so the view redraws
 * continuously, and changes made by setNumber or setBlinking show on the next frame. Nothing is
 * drawn until setImage has given a non-null background.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.display.Screen;
import com.compat.lcdui.Graphics;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

/**
 * 显示用ImageView
 */
public class CyreRen_MoneyImageView extends ImageView {
	
	public boolean GoldOrDiamand;
	
	private Bitmap numberImage;
	private Bitmap background;
	private Bitmap icon;
	public int num;
	
	private Bitmap background1;
	private Bitmap background2;
	public int blinkTimer;
	
	/**
	 * Frames of blinking left; each onDraw call uses one, and at zero or below the normal
	 * background is shown.
	 */
	public int isBlinking;
	private CanvasHelper drawer;
	private int posx;
	private int posy;
	
	public CyreRen_MoneyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawer = new CanvasHelper();
	}

	public CyreRen_MoneyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawer = new CanvasHelper();
	}

	public CyreRen_MoneyImageView(Context context) {
		super(context);
		drawer = new CanvasHelper();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		

		Paint paint = new Paint();

		drawer.setTarget(canvas,paint);
		
		
		canvas.save();
		
		// The integer step keeps the ratio to three decimals, truncated: a 1000-pixel screen over
		// a 768-unit base gives 1000000/768 = 1302, then 1.302.
		float ratioWidth = CyreRen_EngineActivity.screenWidth*1000/Screen.baseWidth / (float)1000.00;
		float ratioHeight = CyreRen_EngineActivity.screenHeight*1000/Screen.baseHeight / (float)1000.00;
		canvas.scale(ratioWidth, ratioHeight); // canvas放大
				
		if (background != null) {
			
			if (isBlinking > 0) {
				// Switches image every two frames: counting down from 5, frames 5 and 4 use
				// background1, 3 and 2 use background2, and 1 uses background1 again.
				if ((isBlinking / 2) % 2 == 0) {
					drawer.drawBitmapAligned(background1, posx, posy, Graphics.TOP | Graphics.LEFT);
				}else{
					drawer.drawBitmapAligned(background2, posx, posy, Graphics.TOP | Graphics.LEFT);
				}
				isBlinking--;
			}else{
				drawer.drawBitmapAligned(background, posx, posy, Graphics.TOP | Graphics.LEFT);
				drawLevelNum();
			}
			// Icon and number are drawn over whichever background was chosen, so they stay in
			// place while the panel flashes.
			drawer.drawBitmapAligned(icon, posx+10, posy+4, Graphics.TOP | Graphics.LEFT);

			CyreRen_CGame.drawNumber(drawer, numberImage, 160, posx+54, posy+20, num);

		}
		
		
		canvas.restore();
		invalidate();
	}
	
	public void drawLevelNum(){
		
	}
	
	public void setImage(Bitmap b1, Bitmap b2, Bitmap b3,Bitmap n,Bitmap numberImage1,int inum,int x,int y) {
		
		background = b1;
		background1 = b2;
		background2 = b3;
		
		icon = n;
		
		numberImage = numberImage1;
		
		num = inum;
		
		posx = x;
		posy = y;
	}
	
	public void setNumber(int num1){
		
		num = num1;
	}
	
	/**
	 * Blinks for blinktimes drawn frames and plays sound effect 22.
	 */
	public void setBlinking(int blinktimes){
		isBlinking = blinktimes;
		CyreRen_EngineActivity.soundPlayer.playEffect(22);
	}
}
