/*
 * Runs one player-fired projectile as a per-frame state machine. launch() places it, spreads its
 * horizontal speed and picks an impact animation from the current weapon. update() moves it in
 * state 1, checks map tiles and monster hit boxes, plays the impact and area damage in state 3,
 * and returns it to idle through reset(). render() draws either the impact animation or a rotated
 * frame from the static frames table, which must be loaded for the projectile's type before
 * update() or render() runs.
 */
package com.CyreRen.game.entity;

import android.graphics.Matrix;

import com.CyreRen.animation.PositionedSprite;
import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameUtils;
import com.CyreRen.game.display.Screen;
import com.CyreRen.game.config.GameConfig;
import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.compat.lcdui.Graphics;
import com.compat.lcdui.Image;

public final class Projectile {
    public boolean active;
    public int posX;
    public int posY;
    public int velX;
    public int velY;
    public int type;
    /**
     * Values used here: 0 idle, 1 flying, 2 spent, 3 impact animation playing.
     */
    public int state;
    public int stepCounter = 0;
    public int flashTimer = 0;
    public int delayTimer = 0;
    /**
     * Alternates between 0 and 1 on each flying tick, selecting one of the two images in
     * frames[type].
     */
    public int frameIndex = 0;
    /**
     * Counts ticks in state 3; area damage fires on the second tick.
     */
    public int hitTimer = 0;
    public boolean passThrough = false;
    public boolean stickOnHit = false;
    public boolean boomerang = false;
    /**
     * Left, top, right, bottom; the bottom edge extends 40 pixels beyond half the frame height.
     */
    public int[] bounds = new int[4];
    public int angle;
    public PositionedSprite animation;
    Matrix transform = new Matrix();

    public static int counterI = 0;
    public static int counterJ = 0;
    /**
     * The bottom-centre spawn point used by reset() and by the passThrough range check, read from
     * Screen once when the class loads.
     */
    public static final int screenCenterX = Screen.width >> 1;
    public static final int screenHeight = Screen.height;
    public static int bodyHeight = 40;
    // Aim vector from the bottom centre (y up), set by the touch, and the speed of the current weapon.
    public static int dirX, dirY, speed;
    private static double launchCount = 0.0;
    /**
     * Indexed by [type][frameIndex]: up to 10 types with two frames each.
     */
    public static Image[][] frames = new Image[10][2];

    /**
     * launchCount is static and counts launches across all projectiles. Even counts nudge velX up and
     * odd counts nudge it down. For types 0 and 1 with velX 5, successive launches alternate
     * between 8 and 2.
     */
    public final void launch(int x, int y, int velX, int velY) {
        active = true;
        Math.random();
        launchCount += 1.0;
        posX = x;
        posY = y;
        if (launchCount % 2.0 == 0.0) {
            this.velX = velX + 1;
        } else {
            this.velX = velX - 1;
        }
        if (type == 0 || type == 1) {
            if (launchCount % 2.0 == 0.0) {
                this.velX = velX + 3;
            } else {
                this.velX = velX - 3;
            }
        }
        this.velY = velY;

        // Column 14 of the current weapon row picks the impact animation; any other value keeps
        // the previous animation. A null animation disables tile impacts and the stick-on-hit
        // path.
        int effect = BattleScene.weaponTable[BattleScene.weaponIndex][14];
        switch (effect) {
            case 0:
                animation = null;
                break;
            case 1:
                animation = new PositionedSprite(GameConfig.animations[49]);
                break;
            case 2:
                animation = new PositionedSprite(GameConfig.animations[48]);
                break;
            case 3:
                animation = new PositionedSprite(GameConfig.animations[47]);
                break;
            default:
                break;
        }
        // Set last, so the projectile enters the flying state only after position, velocity and
        // animation are in place.
        state = 1;
    }

    public final void render(CanvasHelper canvas) {
        if (!active)
        {
            return;
        }
        // During impact only the animation is drawn, at its own position.
        if (3 == state) {
            animation.drawAbsolute(canvas);
            return;
        }

        // The frame is rotated by -angle about its top-centre. drawRegion draws only the top half
        // of the image, and anchor 3 centres it on posX and posY.
        CyreRen_CGame.canvas.saveCanvas();
        frames[type][frameIndex].setRotation(true, -angle, frames[type][frameIndex].getWidth() >> 1, 0);
        Graphics.drawRegion(frames[type][frameIndex], 0, 0, frames[type][frameIndex].getWidth(),
                frames[type][frameIndex].getHeight() >> 1, 0,
                posX, posY, 3);
        CyreRen_CGame.canvas.restoreCanvas();
    }

    private boolean outOfBounds() {
        // x may equal 0 or Screen.width, but y must lie strictly between 0 and Screen.height.
        return posX < 0 || posX > Screen.width || posY <= 0 || posY >= Screen.height;
    }

    public final void reset() {
        // Callers also set animation to null themselves when they use this to end a flight.
        active = false;
        posX = screenCenterX;
        posY = screenHeight;
        state = 0;
    }

    public final void update() {
        switch (state) {
            case 1:
                if (active) {
                    // A passThrough shot ends once it is more than 200 pixels from the spawn point
                    // (40000 = 200²): dx 120 and dy -160 give exactly 40000 and still fly.
                    if (passThrough) {
                        int dx = posX - screenCenterX;
                        int dy = posY - screenHeight;
                        if (dx * dx + dy * dy > 40000) {
                            animation = null;
                            reset();
                        }
                    }

                    frameIndex++;
                    if (frameIndex == 2) {
                        frameIndex = 0;
                    }

                    posX += velX;
                    posY += velY;

                    if (animation != null && !outOfBounds()) {
                        // The tile index is row times map width plus column, with 16-pixel tiles:
                        // posX 50 and posY 100 on a 30-wide map read entry 6*30+3 = 183.
                        int tile = CyreRen_CGame.map.tileMap.layerC[posY / 16 * CyreRen_CGame.map.tileMap.width + posX / 16];
                        // Any non-zero tile in layerC starts the impact at the current spot and
                        // plays sound 11.
                        if (tile != 0) {
                            animation.setPosition(posX, posY);
                            animation.start(0);
                            state = 3;
                            hitTimer = 0;
                            CyreRen_EngineActivity.soundPlayer.playEffect(11);
                        }
                    }
                }

                bounds[0] = posX - (frames[type][0].getWidth() >> 1);
                bounds[1] = posY - (frames[type][0].getHeight() >> 1);
                bounds[2] = posX + (frames[type][0].getWidth() >> 1);
                bounds[3] = posY + (frames[type][0].getHeight() >> 1) + 40;

                // A reset shot is in state 0 and skips the scan. Only active monsters in state 1,
                // 2, 3 or 5 count.
                if (state != 0) {
                    int i = 0;
                    while (i < CyreRen_CGame.monsters.length) {
                        if (GameUtils.rectsIntersect(bounds, CyreRen_CGame.monsters[i].hitBox) &&
                                CyreRen_CGame.monsters[i].active &&
                                (CyreRen_CGame.monsters[i].state == 1 ||
                                 CyreRen_CGame.monsters[i].state == 2 ||
                                 CyreRen_CGame.monsters[i].state == 5 ||
                                 CyreRen_CGame.monsters[i].state == 3)) {
                            // With stickOnHit and an animation, the shot turns into an impact but
                            // the loop goes on, so every monster overlapping bounds this tick
                            // takes weapon column 1 damage.
                            if (stickOnHit && animation != null) {
                                animation.setPosition(posX, posY);
                                animation.start(0);
                                state = 3;
                                CyreRen_EngineActivity.soundPlayer.playEffect(10);
                                hitTimer = 0;
                                CyreRen_CGame.monsters[i].takeDamage(BattleScene.weaponTable[BattleScene.weaponIndex][1]);
                            } else {
                                CyreRen_EngineActivity.soundPlayer.playEffect(25);
                                CyreRen_CGame.monsters[i].takeDamage(BattleScene.weaponTable[BattleScene.weaponIndex][1]);
                                // A plain shot stops at the first monster hit. passThrough and
                                // boomerang shots keep going and can hit the same monster again on
                                // later ticks while they still overlap.
                                if (!passThrough && !boomerang) {
                                    state = 2;
                                    reset();
                                    break;
                                }
                            }
                        }
                        i++;
                    }
                }
                break;
            case 2:
                animation = null;
                break;
            default:
                break;
            case 3:
                hitTimer++;
                int i;
                // Area damage happens once, on the second impact tick, to each qualifying monster
                // closer than 70 pixels (4900 = 70²); a monster 42 and 56 away gives 1764 + 3136 =
                // 4900 and is missed.
                if (hitTimer == 2) {
                    i = 0;
                    while (i < CyreRen_CGame.monsters.length) {
                        int dx = Math.abs((int)CyreRen_CGame.monsters[i].x - posX);
                        int dy = Math.abs((int)CyreRen_CGame.monsters[i].y - posY);
                        if (dx * dx + dy * dy < 4900 &&
                                CyreRen_CGame.monsters[i].active &&
                                (CyreRen_CGame.monsters[i].state == 1 ||
                                 CyreRen_CGame.monsters[i].state == 2 ||
                                 CyreRen_CGame.monsters[i].state == 5 ||
                                 CyreRen_CGame.monsters[i].state == 3)) {
                            CyreRen_CGame.monsters[i].takeDamage(BattleScene.weaponTable[BattleScene.weaponIndex][1]);
                        }
                        i++;
                    }
                }
                animation.advance();
                // Once the animation reports flag 4, the projectile goes fully idle.
                if (animation.hasFlags(4)) {
                    state = 0;
                    animation = null;
                    active = false;
                }
        }

        // Recomputed after every state so the box matches the final position, including after a
        // reset.
        bounds[0] = posX - (frames[type][0].getWidth() >> 1);
        bounds[1] = posY - (frames[type][0].getHeight() >> 1);
        bounds[2] = posX + (frames[type][0].getWidth() >> 1);
        bounds[3] = posY + (frames[type][0].getHeight() >> 1) + 40;

        // A reset shot sits at posY equal to the screen height, which this test counts as outside,
        // so each update of an idle shot passes through reset again.
        if (outOfBounds()) {
            animation = null;
            reset();
        }
    }
}
