/*
 * Draws a bar as a filled rectangle in the set color, and its right edge moves one pixel per frame
 * from preLength toward the target length. setDrawLeng sets the target; setPreLeng moves the drawn
 * edge at once.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.CyreRen.game.GameUtils;
import com.CyreRen.game.display.Screen;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

/**
 * 显示用MyhmpView
 */
public class CyreRen_MyhmpView extends TextView {

	private int x,y,preLength;
	public static int HPLENG = 102;
	private int height;
	private int length = 20;
	int drawTimes;
	private int rotate = 0;
	
	private int color = Color.RED;
	
	private Bitmap hpmp = null;

	public CyreRen_MyhmpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		x=1;
		y=2;
		// Scales 20 base units to the screen with integer division: a 1080-pixel height over a 720
		// base gives 21600/720 = 30.
		height  = CyreRen_EngineActivity.screenHeight * 20 / Screen.baseHeight;
		preLength = length;
	}

	public CyreRen_MyhmpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		x=1;
		y=2;
		height  = CyreRen_EngineActivity.screenHeight * 20 / Screen.baseHeight;
		preLength = length;
	}

	public CyreRen_MyhmpView(Context context) {
		super(context);
		x=1;
		y=2;
		height  = CyreRen_EngineActivity.screenHeight * 20 / Screen.baseHeight;
		preLength = length;
	}
	
	/**
	 * 读取背景图片
	 */
	public void loadBgImg(String filename){
		// Loads only once; later calls with another file name keep the first bitmap.
		if (hpmp == null) {
			hpmp = GameUtils.loadBitmap(filename);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();
		
		canvas.rotate(rotate);
		
		// The bar uses the view's own text paint. The drawRect below takes left, top, right and
		// bottom, so preLength is the right edge and height is the bottom edge, not a thickness.
		this.getPaint().setColor(color);
		
		//绘制血条
		canvas.drawRect(x, y, preLength, height, this.getPaint());
		if (preLength != length) {
			drawTimes ++;
		}
		
		canvas.restore();
		
		// Example: with preLength 20 and length 23, the bar draws at 20, 21 and 22, requesting a
		// redraw each time, then at 23, where drawTimes resets to 0 and redraws stop.
		if (preLength < length){
			
			this.postInvalidate();
			preLength++;
		}else if (preLength > length) {
			this.postInvalidate();
			preLength--;
		}else{
			
			drawTimes = 0;
		}
	}
	
	public void setRotate(int r){
		rotate = r;
	}
	
	public void setX(int posx){
		x = posx;
	}
	
	public void setY(int posy){
		y = posy;
	}
	
	public void setDrawWidth(int w){		
		height = w;
	}
	
	public void setDrawLeng(int l){
		length = l;
	}
	
	public void setPreLeng(int l){
		
		preLength = l;
	}
	
	public void setColor(int color){
		this.color = color; 
	}
}
