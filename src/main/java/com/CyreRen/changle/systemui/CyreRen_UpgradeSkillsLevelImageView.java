/*
 * Shows a skill level over a background stretched to the view size. The background is drawn in
 * view pixels at posx, posy; the canvas is then scaled to base resolution, and drawLevelNum draws
 * from the number strip. setImage supplies the bitmaps, level and position, and onDraw calls
 * invalidate, so changes to the public level show on the next frame.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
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
public class CyreRen_UpgradeSkillsLevelImageView extends ImageView{
	
	private Bitmap numberImage;
	private Bitmap background;
	public int level;
	
	private CanvasHelper drawer = new CanvasHelper();
	private int posx;
	private int posy;
	
	public CyreRen_UpgradeSkillsLevelImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CyreRen_UpgradeSkillsLevelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_UpgradeSkillsLevelImageView(Context context) {
		super(context);
	}
	
	
	/**
	 * 画等级文字
	 */
	public void drawLevelNum(){
		
		// Levels of zero or below are shown as 1.
		int inum = level > 0? level :1;
		
		// Above 9 the digits are not drawn; a fixed 47-pixel-wide region starting at x 168 of the
		// strip is drawn instead, as for level 12.
		if (inum > 9) {
			drawer.drawRegion(numberImage,168, 0 , 47, numberImage.getHeight(),0, posx+40, posy+13, Graphics.TOP | Graphics.LEFT);
		}
		else{
			CyreRen_CGame.drawNumber(drawer, numberImage, 140, posx+60, posy+24, inum);
		}
		
		// Drawn for every level: a 26-pixel-wide region at x 140 of the strip, placed left of the
		// digits.
		drawer.drawRegion(numberImage,140, 0 , 26, numberImage.getHeight(),0, posx+12, posy+13, Graphics.TOP | Graphics.LEFT);
		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(background != null){
			
			Paint paint = new Paint();

			drawer.setTarget(canvas,paint);
			
			int wbutton = background.getWidth();
			int hbutton = background.getHeight();
			
			int wparent = getWidth();
			int hparent = getHeight();

		    Matrix matrix = new Matrix();
		    matrix.postScale((float)wparent / (float)wbutton, hparent / (float)hbutton);
		    Bitmap buttonbkg = Bitmap.createBitmap(background, 0, 0, wbutton, hbutton, matrix, true);

		    drawer.drawBitmapAligned(buttonbkg, posx, posy, Graphics.TOP | Graphics.LEFT);
			
			
		}
		
		canvas.save();
		
		float ratioWidth = CyreRen_EngineActivity.screenWidth*1000/Screen.baseWidth / (float)1000.00;
		float ratioHeight = CyreRen_EngineActivity.screenHeight*1000/Screen.baseHeight / (float)1000.00;
		canvas.scale(ratioWidth, ratioHeight); // canvas放大
		
		// drawLevelNum runs only here, after setTarget inside the earlier background check, so the
		// drawer always has this frame's canvas.
		if(background != null){
			drawLevelNum();
		}
		
		canvas.restore();
		invalidate();
	}
	
	/**
	 * 设置图片
	 * @param b 背景
	 * @param n 数字
	 * @param x x坐标
	 * @param y y坐标
	 */
	public void setImage(Bitmap b,Bitmap n,int inum,int x,int y) {
		
		background = b;
		
		numberImage = n;
		
		level = inum;
		
		posx = x;
		posy = y;
	}

}
