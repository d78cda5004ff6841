/*
 * A Button whose onDraw paints only an Actor's animation, scaled from design size to screen size,
 * and redraws continuously. super.onDraw is never called, so the button's text is not drawn here.
 * setAni must precede setAnimAction and the flag methods, which use the actor without a null
 * check.
 */
package com.CyreRen.changle.systemui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.entity.Actor;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

public class CyreRen_AnimationButton extends Button {
	/**
	 * Public, so it may be set directly instead of through setAni; onDraw skips the animation
	 * while it is null.
	 */
	public Actor Cobj_aniPlayer = null;
	private CanvasHelper renderer = new CanvasHelper();

	public CyreRen_AnimationButton(Context context) {
		super(context);
	}

	public CyreRen_AnimationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CyreRen_AnimationButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The position is in design coordinates because onDraw draws under the scale.
	 */
	public void setAni(Actor aniPlayer, int x, int y) {
		Cobj_aniPlayer = aniPlayer;
		Cobj_aniPlayer.animator.setX(x);
		Cobj_aniPlayer.animator.setY(y);
	}

	@Override
	public void onDraw(Canvas canvas) {
		renderer.setTarget(canvas, getPaint());
		canvas.save();
		// The scale is screen size over design size on each axis, so 1080 over 720 scales by 1.5.
		canvas.scale(CyreRen_EngineActivity.screenWidth * 1000/ Screen.designWidth / 1000.0f,
				CyreRen_EngineActivity.screenHeight * 1000/ Screen.designHeight / 1000.0f);
		if (Cobj_aniPlayer != null) {
			Cobj_aniPlayer.animator.advance();
			Cobj_aniPlayer.animator.drawAbsolute(renderer);
		}
		canvas.restore();
		// Redraws every frame so advance() keeps advancing the animation.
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
