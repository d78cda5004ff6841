/*
 * Plays one action of an AnimationData by stepping through its keyframes and drawing the layered
 * sprite rects of a keyframe. start picks an action and loads its first keyframe, or its last when
 * playing backwards; advance is called once per tick to count time and move between keyframes;
 * drawFrame or drawLayers render a chosen keyframe at a position. Each keyframe is a pair of ints
 * in jointData: the first packs segment id and duration, and the second is read by isFlagSet. When
 * the keyframe changes, updateParams copies its point and line rects into spriteParams.
 */
package com.CyreRen.animation;

import com.CyreRen.render.sprite.SpriteFrame;
import com.CyreRen.changle.graphics.CanvasHelper;

/**
 * Steps through the keyframes of one action in animData and draws them. Flag bits as the code uses
 * them: 1 freezes the tick count, 2 plays backwards, 4 is set once the sequence runs past an end,
 * 8 holds on the end frame instead of wrapping.
 */
public abstract class AnimationPlayer {

    /**
     * A duration unit costs 3 ticks; with fastMode each call adds 1 instead of 3, so a duration of
     * 2 lasts 6 calls instead of 2.
     */
    public static boolean fastMode;
    /**
     * Rebuilt by updateParams: indices 0, 2, 4, 6, 8, 9 and 10 come from the entries that get
     * negated when mirroring, and 1, 3, 5, 7 and 11 from the ones that don't.
     */
    public short[] spriteParams;
    public AnimationData animData;
    public int actionId;
    public int sequenceIndex;
    public int flags;
    /**
     * -1 mirrors the params; it only takes effect at the next updateParams call, not when set.
     */
    public int direction;
    /**
     * Set to -1 by start under flag 1, so the frozen count stays below every threshold, which is 0
     * or more.
     */
    public int tickCount;
    public int elapsed;
    /**
     * Extra duration units for the current keyframe only; cleared once that keyframe's time is
     * reached.
     */
    public int pendingDelay;
    /**
     * Shared by every player: loadFrameParams returns these arrays themselves, so a result is
     * overwritten by the next call of the same type.
     */
    private static short[] scratchV = new short[4];
    private static short[] scratchU = new short[4];

    public AnimationPlayer(AnimationData animData) {
        this.spriteParams = new short[12];
        this.animData = animData;
    }

    private void setParam(int index, int value) {
        this.spriteParams[index] = (short)value;
    }

    /**
     * The low 10 bits of the keyframe's joint entry pick a segment. segTypes holds two bytes per
     * segment, the point index then the line index, and each index selects four shorts. Any type
     * other than 1 or 2 returns null.
     */
    private short[] loadFrameParams(byte type, int actionId, int keyFrameId) {
        int segId = this.animData.jointData[this.animData.keyOffsets[actionId] + (keyFrameId << 1)] >> 0 & 0x3ff;
        short[] offsets = null;
        switch(type) {
            case 1:
                // Example: segId 3 reads segTypes[6]; a value of 5 copies pointData[20..23].
                int pointIndex = this.animData.segTypes[segId << 1] & 255;
                System.arraycopy(this.animData.pointData, pointIndex << 2, scratchU, 0, 4);
                offsets = scratchU;
                break;
            case 2:
                int lineIndex = this.animData.segTypes[(segId << 1) + 1] & 255;
                System.arraycopy(this.animData.lineData, lineIndex << 2, scratchV, 0, 4);
                offsets = scratchV;
        }

        return offsets;
    }

    /**
     * Mirroring negates and swaps the first and third entries so the smaller stays first: point
     * {10, 0, 30, 40} gives params 0 and 2 as 10 and 30, or -30 and -10 with direction -1. Param
     * 11 is (0 + 40) >> 1 = 20.
     */
    private void updateParams() {
        short[] mlsPoint = this.loadFrameParams((byte)1, this.actionId, this.sequenceIndex);
        short[] mlsLine = this.loadFrameParams((byte)2, this.actionId, this.sequenceIndex);
        this.setParam(1, mlsPoint[1]);
        this.setParam(3, mlsPoint[3]);
        this.setParam(5, mlsLine[1]);
        this.setParam(7, mlsLine[3]);
        this.setParam(11, mlsPoint[1] + mlsPoint[3] >> 1);
        if(this.direction == -1) {
            this.setParam(0, -mlsPoint[2]);
            this.setParam(2, -mlsPoint[0]);
            this.setParam(4, -mlsLine[2]);
            this.setParam(6, -mlsLine[0]);
            this.setParam(8, -mlsPoint[2]);
            this.setParam(9, -mlsPoint[0]);
            this.setParam(10, -(mlsPoint[0] + mlsPoint[2] >> 1));
        } else {
            this.setParam(0, mlsPoint[0]);
            this.setParam(2, mlsPoint[2]);
            this.setParam(4, mlsLine[0]);
            this.setParam(6, mlsLine[2]);
            this.setParam(8, mlsPoint[2]);
            this.setParam(9, mlsPoint[0]);
            this.setParam(10, mlsPoint[0] + mlsPoint[2] >> 1);
        }

    }

    private static int stepSize() {
        return fastMode ? 1 : 3;
    }

    /**
     * Clears flags 1, 2, 4 and 8; actionId and spriteParams keep their values until start or
     * advance reloads them.
     */
    public final void reset() {
        this.clearFlags(15);
        this.tickCount = 0;
        this.sequenceIndex = 0;
        this.pendingDelay = 0;
        this.direction = 0;
    }

    /**
     * Fills sortedIds for every frame slot: a high byte of 0 in usedFlags[frame] selects
     * frameIds[frame], and n above 0 selects partFrames[frame][n - 1], so 0x0200 picks index 1.
     * flip becomes drawLayers' reverse.
     */
    public final void drawFrame(CanvasHelper canvasHelper, int actionId, int keyFrameId, int x, int y, boolean flip) {
        short[] usedFlags = this.animData.usedFlags;

        for(int frame = 0; frame < this.animData.frameCount; ++frame) {
            this.animData.sortedIds[frame] = (usedFlags[frame] >> 8 & 255) == 0?this.animData.frameIds[frame]:this.animData.partFrames[frame][(usedFlags[frame] >> 8 & 255) - 1];
        }

        this.drawLayers(canvasHelper, actionId, keyFrameId, x, y, flip);
    }

    public final void advance() {
        if(this.actionId >= 0) {
            int step = stepSize();
            if(!this.hasFlags(2)) {
                if(!this.hasFlags(1)) {
                    this.tickCount += step;
                } else {
                    this.addFlags(4);
                }

                int mOffset = this.animData.keyOffsets[this.actionId];

                try {
                    // Frame duration is stored in bits 10..14 of the joint entry
                    if(this.tickCount < ((this.animData.jointData[(this.sequenceIndex << 1) + mOffset] >> 10 & 31) + this.pendingDelay) * 3) {
                        return;
                    }

                    this.pendingDelay = 0;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("***m_actionID=" + this.actionId);
                    System.out.println("m_actionSequenceID =" + this.sequenceIndex);
                    System.out.println("offset =" + mOffset);
                    System.out.println("count=" + this.animData.keyFrameCounts[this.actionId]);
                }

                this.tickCount = 0;
                ++this.sequenceIndex;
                // With 4 keyframes, index 3 becomes 4 here: flag 4 is set, then flag 8 steps back
                // to 3 and holds with its params already loaded, or the index wraps to 0.
                if(this.sequenceIndex < this.animData.keyFrameCounts[this.actionId]) {
                    this.updateParams();
                } else {
                    this.addFlags(4);
                    if(this.hasFlags(8)) {
                        --this.sequenceIndex;
                    } else {
                        this.sequenceIndex = 0;
                        this.updateParams();
                    }
                }
            } else {
                if(!this.hasFlags(1)) {
                    this.tickCount += step;
                } else {
                    this.addFlags(4);
                }

                int mOffset = this.animData.keyOffsets[this.actionId];

                try {
                    if(this.tickCount < ((this.animData.jointData[(this.sequenceIndex << 1) + mOffset] >> 10 & 31) + this.pendingDelay) * 3) {
                        return;
                    }

                    this.pendingDelay = 0;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("***m_actionID=" + this.actionId + "$$$m_actorID==");
                    System.out.println("m_actionSequenceID =" + this.sequenceIndex);
                    System.out.println("offset =" + mOffset);
                    System.out.println("count=" + this.animData.keyFrameCounts[this.actionId]);
                }

                this.tickCount = 0;
                --this.sequenceIndex;
                // Going below 0 sets flag 4 and either holds at 0 under flag 8 or wraps to the
                // last keyframe.
                if(this.sequenceIndex >= 0) {
                    this.updateParams();
                } else {
                    this.addFlags(4);
                    if(this.hasFlags(8)) {
                        ++this.sequenceIndex;
                    } else {
                        this.sequenceIndex = this.animData.keyFrameCounts[this.actionId] - 1;
                        this.updateParams();
                    }
                }
            }
        }

    }

    /**
     * segData gives the segment's layer count and segOffsets its first layerData index.
     * moduleData's high 16 bits pick the SpriteFrame and its low 16 bits the rect. The offset is
     * clamped to the last jointData index.
     */
    public final void drawLayers(CanvasHelper canvas, int actionId, int keyFrameId, int x, int y, boolean reverse) {
        int offset = this.animData.keyOffsets[actionId] + (keyFrameId << 1);
        if(offset >= this.animData.jointData.length) {
            offset = this.animData.jointData.length - 1;
        }

        int keyFrame = this.animData.jointData[offset];
        int segId = keyFrame >> 0 & 1023;

        for(int layer = 0; layer < this.animData.segData[segId]; ++layer) {
            int index = this.animData.segOffsets[segId] + layer;
            // Packed entry: transform (bits 56..61), module id (bits 36..55), x (bits 18..35), y (bits 0..17)
            int moduleId = (int)(this.animData.layerData[index] >> 36 & 1048575L);
            int vx = (int)(this.animData.layerData[index] >> 18 & 262143L);
            int vy = (int)(this.animData.layerData[index] & 262143L);
            int transform = (int)(this.animData.layerData[index] >> 56 & 63L);
            // Sign-extends the 18-bit value: bit 17 set means negative, so 262140 becomes -4.
            if((131072 & vx) != 0) {
                vx = (int)(vx | -262144L);
            }

            if((131072 & vy) != 0) {
                vy = (int)(vy | -262144L);
            }

            int frameId = (this.animData.moduleData[moduleId] >> 16) & 0xffff;
            int rectId = '\uffff' & this.animData.moduleData[moduleId];
            SpriteFrame frame = this.animData.getFrame(frameId);
            if(frame == null) {
                System.out.println(">>Error: drawFrameWithNoSuit(), mlg = null, MLGID = " + frameId + ", moudleID = " + moduleId);
            } else {
                // Horizontal flip swaps transforms 0 and 4 and transforms 2 and 5, and turns 1
                // into 6 and 3 into 7; other values stay.
                if(reverse) {
                    if(transform == 0) {
                        transform = 4;
                    } else if(transform == 4) {
                        transform = 0;
                    } else if(transform == 2) {
                        transform = 5;
                    } else if(transform == 5) {
                        transform = 2;
                    } else if(transform == 1) {
                        transform = 6;
                    } else if(transform == 3) {
                        transform = 7;
                    }
                    // The x offset is mirrored around the anchor and shifted by the rect's height
                    // instead of its width for transforms 6 and 7.
                    if(transform != 6 && transform != 7) {
                        // Mirrors the rect about the anchor: vx 10 with width 20 spans 10..30 and
                        // becomes -30, spanning -30..-10.
                        vx = -vx - frame.getRectWidth(rectId);
                    } else {
                        vx = -vx - frame.getRectHeight(rectId);
                    }
                }

                frame.draw(canvas, rectId, vx + x, y + vy, transform);
            }
        }

    }

    /**
     * Nonzero in the second int of the keyframe pair counts as set; this is separate from the
     * flags field.
     */
    public final boolean isFlagSet(int actionId, int keyFrameId) {
        return this.animData.jointData[this.animData.keyOffsets[actionId] + ((keyFrameId << 1) + 1)] != 0;
    }

    public final void addFlags(int mask) {
        this.flags |= mask;
    }

    public final boolean hasFlags(int mask) {
        // With flags 0b0101, hasFlags(5) is true and hasFlags(6) false.
        return (this.flags & mask) == mask;
    }

    public final void clearFlags(int mask) {
        this.flags &= ~mask;
    }

    /**
     * A negative id returns false and changes nothing. Flags 1, 2 and 8 and pendingDelay carry
     * over from before the call.
     */
    public final boolean start(int actionId) {
        var flag = false;
        if(actionId >= 0) {
            this.elapsed = 0;
            this.actionId = actionId;
            if(this.hasFlags(2)) {
                this.sequenceIndex = this.animData.keyFrameCounts[this.actionId] - 1;
            } else {
                this.sequenceIndex = 0;
            }

            if(this.hasFlags(1)) {
                this.tickCount = -1;
            } else {
                this.tickCount = 0;
            }

            this.clearFlags(4);
            this.updateParams();
            flag = true;
        }

        return flag;
    }

    public final void setDirection(int direction) {
        this.direction = direction;
    }
}
