/*
 * Drives a two-phase air strike. setStartPoint places the bomb one screen height above the target.
 * Phase 1 drops it along a fixed slant until it reaches the target row. Phase 2 plays the blast
 * and damages nearby monsters until the sprite reports flag 4, then everything resets. sprite must
 * be assigned before setPhase or updateStrike is called.
 */
package com.CyreRen.game.entity;

import com.CyreRen.animation.PositionedSprite;
import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.display.Screen;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;

public final class AirStrike {
    public Point bombPos = new Point(0, 0);
    public Point targetPos = new Point(0, 0);
    /**
     * Static, so one blast radius is shared by all strikes; phase 2 compares squared distances
     * strictly against it, so 60 means under 3600.
     */
    public static int range = 60;
    public boolean fired;
    public int phase;
    public PositionedSprite sprite;
    public boolean launched;

    public final void updateStrike() {
        switch (this.phase) {
            case 1:
                // The row falls 30 per update and is clamped, so a start 480 rows above the target
                // lands in 16 updates.
                this.bombPos.row += 30;
                if (this.bombPos.row > this.targetPos.row) {
                    this.bombPos.row = this.targetPos.row;
                }
                // The column offset is the remaining rows times a constant tangent, so it becomes
                // zero exactly when the row is clamped and phase 2 begins.
                this.bombPos.col = this.targetPos.col + ((int) ((this.targetPos.row - this.bombPos.row) * Math.tan(1718.8693659281894d)));
                if (this.targetPos.row == this.bombPos.row) {
                    setPhase(2);
                    CyreRen_EngineActivity.soundPlayer.playEffect(13);
                }
                this.sprite.advance();
                return;
            case 2:
                this.sprite.advance();
                BattleScene.pauseRequested = true;
                for (int i = 0; i < CyreRen_CGame.monsters.length; i++) {
                    int dx = Math.abs(this.bombPos.col - ((int) CyreRen_CGame.monsters[i].x));
                    // The blast centre sits 60 rows below the bomb. Dying and dead units (states 6
                    // and 7) are skipped, and every update of this phase hits the remaining units
                    // again.
                    int dy = Math.abs((this.bombPos.row + 60) - ((int) CyreRen_CGame.monsters[i].y));
                    if (CyreRen_CGame.monsters[i].active && (dx * dx) + (dy * dy) < range * range && CyreRen_CGame.monsters[i].state != 7 && CyreRen_CGame.monsters[i].state != 6) {
                        CyreRen_CGame.monsters[i].takeDamage(1000);
                        if (CyreRen_CGame.monsters[i].hp <= 0) {
                            CyreRen_CGame.monsters[i].deathEffect = 1;
                        }
                    }
                }
                if (this.sprite.hasFlags(4)) {
                    BattleScene.pauseRequested = false;
                    setPhase(0);
                    this.fired = false;
                    this.bombPos.row = 0;
                    this.bombPos.col = 0;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void draw(CanvasHelper canvasHelper) {
        // Nothing is drawn between strikes or before phase 1 sets fired.
        if (this.phase == 0 || !this.fired) {
            return;
        }
        this.sprite.setPosition(this.bombPos.col, this.bombPos.row);
        this.sprite.drawRelative(canvasHelper);
    }

    public final void setPhase(int i) {
        this.phase = i;
        if (1 == this.phase) {
            setFrame(0);
            this.fired = true;
        } else if (2 == this.phase) {
            setFrame(1);
            this.launched = true;
        }
    }

    public final void setStartPoint(Point point) {
        this.bombPos.row = point.row - Screen.height;
        // Matches the phase 1 column formula with Screen.height rows still to fall, so the first
        // drop continues the same line.
        this.bombPos.col = point.col + (int) (Screen.height * Math.tan(1718.8693659281894d));
    }

    private void setFrame(int i) {
        this.sprite.start(i);
    }
}
