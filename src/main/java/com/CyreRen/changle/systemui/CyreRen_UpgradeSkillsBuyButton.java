/*
 * Purchase button that paints its background stretched to fill the view, then draws an icon and
 * the price in base-resolution coordinates scaled to the screen. initButton must supply the
 * bitmaps and price before anything shows, since it alone sets visible. onDraw skips the Button's
 * own drawing and calls invalidate, so the button repaints every frame.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.Button;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.display.Screen;
import com.compat.lcdui.Graphics;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

/**
 * 物品购买按钮
 */
public class CyreRen_UpgradeSkillsBuyButton extends Button {
	
	
	public Bitmap background;
	public Bitmap icon;
	public Bitmap numImage;
	public int price;
	
	/**
	 * False until initButton; setBackgroundPicture alone leaves the button blank.
	 */
	public boolean visible;
	private CanvasHelper drawer;
	
	public CyreRen_UpgradeSkillsBuyButton(Context context) {
		super(context);
		drawer = new CanvasHelper();
	}

	public CyreRen_UpgradeSkillsBuyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawer = new CanvasHelper();
	}

	public CyreRen_UpgradeSkillsBuyButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		drawer = new CanvasHelper();
	}
	
	/**
	 * 初始化购买按钮
	 * @param b1 按钮背景图片
	 * @param b2 购买图标图片 
	 * @param num 数字图片
	 * @param price 购买价格
	 */
    public void initButton(Bitmap b1, Bitmap b2,Bitmap num,int price){
    	
    	background = b1;
    	icon = b2;
    	this.numImage = num;
    	this.price = price;
    	
    	visible = true;
    }
	
	@Override
	public void onDraw(Canvas canvas) {
		
		if(background == null|| visible == false){
			return;
		}
		
		
		drawer.setTarget(canvas,getPaint());
		
		int wbutton = background.getWidth();
		int hbutton = background.getHeight();
		
		int wparent = getWidth();
		int hparent = getHeight();
		
		
	    Matrix matrix = new Matrix();
	    // Example: a 100x40 background in a 200x60 view scales by 2.0 and 1.5, so createBitmap
	    // returns a filtered 200x60 copy, built anew each frame.
	    matrix.postScale((float)wparent / (float)wbutton, hparent / (float)hbutton);
	    Bitmap buttonbkg = Bitmap.createBitmap(background, 0, 0, wbutton, hbutton, matrix, true);
	    
	    // Drawn before canvas.scale, so it is placed in view pixels and fills the view exactly.
	    drawer.drawBitmapAligned(buttonbkg, 0, 0, Graphics.TOP | Graphics.LEFT);
	    
	    canvas.save();
		
	    float ratioWidth = CyreRen_EngineActivity.screenWidth*1000/Screen.baseWidth / (float)1000.00;
		float ratioHeight = CyreRen_EngineActivity.screenHeight*1000/Screen.baseHeight / (float)1000.00;
		canvas.scale(ratioWidth, ratioHeight); // canvas放大
        if(background != null){
        	
        	drawer.drawBitmapAligned(icon,0, 0, Graphics.TOP | Graphics.LEFT);
        	// numImage must be non-null here; the number is placed 40 units in from the left and
        	// half the strip's height plus 4 down.
        	CyreRen_CGame.drawNumber(drawer, numImage, numImage.getWidth(),40, numImage.getHeight()/2+4, price);
        	
		}
		
		
		canvas.restore();
		invalidate();
	}
	
    /**
     * 设定背景图片
     * @param picture
     */
	public void setBackgroundPicture(Bitmap picture){
		
		background = picture;
	}
	
	

}
