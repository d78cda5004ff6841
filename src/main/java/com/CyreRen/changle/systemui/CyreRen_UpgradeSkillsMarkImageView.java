/*
 * Draws a skill mark as stacked layers at posx, posy, in base-resolution coordinates scaled to the
 * screen. The inactive image goes first, then the active image when isActiviated, then the
 * selection mark when isFoucused, each later layer on top. The four state methods only flip these
 * flags. onDraw ends with invalidate, so the view redraws continuously and a change shows on the
 * next frame.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.display.Screen;
import com.compat.lcdui.Graphics;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

/**
 * 显示用ImageView
 */
public class CyreRen_UpgradeSkillsMarkImageView extends ImageView{
	
	private Bitmap unActiviatedImage;
	private Bitmap ActiviatedImage;
	private Bitmap SeletedMark;
	
	public boolean isFoucused=false;
	public boolean isActiviated=false;
	
	private CanvasHelper drawer = new CanvasHelper();
	private int posx;
	private int posy;
	
	public CyreRen_UpgradeSkillsMarkImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CyreRen_UpgradeSkillsMarkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_UpgradeSkillsMarkImageView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
		Paint paint = new Paint();

		drawer.setTarget(canvas,paint);
		
		
		canvas.save();
		
		float ratioWidth = CyreRen_EngineActivity.screenWidth*1000/Screen.baseWidth / (float)1000.00;
		float ratioHeight = CyreRen_EngineActivity.screenHeight*1000/Screen.baseHeight / (float)1000.00;
		canvas.scale(ratioWidth, ratioHeight); // canvas放大
		
		// Without the inactive image nothing is drawn, whatever the flags say.
		if(unActiviatedImage != null){
			
			drawer.drawBitmapAligned(unActiviatedImage, posx, posy, Graphics.TOP | Graphics.LEFT);

			// Each overlay also needs its own bitmap; a null one is skipped while the layers under
			// it still draw.
			if(isActiviated == true && ActiviatedImage != null){
				
				drawer.drawBitmapAligned(ActiviatedImage, posx, posy, Graphics.TOP | Graphics.LEFT);
			}
			
			if(isFoucused == true && SeletedMark != null){
				
				drawer.drawBitmapAligned(SeletedMark, posx, posy, Graphics.TOP | Graphics.LEFT);
			}
			
		}
		
		
		canvas.restore();
		invalidate();
		
	}
	
	/**
	 * 设定背景图片
	 * @param b1 不激活图片
	 * @param b2 激活图片
	 * @param b3 选中标志
	 * @param x x坐标
	 * @param y Y坐标
	 */
	public void setImage(Bitmap b1,Bitmap b2,Bitmap b3,int x,int y) {
		
		// Any of the three may be null; only b1 decides whether anything shows.
		unActiviatedImage = b1;
		ActiviatedImage = b2;
		SeletedMark = b3;
		
		
		posx = x;
		posy = y;
	}
	
	/**
	 * 选中状态
	 */
	public void SetFocus(){

		isFoucused = true;
	}
	
	/**
	 * 非选中状态
	 */
	public void SetUnFocus(){

		isFoucused = false;
	}
	
	/**
	 * 激活状态
	 */
	public void Activiate(){
		
		isActiviated = true;
	}
	
	/**
	 * 非激活状态
	 */
	public void deActiviate(){
		
		isActiviated = false;
	}

}
