/*
 * Actor variant that reports its frameCodes paired with an empty second row, passes event drawing
 * on to Actor, and returns true from tickAction whatever the superclass tick returns.
 */
package com.CyreRen.game.entity;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.config.GameConfig;

public final class SpecialSprite extends Actor {
    @Override
    public final byte[][] getFrameData() {
        return new byte[][]{this.frameCodes, new byte[0]};
    }

    @Override
    public final void onEvent(CanvasHelper canvasHelper) {
        super.onEvent(canvasHelper);
    }

    @Override
    public final boolean tickAction() {
        if (super.tickAction()) {
            short[] params = GameConfig.triggerParams;
            int id = this.classId;
        }
        return true;
    }
}
