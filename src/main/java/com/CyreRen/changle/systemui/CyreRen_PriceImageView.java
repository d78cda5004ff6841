/*
 * Draws a price as a money or diamond icon with a number, using bitmaps shared through
 * CyreRen_CGame, in base-resolution coordinates scaled to the screen. setImage picks the currency
 * and position. onDraw ends with invalidate, so the view redraws continuously and a new value in
 * the public num shows on the next frame.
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
public class CyreRen_PriceImageView extends ImageView{
	
	private Bitmap background;
	private Bitmap icon;
	private Bitmap numberImage;
	public int num;
	
	/**
	 * False until setImage, so the diamond images are used by default.
	 */
	private boolean ismoneynotdiamand;
	
	private CanvasHelper drawer = new CanvasHelper();
	private int posx;
	private int posy;
	
	public CyreRen_PriceImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CyreRen_PriceImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_PriceImageView(Context context) {
		super(context);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();

		drawer.setTarget(canvas,paint);
		
		
		canvas.save();
		
		// The integer step truncates the ratio to three decimals, e.g. 1000*1000/768 = 1302 gives
		// 1.302.
		float ratioWidth = CyreRen_EngineActivity.screenWidth*1000/Screen.baseWidth / (float)1000.00;
		float ratioHeight = CyreRen_EngineActivity.screenHeight*1000/Screen.baseHeight / (float)1000.00;
		canvas.scale(ratioWidth, ratioHeight); // canvas放大
		
		// Only moneyBitmap is checked, so while it is null nothing is drawn, even in diamond mode.
		if(CyreRen_CGame.moneyBitmap != null){

			if(ismoneynotdiamand){
				drawer.drawBitmapAligned(CyreRen_CGame.moneyBitmap, posx, posy, Graphics.TOP | Graphics.LEFT);
				// The number starts 30 units right of and 24 units below the icon's top-left
				// corner, in base units.
				CyreRen_CGame.drawNumber(drawer, CyreRen_CGame.moneyBigBitmap, 160, posx+30, posy+24, num);
			}else{
				drawer.drawBitmapAligned(CyreRen_CGame.diamondBitmap, posx, posy, Graphics.TOP | Graphics.LEFT);
				CyreRen_CGame.drawNumber(drawer, CyreRen_CGame.diamondBigBitmap, 160, posx+30, posy+24, num);
			}
		}
		
		
		canvas.restore();
		invalidate();
		
	}
	
	/**
	 * 设定图片
	 * @param b 背景
	 * @param N 是否金币
	 * @param n 显示数字
	 * @param x x坐标
	 * @param y y坐标
	 */
	public void setImage(Bitmap b,boolean N,int n,int x,int y) {
		
		background = b;
		num = n;
		ismoneynotdiamand = N;
                posx = x;
		posy = y;
	}

}
