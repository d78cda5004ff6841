/*
 * Actor holds the state of one game entity and moves it through a 64-pixel tile map. Positions,
 * velocities, accelerations and pushes are fixed point with 8 fractional bits, so `x << 8`
 * converts pixels and `>> 8` converts back. Hit boxes come from `animator.spriteParams`, offset by
 * the pixel position, with the layout left, top, right, bottom. Each frame `moveStep` sweeps the
 * body box through the grid, snaps the feet to the floor and applies the motion, then calls
 * `scanTiles` to rebuild the contact booleans. Script data in `GameConfig.actorScriptData` is read
 * and written through `slotIndex`, so `loadFromSlot` has to set it before `readSlot` or
 * `setSlotValue` mean anything.
 */
package com.CyreRen.game.entity;

import android.util.Log;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.animation.PositionedSprite;
import com.CyreRen.tilemap.TileMap;
import com.CyreRen.engine.level.LevelData;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.DebugSettings;
import com.CyreRen.game.GameUtils;
import com.CyreRen.game.camera.Camera;
import com.CyreRen.game.config.GameConfig;
import com.CyreRen.game.display.Screen;

import java.util.Vector;

/**
 * The static scratch boxes are shared by every actor, so their contents only last until the next
 * call that fills them. That call may be `collideWith`, `hitsActor` or `moveStep`.
 */
public class Actor
  implements ScreenTiles
{

    /**
     * Camera y target used by `updatePhysics` when the top byte of its flags asks to hold y.
     * `savedX` plays the same role for x.
     */
    public static int savedY;
    /**
     * A camera request merged with `cameraFlags` in `updatePhysics`. It is cleared there unless
     * one of its hold bits is set, so a plain request lasts for a single call.
     */
    public static int moveFlags;
    public static int savedX;
    /**
     * Filled with the other actor's hit box by `collideWith` and `hitsActor`, and with the
     * projected own box in `moveStep`.
     */
    public static short selfBox[] = new short[4];
    public static short otherBox[] = new short[4];
    /**
     * The three masks are bit sets indexed by tile code: `moveStep` tests `mask & (1 << tile)` for
     * each tile its sweep crosses.
     */
    public static int ledgeTileMask = 131072;
    public static int groundTileMask = 101504;
    public static int wallTileMask = 101376;
    /**
     * Indexed by box side (0 left, 1 top, 2 right, 3 bottom). For sides 0 and 1 the clamped edge
     * is the first pixel past the blocking tile: `(1 + col) * 64`. For sides 2 and 3 it is the
     * last pixel before it: `col * 64 - 1`.
     */
    private static final short dirOffset[] = {
        1, 1, 0, 0
    };
    private static final short dirBias[] = {
        0, 0, -1, -1
    };
    public static int stateIdA = 16399;
    public static int stateIdB = 16400;
    public static int defaultSlot = 2;
    /**
     * Returned as the first row of `getFrameData`. Every call shares this same array.
     */
    public static final byte frameCodes[] = new byte[] {
        2, 3, 8, 9, 7
    };

    public short maskBits;

    public short keyState;

    /**
     * Restores motion, timers, flags, the target and the log to their start values. It builds the
     * animator from `animId` if none exists yet, placed at the pixel position. Slots 1 and 2 also
     * drop pushes and some flags, while slot 0 only has its three slot arrays zeroed.
     */
    public void reset()
    {
        velX = 0;
        velY = 0;
        accelX = 0;
        accelY = 0;
        stunTimer = 0;
        // The frame duration is taken per class from `GameConfig.triggerTypes`, so `classId` must
        // already be valid.
        frameDuration = GameConfig.triggerTypes[classId];
        hitCount = 0;
        setFlags(1077936128);
        prevX = posX;
        prevY = posY;
        hitPending = false;
        airborne = false;
        landed = false;
        climbing = false;
        effectPlayed = false;
        isFiring = false;
        if(animator == null && animId != -1)
            animator = new PositionedSprite(GameConfig.animations[animId], posX >> 8, posY >> 8);
        for(int i = 0; i < statusTimers.length; i++)
            statusTimers[i] = 0;

        lastTargetIndex = -1;
        targetActor = null;
        logEntries.removeAllElements();
        setFlags(1074266112);
        initialized = true;
        for(int i = 0; i < 3; i++)
        {
            switch(i)
            {
            case 1:
            case 2:
                clearFlags(1090519040);
                pushY = 0;
                pushX = 0;
                clearFlags(1082130432);
                // This flag is only cleared while `stats[0]` is positive. With a zero or negative
                // value it stays as it was.
                if(stats[0] > 0)
                    clearFlags(1074790400);
                break;

            default:
                break;
            }

            slotActive[i] = false;
            slotTimer[i] = 0;
            slotValue[i] = 0;
        }
    }

    /**
     * Static form of `setSlotValue` that takes an explicit script slot. A negative slot writes
     * nothing. Only the low byte of `slotIndex` selects the entry, and the value is truncated to a
     * short.
     */
    public static void writeSlot(int slot, short slotIndex, int value)
    {
        if(slot >= 0)
        {
            GameConfig.actorScriptData[(slotIndex & 0xff) + GameConfig.actorScriptOffsets[slot]] = (short)value;
        }
    }

    /**
     * Only exactly 1 maps to +1. Every other value, including 0, yields -1.
     */
    public static int dirSign(int flags)
    {
        return flags != 1 ? -1 : 1;
    }

    /**
     * Maps a trigger id in 0..100 through `actorSlots` to an entry of `actors`. Out-of-range ids
     * and slots holding -1 give null.
     */
    public static Actor findActor(int triggerId)
    {
        return triggerId >= 0 && triggerId <= 100 && CyreRen_CGame.actorSlots[triggerId] != -1 ? CyreRen_CGame.actors[CyreRen_CGame.actorSlots[triggerId]]
                : null;
    }

    public static void warmUp()
    {
    }

    /**
     * Returns a bit set of the sides where the two actors' boxes meet: 4 and 8 horizontal, 1 and 2
     * vertical, as requested by `mask`. Bit 16 tests even when the actors are not closing in.
     * Nothing is tested unless `mask` has bit 1, 2 or 4 set, so a mask of 8 alone returns 0.
     * `selfBox` holds the target's box and `otherBox` this actor's.
     */
    public final int collideWith(Actor target, int mask)
    {
        int collided = 0;
        if ((mask & 7) != 0) {
            target.copyHitBox(1, selfBox);
            this.copyHitBox(1, otherBox);

            boolean check = (mask & 16) != 0;

            if ((mask & 4) == 4) {

                int ba;
                int bb;
                boolean process;
                // Which edges get stretched depends on the facing flag: the leading edge of each
                // box grows by its owner's velocity for one frame.
                if(!this.hasFlag(-2147483647)) {

                    // The stretch is used only when the target lies on that side and the two are
                    // not both moving away or standing still relative to each other.
                    process = !(target.velX >= 0 && this.velX <= 0) && target.posX >= this.posX;
                    ba = 0;
                    bb = 2;
                } else {

                    process = !(target.velX <= 0 && this.velX >= 0) && target.posX <= this.posX;
                    ba = 2;
                    bb = 0;
                }

                if(check || process) {
                    if(process) {
                        // The boxes are widened by one frame of velocity in pixels, tested, then
                        // shrunk by the same amount. After the test they are back to their copied
                        // values.
                        selfBox[ba] += target.velX >> 8;
                        otherBox[bb] += this.velX >> 8;
                    }

                    if(GameUtils.rectsIntersect(selfBox, otherBox)) {
                        collided |= 4;
                    }

                    if(process) {
                        selfBox[ba] -= target.velX >> 8;
                        otherBox[bb] -= this.velX >> 8;
                    }
                }
            }

            if((mask & 8) == 8) {
                int bb;
                int ba;
                boolean process;

                if(!this.hasFlag(-2147483647)) {

                    process = !(target.velX <= 0 && this.velX >= 0) && target.posX <= this.posX;
                    ba = 2;
                    bb = 0;
                } else {

                    process = !(target.velX >= 0 && this.velX <= 0) && target.posX >= this.posX;
                    ba = 0;
                    bb = 2;
                }

                if(check || process) {
                    if(process) {
                        selfBox[ba] += target.velX >> 8;
                        otherBox[bb] += this.velX >> 8;
                    }

                    if(GameUtils.rectsIntersect(selfBox, otherBox)) {
                        collided |= 8;
                    }

                    if(process) {
                        selfBox[ba] -= target.velX >> 8;
                        otherBox[bb] -= this.velX >> 8;
                    }
                }
            }

            boolean process;
            if((mask & 1) == 1) {
                // Vertical approach is decided from this actor's box mid-height compared with the
                // target's box bottom (`spriteParams[3]`). Both actors need a non-null animator.
                process = !(target.velY <= 0 && this.velY >= 0) && (this.posY >> 8) + (this.animator.spriteParams[1] + this.animator.spriteParams[3]) / 2 >= (target.posY >> 8) + target.animator.spriteParams[3];
                if(check || process) {

                    if(process) {
                        selfBox[3] += target.velY >> 8;
                        otherBox[1] += this.velY >> 8;
                    }

                    if(GameUtils.rectsIntersect(selfBox, otherBox)) {
                        collided |= 1;
                    }

                    if(process) {
                        selfBox[3] -= target.velY >> 8;
                        otherBox[1] -= this.velY >> 8;
                    }
                }
            }

            if((mask & 2) == 2) {
                process = (target.velY < 0 || this.velY > 0) && (this.posY >> 8) + (this.animator.spriteParams[3] + this.animator.spriteParams[1]) / 2 <= (target.posY >> 8) + target.animator.spriteParams[1];
                if(check || process) {

                    if(process) {
                        selfBox[1] += target.velY >> 8;
                        otherBox[3] += this.velY >> 8;
                    }

                    if(GameUtils.rectsIntersect(selfBox, otherBox)) {
                        collided |= 2;
                    }

                    if(process) {
                        selfBox[1] -= target.velY >> 8;
                        otherBox[3] -= this.velY >> 8;
                    }
                }
            }
        }

        return collided;
    }

    /**
     * Side 1 copies hit-box offsets 0..3 from `spriteParams`, any other side copies offsets 4..7.
     * `GameUtils.shiftRect` then moves the box by the pixel position. Example: offsets (-8, -32,
     * 8, 0) at posX `100 << 8`, posY `200 << 8` give (92, 168, 108, 200).
     */
    public final void copyHitBox(int side, short box[])
    {
        int c = side != 1 ? 4 : 0;
        System.arraycopy(animator.spriteParams, c, box, 0, 4);
        GameUtils.shiftRect(box, posX >> 8, posY >> 8);
    }

    public void onEvent(CanvasHelper canvas)
    {
        if(animator == null)
            return;
    }

    /**
     * Writes into this actor's own script slot. Nothing is written while `slotIndex` is negative.
     * Only the low byte of `index` is used.
     */
    public final void setSlotValue(short index, int value)
    {
        if(slotIndex >= 0)
            GameConfig.actorScriptData[(index & 0xff) + GameConfig.actorScriptOffsets[slotIndex]] = (short)value;
    }

    /**
     * When `GameConfig.ready` is set, every applied motion runs at a third of its value, with
     * integer division truncating toward zero. Example: 770 becomes 256, one pixel.
     */
    private static int scaleSpeed(int value)
    {
        return GameConfig.ready ? value / 3 : value;
    }

    /**
     * Keeps the actor inside the visible screen horizontally. The margin comes from the box edge
     * on the facing side, so the sprite does not cross the border. Example: centerX 400, width 240
     * and margin -16 give a left limit of 296 px. The clamp only applies while velocity points
     * outward, and it zeroes velocity and acceleration.
     */
    final void clampPosition()
    {
        short margin;
        if(getFacing() == 1) {
            margin = this.animator.spriteParams[0];
        } else {
            margin = this.animator.spriteParams[2];
        }

        if(this.posX <= (Camera.centerX - Screen.width / 2 + Math.abs(margin)) << 8 && this.velX <= 0)
        {
            posX = (Camera.centerX - Screen.width / 2 + Math.abs(margin)) << 8;
            accelX = 0;
            this.velX = 0;
            return;
        }
        if(this.posX >= (Camera.centerX + Screen.width / 2 - Math.abs(margin)) << 8 && this.velX >= 0)
        {
            this.posX = (Camera.centerX + Screen.width / 2 - Math.abs(margin)) << 8;
            accelX = 0;
            this.velX = 0;
        }
    }

    /**
     * Opens the one-step bounds to the full short range. `moveStep` only honours `boundsBox` while
     * `boundsDirty` is true and calls this right after, so a bound limits one step only.
     */
    private void resetBounds()
    {
        boundsBox[0] = -32767;
        boundsBox[1] = -32767;
        boundsBox[2] = 32767;
        boundsBox[3] = 32767;
        boundsDirty = false;
    }

    /**
     * Recomputes every contact boolean from `layerC`, using the box in world pixels and `dir`
     * (positive means facing right). Cells are indexed `row * width + col` and the low 6 or 7 bits
     * of a byte give the tile code. The scan runs in this order: map-edge checks, ladder rows, the
     * tile below the middle, the tile in front of the feet, the wall column ahead, the upper half
     * ahead, the ground row, the wall column behind, the column next to the front, and finally the
     * ceiling.
     */
    public final void scanTiles(short box[], int dir)
    {
        deathTrigger = false;
        blockedFront = false;
        blockedBack = false;
        touchingCeiling = false;
        onGround = false;
        onSolidGround = false;
        spikeHit = false;
        groundMid = false;
        groundFront = false;
        groundBack = false;
        blockedFrontBottom = false;
        onSlide = false;
        ledgeGrab = false;
        ledgeHang = false;
        stepAhead = false;
        ladderContact = false;
        stairContact = false;
        exitFlag = false;
        fallingFree = true;
        ledgeTile = false;
        dropTile = false;
        blockedFrontTop = false;
        edgeLeft = false;
        edgeRight = false;
        ledgeFront = false;
        ledgeBack = false;
        blockedBackSolid = false;
        blockedFrontSolid = false;
        // A box bottom at or beyond the map's last pixel row, or at or above 0, sets only
        // `deathTrigger`. All other flags keep their cleared values and `fallingFree` stays true.
        if(box[3] >= CyreRen_CGame.map.tileMap.pixelHeight - 1 || box[3] <= 0)
        {
            deathTrigger = true;
            return;
        }
        if(box[1] <= 0)
            box[1] = 1;
        // The map edge, or the camera's world bounds when `Camera.bounded` is set, counts as a
        // wall on whichever side faces that edge.
        if(box[0] <= 1 || box[0] <= Camera.worldBounds[0] + 1 && Camera.bounded)
            if(dir > 0)
            {
                blockedBack = true;
                blockedBackSolid = true;
            } else
            {
                blockedFront = true;
                blockedFrontSolid = true;
                blockedFrontTop = true;
            }
        if(box[2] >= CyreRen_CGame.map.tileMap.pixelWidth - 1 || box[2] >= Camera.worldBounds[2] - 1 && Camera.bounded)
            if(dir < 0)
            {
                blockedBack = true;
                blockedBackSolid = true;
            } else
            {
                blockedFront = true;
                blockedFrontSolid = true;
                blockedFrontTop = true;
            }
        int left = box[0] / 64;
        int right = box[2] / 64;
        int top = box[1] / 64;
        int bottom = box[3] / 64;
        int midX = (box[0] + box[2]) / 128;
        int midY = (box[1] + box[3]) / 128;
        // The "out" indices belong to the pixel just outside each edge. They differ from the inner
        // ones only when an edge sits on a tile's border pixel. Example: `box[2]` = 191 gives
        // right 2 but outRight 3.
        int outLeft = (box[0] - 1) / 64;
        int outRight = (box[2] + 1) / 64;
        int outTop = (box[1] - 1) / 64;
        int outBottom = (box[3] + 1) / 64;
        // front is the side facing dir, back the opposite one
        int frontCol = right;
        int frontOut = outRight;
        int backCol;
        int backOut;
        int edgeOffset;
        if(dir > 0)
        {
            backOut = outLeft;
            backCol = left;
            // `edgeOffset` is the pixel within the front tile that climb and step targets use: 63
            // when facing right, 0 when facing left.
            edgeOffset = 63;
        } else
        {
            edgeOffset = 0;
            backOut = outRight;
            frontOut = outLeft;
            backCol = right;
            frontCol = left;
        }
        int topRow = top * CyreRen_CGame.map.tileMap.width;
        int bottomRow = bottom * CyreRen_CGame.map.tileMap.width;
        // Only class 0 runs this scan. It walks rows top to bottom in the front column, and the
        // first matching tile snaps `posY` and stops the walk.
        if(classId == 0)
        {
            int ladderCell = topRow + frontCol;
            int ladderRow = top - 1;
            while(ladderRow != bottom)
            {
                ladderRow++;
                byte tile = CyreRen_CGame.map.tileMap.layerC[ladderCell];
                if((tile & 0x3f) == 23)
                {
                    ladderContact = true;
                    deltaY = 0;
                    accelY = 0;
                    // The snap uses the matched row plus the box's height in rows, converted to
                    // pixels and then to fixed point.
                    posY = (ladderRow + (bottom - top)) * 64 << 8;
                    break;
                }
                if((tile & 0x3f) == 25 && (animFrame == 75 || animFrame == 78))
                {
                    stairContact = true;
                    deltaY = 0;
                    accelY = 0;
                    posY = (ladderRow + (bottom - top)) * 64 << 8;
                    break;
                }
                ladderCell += CyreRen_CGame.map.tileMap.width;
            }
        }
        byte tile = CyreRen_CGame.map.tileMap.layerC[bottomRow + midX];
        if((tile & 0x3f) == 13)
        {
            deathTrigger = true;
            return;
        }
        int cell = bottomRow + frontCol;
        tile = CyreRen_CGame.map.tileMap.layerC[cell];
        if((tile & 0x3f) == 3)
        {
            // `cell + dir` is the neighbouring tile one column further in the facing direction.
            byte next = CyreRen_CGame.map.tileMap.layerC[cell + dir];
            if((next & 0x7f) == 10)
            {
                stepAhead = true;
                stepTargetX = frontCol * 64 + edgeOffset << 8;
            }
        }
        // walls in the column ahead
        cell = topRow + frontOut;
        int row = top - 1;
        while(row != bottom)
        {
            row++;
            tile = CyreRen_CGame.map.tileMap.layerC[cell];
            // Codes of 10 and above block, except 25 and 26. Code 10 also sets the solid flag, and
            // hits on the first or last row set the top and bottom flags.
            if((tile & 0x7f) >= 10 && (tile & 0x7f) != 25 && (tile & 0x7f) != 26)
            {
                blockedFront = true;
                if((tile & 0x7f) == 10)
                    blockedFrontSolid = true;
                if(row == top)
                    blockedFrontTop = true;
                if(row == bottom)
                    blockedFrontBottom = true;
            }
            cell += CyreRen_CGame.map.tileMap.width;
        }

        // ledges in the upper half of the column ahead
        cell = topRow + frontOut;
        row = top - 1;
        while(row != midY)
        {
            row++;
            tile = CyreRen_CGame.map.tileMap.layerC[cell];
            if((tile & 0x3f) == 11)
            {
                ledgeGrab = true;
                climbTargetX = frontCol * 64 + edgeOffset << 8;
                climbTargetY = row * 64 - 1 << 8;
            } else
            if((tile & 0x3f) == 16)
            {
                byte above = CyreRen_CGame.map.tileMap.layerC[cell - CyreRen_CGame.map.tileMap.width];
                // Code 16 only counts when the tile above it is below 10, i.e. not blocking.
                if((above & 0x7f) < 10)
                {
                    ledgeHang = true;
                    climbTargetX = frontCol * 64 + edgeOffset << 8;
                    climbTargetY = row * 64 - 1 << 8;
                }
            }
            cell += CyreRen_CGame.map.tileMap.width;
        }

        // ground under the feet, from front to back
        cell = bottomRow + frontCol;
        // When the feet sit on the last pixel of their row, the row below is the one tested as
        // ground.
        if(outBottom > bottom)
            cell += CyreRen_CGame.map.tileMap.width;
        // `col` starts one past the front column and is stepped back before each read. The loop
        // therefore covers frontCol through backCol inclusive, while `cell` walks the same way.
        int col = frontCol + dir;
        tile = CyreRen_CGame.map.tileMap.layerC[cell];
        if((tile & 0x3f) == 11)
            fallingFree = false;
        while(col != backCol)
        {
            col -= dir;
            tile = CyreRen_CGame.map.tileMap.layerC[cell];
            if((tile & 0x3f) == 24)
            {
                onSlide = true;
                byte next = CyreRen_CGame.map.tileMap.layerC[cell + dir];
                // The slide goes away from the neighbour when that neighbour's code is below 10,
                // and toward it otherwise.
                slideDirection = (next & 0x3f) < 10 ? -dir : dir;
                slideTargetY = outBottom * 64 - 1 << 8;
                slideTargetX = col * 64 + (slideDirection > 0 ? -1 : 64) << 8;
            }
            if((tile & 0x3f) == 2)
            {
                dropTile = true;
                climbTargetX = col * 64 + 32 << 8;
                climbTargetY = bottom * 64 + 64 - 1 << 8;
            }
            if((tile & 0x7f) == 26)
                spikeHit = true;
            int kind = tile & 0x7f;
            boolean solid = kind >= 10 && kind != 17 && kind != 25 && kind != 26;
            boolean slope = (tile & 0x3f) >= 4 && (tile & 0x3f) <= 9;
            // Code 17 counts as ground only while `climbing`, which `moveStep` sets when the sweep
            // moves downward.
            if(solid || slope || climbing && kind == 17)
            {
                onGround = true;
                if(kind == 10)
                    onSolidGround = true;
                if(col == frontCol)
                    groundFront = true;
                if(col == backCol)
                    groundBack = true;
                if(col == midX)
                    groundMid = true;
                if((tile & 0x3f) == 13)
                    deathTrigger = true;
            }
            cell -= dir;
        }
        // walls in the column behind
        cell = backOut + topRow;
        row = top - 1;
        while(row != bottom)
        {
            row++;
            tile = CyreRen_CGame.map.tileMap.layerC[cell];
            if((tile & 0x7f) >= 10 && (tile & 0x7f) != 25 && (tile & 0x7f) != 26)
                blockedBack = true;
            if((tile & 0x7f) == 10)
                blockedBackSolid = true;
            cell += CyreRen_CGame.map.tileMap.width;
        }
        // column right next to the front edge
        cell = topRow + frontCol + dir;
        row = top - 1;
        while(row != bottom)
        {
            row++;
            tile = CyreRen_CGame.map.tileMap.layerC[cell];
            if((tile & 0x7f) >= 10 && (tile & 0x7f) != 25 && (tile & 0x7f) != 26)
                fallingFree = false;
            cell += CyreRen_CGame.map.tileMap.width;
        }
        // ceiling, from front to back
        int ceilingCell = topRow + frontCol;
        int rowCell = topRow + frontCol;
        // When the box top is on a tile's first pixel row, the row above is tested as ceiling.
        // `rowCell` stays in the box's own top row.
        if(outTop < top)
            ceilingCell -= CyreRen_CGame.map.tileMap.width;
        col = frontCol + dir;
        while(col != backCol)
        {
            col -= dir;
            tile = CyreRen_CGame.map.tileMap.layerC[ceilingCell];
            byte inside = CyreRen_CGame.map.tileMap.layerC[rowCell];
            if((tile & 0x3f) == 11)
            {
                byte next = CyreRen_CGame.map.tileMap.layerC[ceilingCell + dir];
                // A grab at code 11 needs a code of 10 or higher beyond it. It is skipped at the
                // back column.
                if((next & 0x3f) >= 10 && col != backCol)
                {
                    ledgeGrab = true;
                    climbTargetY = outTop * 64 - 1 << 8;
                    climbTargetX = col * 64 + (dir > 0 ? -1 : 64) << 8;
                }
            }
            if((inside & 0x3f) == 2)
            {
                ledgeTile = true;
                climbTargetX = col * 64 + 32 << 8;
                // `row` still holds `bottom` from the preceding loops, so this target is the last
                // pixel of the bottom row.
                climbTargetY = (row + 1) * 64 - 1 << 8;
            }
            if((tile & 0x7f) >= 10 && (tile & 0x7f) != 17 && (tile & 0x7f) != 25 && (tile & 0x7f) != 26)
                touchingCeiling = true;
            ceilingCell -= dir;
            rowCell -= dir;
        }
        // After the loop `ceilingCell + dir` is the back column's ceiling cell. A blocking tile
        // there cancels a grab found while the head touches a ceiling.
        if(touchingCeiling && ledgeGrab)
        {
            tile = CyreRen_CGame.map.tileMap.layerC[ceilingCell + dir];
            if((tile & 0x7f) >= 10)
                ledgeGrab = false;
        }
    }

    /**
     * Base implementation reports no hit.
     */
    public boolean checkHit(Actor actor)
    {
        return false;
    }

    /**
     * -1 means "no change" and returns false. Otherwise the new state is written to script entry
     * 3, the previous one is kept in `prevActionId`, and both are mirrored into `stats[25]` and
     * `stats[26]`. `hitDelay` survives only when switching to states 4, 5 or 9.
     */
    public boolean setState(int newState)
    {
        boolean changed = false;
        if(newState != -1)
        {
            setSlotValue((short)3, newState);
            prevActionId = actionId;
            actionId = newState;
            animator.clearFlags(15);
            stats[25] = (short)actionId;
            stats[26] = (short)prevActionId;
            hitCount = 0;
            if(newState != 5 && newState != 4 && newState != 9)
                hitDelay = 0;
            if(newState == 4)
                setFlags(1075838976);
            changed = true;
        }
        return changed;
    }

    /**
     * Binds the actor to script slot `slotIndex` and active slot `activeSlot`. It only does so
     * while the actor is inactive (`this.activeSlot < 0`). `slotIndex` is stored before any
     * `readSlot` because those reads go through it. A negative `slotIndex` gets default flags and
     * no script values.
     */
    public final boolean loadFromSlot(int activeSlot, int slotIndex, boolean isRespawn)
    {
        boolean loaded = false;
        if(this.activeSlot < 0)
        {
            this.slotIndex = slotIndex;
            if(this.slotIndex >= 0)
            {
                stateFlags = readSlot(2);
                // Without `isRespawn` a set flag aborts the load and returns false. At that point
                // `slotIndex` is already set but `activeSlot` is not.
                if(!isRespawn && hasFlag(-2147483646))
                    return loaded;
                clearFlags(-2147483646);
                classId = readSlot(0);
                // Script positions are in pixels, and the shift turns them into fixed point.
                posX = readSlot(8) << 8;
                posY = readSlot(9) << 8;
                groupId = readSlot(5);
                lifeSpan = readSlot(14);
                // The animation id is looked up per class, so it needs `classId` from script entry
                // 0.
                animId = GameConfig.triggerIds[classId];
                if(DebugSettings.debug && hasFlag(-2147483640) && animId > 0 && GameConfig.animations[animId] == null)
                {
                    System.out.println("you are a foolish pig");
                    System.out.println((new StringBuilder()).append("m_classID>>=").append(classId).append("   Animationsi's flag is not seleceted").toString());
                }
                animFrame = readSlot(7);
                actionId = readSlot(3);
            } else
            {
                stateFlags = -2147483636;
            }
            this.activeSlot = activeSlot;
            loaded = true;
        }
        return loaded;
    }

    /**
     * Per-frame gate. It returns false in scene 2 and when the actor is blocked by a flag.
     * Otherwise it may register the actor with `LevelData` and apply a pending hit stored in
     * `pendingData` (type in 3, delay in 4, animation in 1, push in pixels in 2). It returns true
     * while the second blocking flag is clear.
     */
    public boolean tickAction()
    {
        boolean active = false;
        if(CyreRen_CGame.currentScene != 2)
        {
            if(CyreRen_CGame.currentScene != 16 && CyreRen_CGame.currentScene != 19 && CyreRen_CGame.currentScene != 15 && CyreRen_CGame.currentScene != 18 && LevelData.lockCount == 0 && LevelData.airborneCount == 0)
            {
                boolean wasCaptured = false;
                // Registration only happens outside scenes 15, 16, 18 and 19, and only while
                // `LevelData` has no locks and no airborne actors. `captured` is read again after
                // `LevelData.register`, and if it is now true the method returns false at once.
                if(groupId >= 0 && !captured && !LevelData.locked)
                {
                    LevelData.register(this);
                    stats[25] = -1;
                    stats[26] = -1;
                    wasCaptured = captured;
                }
                if(wasCaptured)
                    return active;
            }
            if(!hasFlag(-2147483616))
            {
                if(hasFlag(1082130432))
                {
                    clearFlags(1082130432);
                    if(beginStun(pendingData[3]) && !hasFlag(1090519040))
                    {
                        hitDelay = pendingData[4];
                        animator.start(pendingData[1]);
                        // With ability 8 the push goes into `pushX`, which the next `moveStep`
                        // adds to one frame of motion. Otherwise `posX` jumps straight away.
                        if(hasAbility(8))
                            pushX = pendingData[2] << 8;
                        else
                            posX += pendingData[2] << 8;
                        isFiring = true;
                    }
                }
                if(!hasFlag(1090519040))
                    active = true;
            }
        }
        return active;
    }

    public boolean update()
    {
        return tickAction();
    }

    /**
     * Tests the other actor's box against a box stored in this actor's script data at entries
     * 10..13. That stored box is used exactly as stored, without the position shift. `slotIndex`
     * must be non-negative, because it indexes `actorScriptOffsets` directly.
     */
    public final boolean hitsActor(Actor actor)
    {
        actor.copyHitBox(1, selfBox);
        System.arraycopy(GameConfig.actorScriptData, GameConfig.actorScriptOffsets[slotIndex] + 10, otherBox, 0, 4);
        return GameUtils.rectsIntersect(selfBox, otherBox);
    }

    /**
     * A null message is replaced by the trigger id as text. Each entry is a three-string array
     * whose last two fields are "0" and "1".
     */
    public final void addEntry(int triggerId, String message)
    {
        String info = message != null ? message : String.valueOf(triggerId);
        logEntries.addElement(new String[] {
            info, String.valueOf(0), String.valueOf(1)
        });
    }

    /**
     * Takes pixels and stores fixed point.
     */
    public final void setPosition(int x, int y)
    {
        posX = x << 8;
        posY = y << 8;
    }

    /**
     * Base version always accepts the stun and sets a flag. `tickAction` applies the pending hit
     * only when this returns true.
     */
    public boolean beginStun(int stunType)
    {
        setFlags(1074790400);
        return true;
    }

    public byte[][] getFrameData()
    {
        return (new byte[][] {
            frameCodes, new byte[0]
        });
    }

    public void onFrame()
    {
    }

    /**
     * Returns true only when the actor was active and not held by the flag. `activeSlot` then
     * becomes -1, so `loadFromSlot` can bind it again.
     */
    public final boolean deactivate()
    {
        boolean d = false;
        if(activeSlot >= 0 && !hasFlag(-2147483392))
        {
            activeSlot = -1;
            d = true;
        }
        return d;
    }

    /**
     * Only the low 30 bits of a mask are used, and every remaining bit has to be set. A mask that
     * has nothing left after stripping therefore yields true.
     */
    public final boolean hasFlag(int mask)
    {
        mask &= 0x3fffffff;
        return (stateFlags & mask) == mask;
    }

    /**
     * Saves the actor's flags to script entry 2, frees its active slot through
     * `CyreRen_CGame.deactivateActor`, and drops the target links and the animator. `next` is read
     * before the slot is freed, so `nextActive` can move past this actor if it was the next one to
     * run.
     */
    public final void unload()
    {
        if(activeSlot >= 0)
        {
            setFlags(-2147483520);
            clearFlags(-2147483392);
            setFlags(-2147483646);
            velX = 0;
            if(slotIndex >= 0)
                setSlotValue((short)2, stateFlags & 0x300000ff);
            int slot = activeSlot;
            int next = CyreRen_CGame.nextActor[slot];
            if(CyreRen_CGame.deactivateActor(activeSlot) != null)
            {
                if(targetActor != null)
                    targetActor = null;
                if(CyreRen_CGame.player.targetActor == this)
                    CyreRen_CGame.player.targetActor = null;
                if(animator != null)
                {
                    animator.reset();
                    animator = null;
                }
                if(CyreRen_CGame.nextActive == slot)
                    CyreRen_CGame.nextActive = next;
            }
            setSlotValue((short)2, stateFlags & 0x300000ff);
        }
    }

    /**
     * Negative `dir` sets the facing flag that `getFacing` reads as -1, positive clears it, and 0
     * leaves facing unchanged. The animator is turned to match when it exists.
     */
    public final void steer(int dir)
    {
        if(dir < 0)
        {
            setFlags(-2147483647);
            if(animator != null)
                animator.setDirection(-1);
        } else
        if(dir > 0)
        {
            clearFlags(-2147483647);
            if(animator != null)
                animator.setDirection(1);
        }
    }

    public final int getFacing()
    {
        return !hasFlag(-2147483647) ? 1 : -1;
    }

    /**
     * Sets the camera centre from this actor. Each of the low two bytes comes from `moveFlags`
     * when nonzero, else from `cameraFlags`, and the top byte comes only from `moveFlags`. The low
     * byte minus 8 gives a vertical offset in `tilesY` steps. Example: 10 puts the centre `2 *
     * tilesY` above the actor. The second byte minus 8 gives a horizontal offset in `tilesX`
     * steps, mirrored when facing left.
     */
    public final void updatePhysics()
    {
        int flags = ((moveFlags & 0xff) != 0 ? moveFlags : cameraFlags) & 0xff | ((moveFlags & 0xff00) != 0 ? moveFlags : cameraFlags) & 0xff00 | moveFlags & 0xff000000;
        if((flags & 0x10000000) != 0 || (flags & 0x40000000) != 0)
        {
            if((flags & 0x20000000) != 0)
                camTargetY = Camera.centerY;
        } else
        {
            // Flags 0x10000000 or 0x40000000 skip the vertical offset, and 0x20000000 then holds
            // the camera's current y.
            camTargetY = (posY >> 8) - ((flags & 0xff) - 8) * tilesY;
        }
        int dx = ((flags & 0xff00) - 2048 >> 8) * tilesX;
        // The mirror only applies when `moveFlags` did not supply the second byte.
        if(getFacing() == -1 && (moveFlags & 0xff00) == 0)
            dx = -dx;
        int camTargetX = (posX >> 8) - dx;
        // The top-byte bits select held targets: 0x2000000 holds x, 0x4000000 holds y, 0x8000000
        // holds both from `savedX`/`savedY`, and 0x40000000 keeps the current centre. Holding x
        // also clamps the actor to the screen.
        if((flags & 0x2000000) != 0)
        {
            camTargetX = savedX;
            clampPosition();
        } else
        if((flags & 0x4000000) != 0)
            camTargetY = savedY;
        else
        if((flags & 0x8000000) != 0)
        {
            camTargetX = savedX;
            camTargetY = savedY;
            clampPosition();
        }
        if((flags & 0x40000000) != 0)
        {
            camTargetX = Camera.centerX;
            camTargetY = Camera.centerY;
        }
        Camera.setCenter(camTargetX, camTargetY);
        if((flags & 0x2000000) == 0 && (flags & 0x4000000) == 0 && (flags & 0x8000000) == 0 && (flags & 0x10000000) == 0 && (flags & 0x40000000) == 0 && (flags & 0x20000000) == 0)
            moveFlags = 0;
    }

    /**
     * `setFlags` and `clearFlags` strip the top two bits of the mask first, so those bits of
     * `stateFlags` never change through them.
     */
    public final void setFlags(int flags)
    {
        flags &= 0x3fffffff;
        stateFlags |= flags;
    }

    /**
     * Counts `stunTimer` down once per call and stops at 0.
     */
    public final void decrementCooldown()
    {
        stunTimer--;
        if(stunTimer <= 0)
            stunTimer = 0;
    }

    public final void clearFlags(int flags)
    {
        flags &= 0x3fffffff;
        stateFlags &= ~flags;
    }

    /**
     * Clears the per-step physics mode, the pushes, the collision result and the one-step bounds.
     */
    public final void resetMotion()
    {
        physicsFlags = 0;
        pushX = 0;
        pushY = 0;
        collisionResult = 0;
        resetBounds();
    }

    /**
     * Tests a bit of the per-class ability word in `GameConfig.triggerCounts`.
     */
    public final boolean hasAbility(int flag)
    {
        return (GameConfig.triggerCounts[classId] & flag) != 0;
    }

    /**
     * Reads script entry `index & 0xff` from the actor's own slot. When `slotIndex` is negative it
     * reads from `fallbackSlot` instead, and it returns 0 when both are negative.
     */
    public final short readSlot(int index)
    {
        short value;
        if(slotIndex < 0)
        {
            int sceneIndex = fallbackSlot;
            if(sceneIndex < 0)
            {
                value = 0;
            } else
            {
                int offset = GameConfig.actorScriptOffsets[sceneIndex] + (index & 0xff);
                value = GameConfig.actorScriptData[offset];
            }
        } else
        {
            int i = (index & 0xff) + GameConfig.actorScriptOffsets[slotIndex];
            value = GameConfig.actorScriptData[i];
        }
        return value;
    }

    /**
     * Moves the actor by one frame. With physics flag 0x1000000 the body box is swept through the
     * tile grid, motion is clipped at blocking tiles, the feet are snapped onto floors and slopes,
     * and `scanTiles` runs on the projected box. Without that flag the velocity is used unchanged.
     * Unless flag 0x20 freezes it, position then takes the move and velocity takes the
     * acceleration, both passed through `scaleSpeed`. Pushes last for this one call only.
     */
    public final void moveStep()
    {
        if((physicsFlags & 0x1000000) != 0)
        {
            collisionResult = 0;
            copyHitBox(1, bodyBox);
            // A zero-width or zero-height box skips the sweep, leaving `deltaX` and `deltaY` at
            // the zero the previous call left them at.
            if(bodyBox[0] != bodyBox[2] && bodyBox[1] != bodyBox[3])
            {
                int moveX = velX + pushX;
                int moveY = velY + pushY;
                // With flag 1 and no vertical speed, a probe move of 80 px (20480 in fixed point)
                // is tried up or down according to `launchRight`, and bit 1 marks it.
                if(velY == 0 && (physicsFlags & 1) != 0)
                {
                    collisionResult |= 1;
                    moveY = launchRight ? -20480 : 20480;
                }
                // `xSide` and `ySide` select the leading edges: 2 (right) or 0 (left), and 3
                // (bottom) or 1 (top). `stepX` and `stepY` below are then +1 or -1 in the same
                // directions.
                int xSide = moveX >= 0 ? 2 : 0;
                int ySide = moveY >= 0 ? 3 : 1;
                System.arraycopy(bodyBox, 0, tmpBox, 0, 4);
                tmpBox[xSide] += moveX >> 8;
                tmpBox[ySide] += moveY >> 8;
                short from[] = bodyBox;
                short to[] = tmpBox;
                int hit = 0;
                if(to[xSide] != from[xSide] || to[ySide] != from[ySide])
                {
                    // A dirty bounds box clamps the leading edges and reports the same hit bits as
                    // tiles do, for this step only.
                    if(boundsDirty)
                    {
                        if(to[xSide] < boundsBox[0] || to[xSide] > boundsBox[2])
                        {
                            to[xSide] = boundsBox[xSide];
                            hit = 4;
                        }
                        if(to[ySide] < boundsBox[1] || to[ySide] > boundsBox[3])
                        {
                            to[ySide] = boundsBox[ySide];
                            hit |= 8;
                        }
                        resetBounds();
                    }
                    // For downward motion the starting row comes from the pixel just below the
                    // bottom edge.
                    int fromY = (ySide >> 1) + from[ySide];
                    int colFrom = from[xSide] >> 6;
                    int colBack = from[2 - xSide] >> 6;
                    int colTo = to[xSide] >> 6;
                    int rowFrom = fromY >> 6;
                    int rowBack = from[4 - ySide] >> 6;
                    int rowTo = to[ySide] >> 6;
                    int stepX = xSide - 1;
                    int stepY = ySide - 2;
                    // When the leading row does not change, the sweep starts at the leading
                    // column. Otherwise it starts at the trailing column, so the whole width is
                    // checked in the rows crossed.
                    boolean atFront = rowFrom == rowTo;
                    int col = atFront ? colFrom : colBack;
                    int colEnd = colTo + stepX;
                    int rowEnd = rowTo + stepY;
                    climbing = stepY == 1;
                    // sweep the tiles between the old and the new box
                    scan:
                    for(; col != colEnd; col += stepX)
                    {
                        if(!atFront)
                            atFront = col == colFrom;
                        boolean rowReached = !atFront;
                        for(int row = atFront ? rowBack : rowFrom; row != rowEnd; row += stepY)
                        {
                            if(!rowReached)
                                rowReached = row == rowFrom;
                            // A tile blocks vertically if it is in `groundTileMask`, or in
                            // `ledgeTileMask` while moving down. That only counts once the row has
                            // reached the old leading row. A vertical hit clamps `to[ySide]` and
                            // shortens `rowEnd`, so later columns stop at that row.
                            int bit = 1 << CyreRen_CGame.map.tileMap.getTile(col, row);
                            int blocking = 0;
                            if((wallTileMask & bit) != 0)
                                blocking = 4;
                            if((groundTileMask & bit) != 0)
                                blocking |= 8;
                            if((bit & ledgeTileMask) != 0)
                                blocking |= 0x200;
                            if(rowReached && ((blocking & 8) != 0 || (blocking & 0x200) != 0 && stepY == 1))
                            {
                                hit |= 8;
                                to[ySide] = (short)((dirOffset[ySide] + row << 6) + dirBias[ySide]);
                                rowEnd = row + stepY;
                                break;
                            }
                            // Walls count only at or past the leading column. A wall hit clamps x
                            // and ends the whole sweep. Example: right edge 190 moving 5 px into a
                            // wall at column 3 is clamped to `3 * 64 - 1` = 191.
                            if(atFront && (blocking & 4) != 0)
                            {
                                hit |= 4;
                                to[xSide] = (short)((dirOffset[xSide] + col << 6) + dirBias[xSide]);
                                break scan;
                            }
                        }
                    }
                }
                collisionResult |= hit;
                boxCurrent[0] = tmpBox[0];
                boxCurrent[1] = tmpBox[1];
                boxCurrent[2] = tmpBox[2];
                boxCurrent[3] = tmpBox[3];
                if((physicsFlags & 4) != 0)
                    collisionResult |= hit;
                boxPrevious[0] = bodyBox[0];
                boxPrevious[1] = bodyBox[1];
                boxPrevious[2] = bodyBox[2];
                boxPrevious[3] = bodyBox[3];
                boxCurrent[0] = tmpBox[0];
                boxCurrent[1] = tmpBox[1];
                boxCurrent[2] = tmpBox[2];
                boxCurrent[3] = tmpBox[3];
                // `dx` and `dy` are the leading edges' actual pixel movement after clipping.
                int dx = boxCurrent[xSide] - boxPrevious[xSide];
                int dy = boxCurrent[ySide] - boxPrevious[ySide];
                // With flag 0x10 and a clip, motion along the free axis is scaled to keep the
                // requested direction. Example: `moveX` = `moveY` = 2560 (10 px) clipped to dx 5,
                // dy 2 gives ratios 512 and 1280, so dx becomes 2560 / 1280 = 2. Ratios of 256 or
                // less on either axis stop both axes.
                if((physicsFlags & 0x10) != 0 && (collisionResult & 0xc) != 0)
                {
                    if(dx == 0)
                        dy = 0;
                    else
                    if(dy == 0)
                    {
                        dx = 0;
                    } else
                    {
                        int ratioX = moveX / dx;
                        int ratioY = moveY / dy;
                        if(ratioX > 256 && ratioY > 256)
                        {
                            if(ratioX < ratioY)
                                dx = moveX / ratioY;
                            else
                            if(ratioX > ratioY)
                                dy = moveY / ratioX;
                        } else
                        {
                            dx = 0;
                            dy = 0;
                        }
                    }
                }
                // If the probe went its full distance, flag 8 cancels the move and turns bit 1
                // into bit 2. A clipped probe drops bit 1.
                if((collisionResult & 1) != 0)
                {
                    if(dy == moveY >> 8)
                    {
                        if((physicsFlags & 8) != 0)
                        {
                            dx = 0;
                            dy = 0;
                            collisionResult &= ~1;
                            collisionResult |= 2;
                        }
                    } else
                    {
                        collisionResult &= ~1;
                    }
                }
                // Only when not rising, the foot point is used: the pixel position plus the move.
                // The tile under it, or one pixel lower, decides the floor line `groundY`. Some
                // tiles first look one row up. -1 means nothing to snap to.
                if(velY >= 0)
                {
                    // snap the feet onto slopes and floors
                    int footX = (posX >> 8) + dx;
                    int footY = (posY >> 8) + dy;
                    int col = footX >> 6;
                    int row = footY >> 6;
                    int tile = CyreRen_CGame.map.tileMap.getTile(col, row);
                    int bit = 1 << tile;
                    int groundY;
                    ground:
                    {
                        if((bit & 0x13f0) == 0)
                        {
                            row = footY + 1 >> 6;
                            tile = CyreRen_CGame.map.tileMap.getTile(col, row);
                            bit = 1 << tile;
                            if((bit & 0x13f0) == 0)
                            {
                                groundY = -1;
                                break ground;
                            }
                        } else
                        if((bit & 0x80) != 0)
                        {
                            row--;
                            tile = CyreRen_CGame.map.tileMap.getTile(col, row);
                            bit = 1 << tile;
                            if((bit & 0x13f0) == 0)
                            {
                                row++;
                                tile = CyreRen_CGame.map.tileMap.getTile(col, row);
                                bit = 1 << tile;
                            }
                        }
                        if((bit & 0x1370) != 0)
                        {
                            // Offset runs 0 to 63 across the tile and is mirrored when bit 0x80 of
                            // TileMap.lastFlags is clear.
                            int offset = footX & 0x3f;
                            if((TileMap.lastFlags & 0x80) == 0)
                            {
                                collisionResult |= 0x40;
                                offset = 64 - offset;
                            } else
                            {
                                collisionResult |= 0x80;
                            }
                            if((bit & 0x70) != 0)
                            {
                                // For this group the floor drops a third of a pixel per pixel
                                // across the tile. Example: tile 5, offset 32, row 2 gives 192 -
                                // (64 + 32) / 3 = 160.
                                groundY = (row + 1 << 6) - ((6 - tile << 6) + offset) / 3;
                            } else
                            if((bit & 0x300) != 0)
                            {
                                // For this group the slope is half a pixel per pixel, and bit
                                // 0x100 marks it.
                                groundY = (row + 1 << 6) - ((9 - tile << 6) + offset) / 2;
                                collisionResult |= 0x100;
                            } else
                            {
                                groundY = (row + 1 << 6) - offset;
                                Log.v("PY=", groundY + " " + offset);
                            }
                        } else
                        {
                            groundY = row << 6;
                        }
                    }
                    // The foot is set one pixel above the floor line, and bit 8 reports ground
                    // contact.
                    if(groundY >= 0)
                    {
                        dy += groundY - footY - 1;
                        collisionResult |= 8;
                    }
                }
                // The fixed-point move is kept with its fraction when the clipped pixel move
                // matches it, and is rounded to whole pixels otherwise.
                if(moveX >> 8 == dx)
                    deltaX = moveX;
                else
                    deltaX = dx << 8;
                if(moveY >> 8 == dy)
                    deltaY = moveY;
                else
                    deltaY = dy << 8;
            }
            // The box is projected with the same scaled move that is applied below, so `scanTiles`
            // sees the position the actor is about to reach.
            copyHitBox(1, selfBox);
            if(deltaX != 0)
            {
                selfBox[0] += scaleSpeed(deltaX) >> 8;
                selfBox[2] += scaleSpeed(deltaX) >> 8;
            }
            if(deltaY != 0)
            {
                selfBox[1] += scaleSpeed(deltaY) >> 8;
                selfBox[3] += scaleSpeed(deltaY) >> 8;
            }
            scanTiles(selfBox, getFacing());
        } else
        {
            collisionResult = 0;
            deltaX = velX;
            deltaY = velY;
        }
        if((physicsFlags & 0x20) == 0)
        {
            posX += scaleSpeed(deltaX);
            posY += scaleSpeed(deltaY);
            velX += scaleSpeed(accelX);
            velY += scaleSpeed(accelY);
        }
        deltaY = 0;
        deltaX = 0;
        onFrame();
        pushX = 0;
        pushY = 0;
    }

    /**
     * Forces one step at 100 px per frame straight down, then zeroes `velY`. Any acceleration
     * added during the step is discarded too.
     */
    public final void fall()
    {
        velY = 100 << 8;
        moveStep();
        velY = 0;
    }

    /**
     * Repeating the same id does nothing. -1 is stored and returns at once. Otherwise the shared
     * effect animation id `GameConfig.firstHeaderValue` must index `animations`. The effect sprite
     * is only built while none exists, centred on the box width and 20 px above its top offset.
     * `animator` must be non-null.
     */
    public final void playEffect(int idx)
    {
        if(effectId == idx)
            return;
        effectId = idx;
        if(effectId == -1)
            return;
        short effectAnimId = GameConfig.firstHeaderValue;
        if(effectAnimId < 0 || effectAnimId >= GameConfig.animations.length)
        {
            System.out.println((new StringBuilder()).append(">>公共动画绘制(): Public AnimationID=").append(effectAnimId).append(", 请检测公共动画的设置是否正确！！！！！").toString());
            return;
        }
        if(effectAnimator == null)
        {
            int cx = (posX >> 8) + (animator.spriteParams[0] + animator.spriteParams[2]) / 2;
            int cy = (posY >> 8) + animator.spriteParams[1] - 20;
            effectAnimator = new PositionedSprite(GameConfig.animations[effectAnimId], cx, cy, effectId);
        }
    }

    /**
     * Keeps `stats[2]` in [0, `stats[3]`] and `stats[0]` in [0, `stats[1]`].
     */
    public final void clampValues()
    {
        if(stats[2] < 0)
            stats[2] = 0;
        else
        if(stats[2] > stats[3])
            stats[2] = stats[3];
        if(stats[0] < 0)
            stats[0] = 0;
        else
        if(stats[0] > stats[1])
            stats[0] = stats[1];
    }

    /**
     * Every type grows linearly with level. Example: type 0 at level 3 is 200 + 2 * 20 = 240.
     * Unknown types give -1.
     */
    private static short statForLevel(int type, int level)
    {
        short stat = -1;
        switch(type)
        {
        case 0:
            stat = (short)(200 + (level - 1) * 20);
            break;

        case 1:
            stat = (short)(100 + (level - 1) * 10);
            break;

        case 2:
            stat = (short)(15 + (level - 1) * 6);
            break;

        case 3:
            stat = (short)(10 + (level - 1) * 4);
            break;

        case 4:
            stat = (short)(10 + (level - 1) * 30);
            break;
        }
        return stat;
    }

    /**
     * Level 1 sets absolute values. Higher levels add the gain from the previous level, so earlier
     * bonuses are kept. In the chained assignments the maximum grows and the current value is set
     * to the new maximum. Example: level 2 adds 20 to `stats[1]` and fills `stats[0]` to it.
     * `stats[15]` is always set to the absolute value for the level.
     */
    public final void applyLevel(int level)
    {
        if(level == 1)
        {
            stats[0] = stats[1] = statForLevel(0, level);
            stats[2] = stats[3] = statForLevel(1, level);
            stats[4] = statForLevel(2, level);
            stats[5] = statForLevel(3, level);
            stats[19] = (short)level;
            stats[15] = statForLevel(4, level);
        } else
        {
            stats[0] = stats[1] += statForLevel(0, level) - statForLevel(0, level - 1);
            stats[2] = stats[3] += statForLevel(1, level) - statForLevel(1, level - 1);
            stats[4] += statForLevel(2, level) - statForLevel(2, level - 1);
            stats[5] += statForLevel(3, level) - statForLevel(3, level - 1);
            stats[19] = (short)level;
            stats[15] = statForLevel(4, level);
        }
    }

    /**
     * `airTimeX` and `airTimeY` count down by the absolute velocity each call and stop at 0. When
     * both reach 0 the actor stops being airborne and `LevelData.airborneCount` drops.
     * `tickAction` skips registration while that count is nonzero. While still airborne, the
     * camera follows the camera target, or the player when there is none, and the actor moves one
     * step.
     */
    public final void updateTimers()
    {
        if(velX == 0)
            airTimeX = 0;
        else
            airTimeX -= Math.abs(velX);
        if(airTimeX <= 0)
            airTimeX = 0;
        if(velY == 0)
            airTimeY = 0;
        else
            airTimeY -= Math.abs(velY);
        if(airTimeY <= 0)
            airTimeY = 0;
        if(airborne && airTimeX <= 0 && airTimeY <= 0)
        {
            airborne = false;
            LevelData.airborneCount--;
        }
        if(airborne)
        {
            if(Camera.followTarget != null)
                Camera.followTarget.updatePhysics();
            else
                CyreRen_CGame.player.updatePhysics();
            moveStep();
        }
    }

    public final void clampCurrent()
    {
        if(stats[0] < 0)
            stats[0] = 0;
        else
        if(stats[0] > stats[1])
            stats[0] = stats[1];
    }

    /**
     * When `stats[35]` reaches the positive threshold in `stats[15]`, it resets to 0, dropping any
     * excess, and the level in `stats[19]` rises by one. At most one level is gained per call.
     * Past 99 the level is capped and `applyLevel` is not called.
     */
    public final boolean checkLevelUp()
    {
        boolean levelUp = false;
        if(stats[35] >= stats[15] && stats[35] > 0)
        {
            stats[35] = 0;
            stats[19]++;
            if(stats[19] > 99)
                stats[19] = 99;
            else
                applyLevel(stats[19]);
            levelUp = true;
        }
        return levelUp;
    }

    /**
     * Index of this actor's script slot. When negative, `readSlot` falls back to `fallbackSlot`
     * and writes are skipped.
     */
    public int slotIndex;
    /**
     * Active-slot index. Negative means inactive, and `loadFromSlot` only loads in that state.
     */
    public int activeSlot;
    public int classId;
    public int groupId;
    public int fallbackSlot;
    public int lifeSpan;
    /**
     * Position, previous position, velocity and acceleration are all fixed point with 8 fractional
     * bits.
     */
    public int posX;
    public int posY;
    public int prevX;
    public int prevY;
    public int velX;
    public int velY;
    public int accelX;
    public int accelY;
    public int phaseAngle;
    public int frameDuration;
    public int actionId;
    public int prevActionId;
    public int animId;
    public int animFrame;
    public int stunTimer;
    public boolean paused;
    public Actor linkedActor;
    public boolean hitPending;
    public int stateFlags;
    public int hitCount;
    /**
     * Its `spriteParams` give the hit-box offsets used by collision, clamping and effects.
     */
    public PositionedSprite animator;
    int camTargetY;
    int deltaX;
    int deltaY;
    short bodyBox[];
    short boundsBox[];
    boolean boundsDirty;
    /**
     * Bits read by `moveStep`: 0x1000000 tile collision, 1 probe, 8 probe cancel, 0x10
     * direction-keeping slide, 0x20 freeze position.
     */
    public int physicsFlags;
    /**
     * Extra motion added by `moveStep` for a single call, then cleared.
     */
    public int pushX;
    public int pushY;
    boolean launchRight;
    /**
     * Bits set by `moveStep`: 4 for an x clip, 8 for a y clip or ground snap, 1 and 2 for the
     * probe, 0x40 and 0x80 for mirrored or unmirrored slope offset, 0x100 for half slopes.
     */
    int collisionResult;
    public boolean deathTrigger;
    public boolean blockedFront;
    public boolean blockedFrontSolid;
    public boolean blockedFrontTop;
    public boolean blockedBack;
    public boolean blockedBackSolid;
    public boolean touchingCeiling;
    public boolean onGround;
    public boolean onSolidGround;
    public boolean groundMid;
    public boolean groundFront;
    public boolean groundBack;
    public boolean edgeLeft;
    public boolean edgeRight;
    public boolean ledgeFront;
    public boolean ledgeBack;
    boolean blockedFrontBottom;
    public boolean spikeHit;
    boolean ledgeGrab;
    boolean ledgeHang;
    /**
     * Target point for climb, grab and drop moves, in fixed point, set by `scanTiles`.
     */
    int climbTargetX;
    int climbTargetY;
    boolean onSlide;
    boolean fallingFree;
    public boolean ledgeTile;
    public boolean dropTile;
    public boolean ladderContact;
    public boolean stairContact;
    int slideTargetX;
    int slideTargetY;
    int slideDirection;
    boolean stepAhead;
    int stepTargetX;
    boolean exitFlag;
    public boolean airborne;
    public int airTimeX;
    public int airTimeY;
    public boolean landed;
    public int frameCounter;
    public int comboTimer;
    public int recoveryTimer;
    public int guardTimer;
    public boolean frozen;
    public boolean climbing;
    /**
     * 41 entries indexed by number. `clampValues`, `applyLevel` and `checkLevelUp` use entries
     * 0–5, 15, 19 and 35, and `setState` uses 25–26.
     */
    public int stats[];
    public int statusTimers[];
    boolean initialized;
    public boolean deferState;
    public int lastTargetIndex;
    public int savedState;
    public byte frameTable[][];
    public byte hitTable[][];
    public byte frameBytes[];
    public boolean captured;
    public int cameraFlags;
    byte tileLeft;
    byte tileRight;
    byte tileTop;
    byte tileBottom;
    public int bossRank;
    public Actor targetActor;
    int pendingAction;
    Vector logEntries;
    public int effectId;
    PositionedSprite effectAnimator;
    boolean effectPlayed;
    int hitDelay;
    boolean isFiring;
    /**
     * Pending hit read by `tickAction`: animation in 1, push in pixels in 2, stun type in 3, delay
     * in 4.
     */
    public int pendingData[];
    private int boxCurrent[];
    private int boxPrevious[];
    private short tmpBox[];
    public boolean slotActive[];
    public int slotTimer[];
    public int slotValue[];
    public short frameRects[][];

    /**
     * `activeSlot` is not set here and starts at 0, which `loadFromSlot` treats as already active.
     * `fallbackSlot` -1 makes `readSlot` return 0 until a slot is bound. `effectId` -1 lets the
     * first non-negative `playEffect` run.
     */
    public Actor()
    {
        keyState = 0;
        fallbackSlot = -1;
        stats = new int[41];
        statusTimers = new int[23];
        deferState = false;
        savedState = 0;
        bodyBox = new short[4];
        boundsBox = new short[4];
        boxCurrent = new int[4];
        boxPrevious = new int[4];
        tmpBox = new short[4];
        pendingData = new int[5];
        pendingAction = 0;
        logEntries = new Vector();
        effectId = -1;
        slotActive = new boolean[3];
        slotTimer = new int[3];
        slotValue = new int[3];
        frameRects = new short[3][2];
    }
}
