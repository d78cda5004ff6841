/*
 * An ImageView that draws its image and then advances and draws an Actor's animation, scaled from
 * design size to screen size, but only while an actor is set and setPlay(true) is in effect. It
 * invalidates after every draw even when paused, and a paused animation does not advance.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.entity.Actor;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

public class CyreRen_AnimationImageView extends ImageView {
	/**
	 * Stays false until setPlay(true), so nothing is animated before then.
	 */
	private boolean IsPlay = false;
	private Actor Cobj_aniPlayer = null;
	private CanvasHelper renderer = new CanvasHelper();

	public CyreRen_AnimationImageView(Context context) {
		super(context);
	}

	public CyreRen_AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_AnimationImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAni(Actor aniPlayer, int x, int y) {
		Cobj_aniPlayer = aniPlayer;
		Cobj_aniPlayer.animator.setX(x);
		Cobj_aniPlayer.animator.setY(y);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A fresh Paint is used each frame, so the text size and other settings the renderer
		// applies never reach the view's own paint.
		renderer.setTarget(canvas, new Paint());
		canvas.save();
		canvas.scale(CyreRen_EngineActivity.screenWidth * 1000/ Screen.designWidth / 1000.0f,
				CyreRen_EngineActivity.screenHeight * 1000/ Screen.designHeight / 1000.0f);
		if (Cobj_aniPlayer != null && IsPlay) {
			Cobj_aniPlayer.animator.advance();
			Cobj_aniPlayer.animator.drawAbsolute(renderer);
		}
		canvas.restore();
		invalidate();
	}

	public void setAnimAction(int animIndex) {
		// setAni must have run first, because the actor is dereferenced without a null check.
		Cobj_aniPlayer.animator.start(animIndex);
	}

	public void setAniPlayFlag(int playFlag) {
		Cobj_aniPlayer.animator.addFlags(playFlag);
	}

	public void clearAniPlayFlag(int playFlag) {
		Cobj_aniPlayer.animator.clearFlags(playFlag);
	}

	public void setPlay(boolean isPlay) {
		IsPlay = isPlay;
	}
}
