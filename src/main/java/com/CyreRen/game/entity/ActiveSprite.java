/*
 * Extends Actor with per-class trigger behaviour. update() optionally clears motion before the
 * base update runs. tickAction() runs the base tick first and, only when that succeeds, branches
 * on the trigger parameter for this classId to act on the player or on its own stored values.
 * getFrameData() pairs frameCodes with an empty second row.
 */
package com.CyreRen.game.entity;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.config.GameConfig;

public final class ActiveSprite extends Actor {

    @Override
    public final boolean update() {
        // When ability 8 is present, motion is reset and the bits are ORed into physicsFlags
        // before the base update, so the base update sees the cleared motion.
        if (hasAbility(8)) {
            resetMotion();
            physicsFlags |= 0x1000001;
        }
        return super.update();
    }

    @Override
    public final void onEvent(CanvasHelper canvas) {
        super.onEvent(canvas);
    }

    @Override
    public final boolean tickAction() {
        if (!super.tickAction())
        {
            return false;
        }

        // The trigger parameter at this classId picks the behaviour; any other value does nothing
        // and the method still returns true.
        switch (GameConfig.triggerParams[classId]) {
            case 39:
                CyreRen_CGame.player.checkHit(this);
                break;
            case 48:
                // Clearing the flag right after copying slot 16399 into stats[4] means the copy
                // happens once for each time the flag is set.
                if (hasFlag(1074266112)) {
                    stats[4] = readSlot(16399);
                    clearFlags(1074266112);
                }
                break;
            case 52:
                if (hasFlag(1074266112)) {
                    clearFlags(1074266112);
                    // The loaded value is later used as a push: each tick the player overlaps,
                    // pushX becomes that value shifted left by 8, so 3 gives 768.
                    statusTimers[0] = readSlot(16399);
                } else {
                    BattleScene player = CyreRen_CGame.player;
                    if (hitsActor(player)) {
                        player.pushX = (statusTimers[0] << 8);
                    }
                }
                break;
            case 111:
                // The flag bits follow the overlap every tick: set while the player overlaps,
                // cleared as soon as it does not.
                if (hitsActor(CyreRen_CGame.player)) {
                    setFlags(-2147483640);
                } else {
                    clearFlags(-2147483640);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final byte[][] getFrameData() {
        return new byte[][]{frameCodes, new byte[0]};
    }
}
