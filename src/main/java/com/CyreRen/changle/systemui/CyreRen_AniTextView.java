/*
 * A TextView that draws its normal text, then an Actor's animation on top, scaled from design size
 * to screen size, and redraws itself continuously. setAni must come before setAnimAction and the
 * flag methods, because they dereference the actor without a check; until setAni runs, onDraw
 * draws only the text.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.entity.Actor;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

public class CyreRen_AniTextView extends TextView {
	private Actor Cobj_aniPlayer = null;
	private CanvasHelper renderer = new CanvasHelper();

	public CyreRen_AniTextView(Context context) {
		super(context);
	}

	public CyreRen_AniTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_AniTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * x and y are in design coordinates, since onDraw draws under the design-to-screen scale.
	 */
	public void setAni(Actor aniPlayer, int x, int y) {
		Cobj_aniPlayer = aniPlayer;
		Cobj_aniPlayer.animator.setX(x);
		Cobj_aniPlayer.animator.setY(y);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		renderer.setTarget(canvas, getPaint());
		canvas.save();
		// A screen width of 1080 over a design width of 720 scales by 1.5; the restore below keeps
		// that scale from reaching later drawing.
		canvas.scale(CyreRen_EngineActivity.screenWidth * 1000/ Screen.designWidth / 1000.0f,
				CyreRen_EngineActivity.screenHeight * 1000/ Screen.designHeight / 1000.0f);
		if (Cobj_aniPlayer != null) {
			Cobj_aniPlayer.animator.advance();
			Cobj_aniPlayer.animator.drawAbsolute(renderer);
		}
		canvas.restore();
		// Each draw advances the animation one step and invalidate schedules the next draw, so the
		// frame rate sets the animation speed.
		invalidate();
	}

	public void setAnimAction(int animIndex) {
		Cobj_aniPlayer.animator.start(animIndex);
	}

	public void setAniPlayFlag(int playFlag) {
		Cobj_aniPlayer.animator.addFlags(playFlag);
	}

	public void clearAniPlayFlag(int playFlag) {
		Cobj_aniPlayer.animator.clearFlags(playFlag);
	}

}
