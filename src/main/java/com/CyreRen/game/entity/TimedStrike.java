/*
 * Runs a one-shot strike across the whole screen. Each update advances the sprite and the counter,
 * and the fifth update plays a sound and damages every active monster once. The sprite's flag 4
 * ends the strike by clearing the pause request and resetting.
 */
package com.CyreRen.game.entity;

import com.CyreRen.animation.PositionedSprite;
import com.CyreRen.game.CyreRen_CGame;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

public final class TimedStrike {
    public boolean armed;
    public int stage;
    public PositionedSprite sprite;
    public Point position = new Point(0, 0);
    public int timer = 0;
    public boolean triggered = false;

    public final void updateStrike() {
        this.timer++;
        this.sprite.advance();
        // The timer is reset only at the end, so the hit fires once per strike; updateStrike
        // itself does not check armed.
        if (this.timer == 5) {
            this.triggered = true;
            CyreRen_EngineActivity.soundPlayer.playEffect(15);
        }
        if (triggered) {
            BattleScene.pauseRequested = true;
            for (int i = 0; i < CyreRen_CGame.monsters.length; i++) {
                if (CyreRen_CGame.monsters[i].active) {
                    // Damage is skillCounts[2] * 200 + 3000, e.g. 3400 for skillCounts[2] = 2. Unit state is
                    // not checked.
                    CyreRen_CGame.monsters[i].takeDamage(BattleScene.skillCounts[2] * 200 + 3000);
                }
            }
            this.triggered = false;
        }
        if (this.sprite.hasFlags(4)) {
            BattleScene.pauseRequested = false;
            setStage(0);
            this.armed = false;
            this.timer = 0;
            this.position.row = 0;
            this.position.col = 0;
        }
    }

    /**
     * Only stage 1 arms the strike and restarts the sprite; stage 0 just records the value.
     */
    public final void setStage(int i) {
        this.stage = i;
        if (1 == this.stage) {
            this.armed = true;
            this.sprite.start(0);
        }
    }
}
