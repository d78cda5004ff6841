/*
 * Adds a stored position to an animation player. drawRelative subtracts the camera offset to get
 * screen coordinates, and drawAbsolute draws at the position unchanged; both mirror the frame when
 * direction is -1.
 */
package com.CyreRen.animation;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.camera.Camera;

public final class PositionedSprite extends AnimationPlayer {

	private int	x;
	private int	y;
	public PositionedSprite(AnimationData aData){
		super(aData);
	}
	public PositionedSprite(AnimationData aData, int x1, int y1, int frame) {
		super(aData);
		
		x = x1;

		y = y1;

		// frame is passed to start at construction.
		start(frame);

	}

	/**
	 * Unlike the four-argument form, this does not call start.
	 */
	public PositionedSprite(AnimationData aData, int x1, int y1) {
		super(aData);
		
		x = x1;

		y = y1;

	}

	public final void setPosition(int x1, int y1) {

		x	= x1;

		y	= y1;

	}

	public final void drawRelative(final CanvasHelper graphics) {

		boolean mirror = direction == -1;

		// World to screen: x 300 with cameraX 120 is drawn at 180.
		drawFrame(graphics, actionId, sequenceIndex, x - Camera.cameraX, y - Camera.cameraY, mirror);

	}

	public final void drawAbsolute(final CanvasHelper graphics) {

		boolean mirror = direction == -1;

		drawFrame(graphics, actionId, sequenceIndex, x, y, mirror);

	}

	public final void setX(int x1) {

		x	= x1;

	}

	public final void setY(int y1) {

		y	= y1;

	}

}
