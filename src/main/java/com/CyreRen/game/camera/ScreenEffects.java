/*
 * Runs screen overlay effects: camera shake, a column wipe, falling snow and rain particles,
 * letterbox bars that slide in or close over the screen, and a fade level, plus a six-entry slot
 * table. Callers start an effect with startFade, startPulse, setMode or setShake, which set its
 * counters and switch an entry of the 19-entry stage array on. Each drawEffects call runs every
 * effect whose index (2, 5, 6, 8 or 10) is positive in activeEffects, advances its counters, and
 * turns some stages off when they finish. All state is static; snow and rain share the particle
 * arrays, phaseTimer and flip, and applyShake moves Camera coordinates only when called.
 */
package com.CyreRen.game.camera;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.game.GameUtils;
import com.CyreRen.game.display.Screen;

import java.util.Random;

public final class ScreenEffects
{
    /**
     * Frames of shake left; applyShake counts it down and stops moving the camera at zero.
     */
    private static int shakeTicks = 0;
    private static int shakeAmount = 0;
    /**
     * Zero makes the wipe uncover the screen, any other value covers it; set to -1 once a wipe
     * ends.
     */
    private static byte fadeDirection;
    /**
     * Fade amount held in 0..255 by the pulse stage.
     */
    private static int fadeLevel = 0;
    private static int fadeAux = 0;
    /**
     * Bar animation state: 1 and 5 count frame down, 2 and 4 count it up, 0 holds the bars, and 3
     * and 6 draw no bars.
     */
    public static int mode = 0;
    /**
     * Bar progress from 0 to 18; 18 is the fully open or fully closed end.
     */
    public static int frame = 0;
    /**
     * Starting bar heights that modes 0, 1 and 2 grow from toward mid-screen.
     */
    static int topBarBase;
    static int bottomBarBase;
    public static byte pulseMode;
    public static int pulseTick = 0;
    public static int pulseRate = 0;
    public static int[] activeEffects;
    /**
     * Snow uses all 120 entries; rain uses the first rainCount.
     */
    static int particleCount = 120;
    private static int[] particleX = new int[particleCount];
    private static int[] particleY = new int[particleCount];
    private static int[] particleSpeed = new int[particleCount];
    private static int[] particleDrift = new int[particleCount];
    private static byte[] particleKind = new byte[particleCount];
    private static boolean snowReady = false;
    private static boolean rainReady = false;
    static boolean enabled = true;
    static int dirX = 1;
    static int dirY = 0;
    static int rainBaseSpeed = 10;
    static int rainBaseDrift = 3;
    static int snowBaseTimer = 20;
    static int rainCount = 30;
    /**
     * Frames until snow picks a new flip value.
     */
    private static int phaseTimer;
    private static int flip;
    final static int fifthHeight = Screen.height / 5;
    final static int tenthHeight = Screen.height / 10;
    /**
     * Starts at -1 so the first drawEffects call after startFade moves it to 0.
     */
    private static int openStep = -1;
    /**
     * Ceiling of width over 20: a 250-pixel screen gives 13 columns, so the last partial column is
     * still covered.
     */
    public final static int columnCount = Screen.width % 20 == 0 ? Screen.width / 20 : Screen.width / 20 + 1;
    private final static int[] bandWidths = { 0, Screen.viewWidth, Screen.viewWidth, 0 };
    private final static int[] bandHeights = { 0, 0, Screen.viewHeight, Screen.viewHeight };
    /**
     * On/off flag for each effect stage, written only through setStage and cleared by reset.
     */
    private static int[] stageStates = new int[19];
    public static int overlayColor1 = 1064807167;
    public static int overlayColor2 = 1064763647;
    public static int overlayColor3 = 1064807167;
    public static int lastEffect = -1;
    public static int nextEffect = 1;
    public static int slotCountA = 2;
    public static int slotCountB = 2;
    public static int prevMode1 = -1;
    public static int prevMode2 = -1;
    public static int prevMode3 = -1;
    public static int prevMode4 = -1;
    public static int prevMode5 = -1;
    public static boolean cleared = false;
    /**
     * Six slots of ten ints: [0] is 6 while in use and 0 when free, [1] kind, [2..5] position and
     * size, [6] and [7] values derived from them, [8] starts at 3.
     */
    static int[][] slots = new int[6][10];

    // Takes the first free slot and returns its index, or -1 when all are in use
    public static int allocSlot(int kind, int posX, int posY, int width, int height)
    {
        int idx = -1;
        for (int i = 0; i < 6; i++)
        {
            if (slots[i][0] != 0)
                continue;
            slots[i][0] = 6;
            slots[i][1] = kind;
            slots[i][2] = posX;
            slots[i][3] = posY;
            slots[i][4] = width;
            slots[i][5] = height;
            // Example: kind 4 with posY 40 and width 40 stores 9 and 9; kind 2 with posY 120
            // stores 120/2/6-1 = 9 in [6].
            if (kind == 4)
            {
                slots[i][6] = posY / 4 - 1;
                slots[i][7] = width / 4 - 1;
            }
            else if (kind == 2)
            {
                slots[i][6] = posY / 2 / 6 - 1;
                slots[i][7] = width / 2 / 6 - 1;
            }
            else if (kind == 6)
            {
                slots[i][7] = width / 2 / 6 - 1;
            }
            else if (kind == 5)
            {
                slots[i][6] = posY / 2 / 6 - 1;
            }
            slots[i][8] = 3;
            idx = i;
            break;
        }
        return idx;
    }

    public static void applyShake()
    {
        if (shakeTicks > 0)
        {
            // Even ticks add shakeAmount to both axes and odd ticks subtract it, so each pair of
            // ticks cancels out.
            if ((shakeTicks & 1) == 0)
            {
                Camera.cameraX += shakeAmount;
                Camera.cameraY += shakeAmount;
            }
            else
            {
                Camera.cameraX -= shakeAmount;
                Camera.cameraY -= shakeAmount;
            }
            shakeTicks--;
        }
    }

    public static void startFade(byte dir)
    {
        fadeDirection = dir;
        openStep = -1;
        // Stage 2 is the index the column wipe in drawEffects checks.
        setStage(1, 2);
    }

    public static void startPulse(byte mode, int period)
    {
        if (mode == 1)
            fadeLevel = 0;
        else
            fadeLevel = 255;
        pulseMode = mode;
        pulseTick = 0;
        // Period must be non-zero; period 1000 gives 17 per frame, so the level crosses 0..255 in
        // 15 frames.
        pulseRate = 17085 / period;
        setStage(1, 10);
    }

    /**
     * Each bar mode sets its start frame and bases and turns stage 8 on; mode 3 turns it off, mode
     * 6 leaves it unchanged, and any other value does nothing.
     */
    public static void setMode(int m)
    {
        if (m == 1)
        {
            mode = 1;
            frame = 18;
            setStage(1, 8);
        }
        else if (m == 2)
        {
            mode = 2;
            frame = 0;
            setStage(1, 8);
        }
        else if (m == 4)
        {
            topBarBase = 0;
            bottomBarBase = 0;
            mode = 4;
            frame = 0;
            setStage(1, 8);
        }
        else if (m == 5)
        {
            topBarBase = fifthHeight;
            bottomBarBase = tenthHeight;
            mode = 5;
            frame = 18;
            setStage(1, 8);
        }
        else if (m == 0)
        {
            frame = 0;
            topBarBase = fifthHeight;
            bottomBarBase = tenthHeight;
            mode = 0;
            setStage(1, 8);
        }
        else if (m == 3)
        {
            mode = 3;
            topBarBase = 0;
            bottomBarBase = 0;
            frame = 0;
            setStage(0, 8);
        }
        else if (m == 6)
        {
            GameUtils.drawHighlight(CyreRen_CGame.drawCanvas, Screen.height);
            mode = 6;
        }
    }

    public static void setShake(int intensity, int ticks)
    {
        // Zero keeps the previous value, so either part can be changed alone.
        if (intensity != 0)
            shakeAmount = intensity;
        if (ticks != 0)
            shakeTicks = ticks / 67;
    }

    public static void drawEffects(CanvasHelper g)
    {
        if (activeEffects[2] > 0)
        {
            openStep++;
            if (openStep >= 0 && openStep < 11)
            {
                g.saveCanvas();
                g.setClip(0, Screen.width, Screen.height);
                g.setOpaqueColor(0);
                // Covering widths grow 0, 2, … 20 over eleven frames, filling each 20-pixel column
                // at step 10; uncovering runs 22 down to 2.
                int step = fadeDirection == 0 ? 11 - openStep : openStep;
                for (int i = 0; i < columnCount; i++)
                {
                    g.fillRect(i * 20, 0, step * 2, Screen.height);
                }
                g.restoreCanvas();
            }
            else
            {
                // The twelfth call after startFade ends the wipe and turns stage 2 off.
                setStage(0, 2);
                fadeDirection = -1;
            }
        }
        if (activeEffects[5] > 0)
        {
            int ox = Camera.cameraX;
            int oy = Camera.cameraY;
            int endX = Screen.viewWidth;
            int endY = Screen.viewHeight;
            Random rng = new Random();
            // The first call only seeds the particles and draws nothing.
            if (!snowReady)
            {
                for (int i = 0; i < particleCount; i++)
                {
                    // nextInt() % 100 is in -99..99, so starts can lie up to 99% of the view left
                    // of or above the origin until wrapped.
                    particleX[i] = rng.nextInt() % 100 * endX / 100 + ox;
                    particleY[i] = rng.nextInt() % 100 * endY / 100 + oy;
                    // Drift and kind come out as -1, 0 or 1; only kind 0 particles are drawn.
                    particleDrift[i] = rng.nextInt() % 2;
                    particleKind[i] = (byte) (rng.nextInt() % 2);
                }
                snowReady = true;
            }
            else
            {
                g.setOpaqueColor(-1);
                if (enabled)
                {
                    if (phaseTimer > 1)
                    {
                        phaseTimer--;
                    }
                    else
                    {
                        phaseTimer = snowBaseTimer + rng.nextInt() % 8;
                        // Repeats until the value is non-zero, so flip ends as -1 or 1.
                        while ((flip = rng.nextInt() % 2) == 0)
                            ;
                    }
                }
                for (int i = 0; i < particleCount; i++)
                {
                    if (enabled)
                    {
                        particleX[i] += particleDrift[i];
                        particleY[i]++;
                        // Wraps into [origin, origin + size): with endX 240, an offset of -5
                        // becomes 235; this holds while the offset stays above -endX.
                        particleX[i] = (particleX[i] - ox + endX) % endX + ox;
                        particleY[i] = (particleY[i] - oy + endY) % endY + oy;
                        if (phaseTimer <= 1)
                        {
                            if (rng.nextInt() % 10 < -6)
                            {
                                // Draws again until the drift is -1 or 1.
                                do
                                {
                                    particleDrift[i] = rng.nextInt() % 2;
                                }
                                while (particleDrift[i] == 0);
                            }
                            else
                            {
                                particleDrift[i] = flip;
                            }
                        }
                    }
                    if (particleKind[i] == 0)
                    {
                        g.fillRect(particleX[i], particleY[i], 2, 2);
                    }
                }
            }
        }
        if (activeEffects[6] > 0)
            drawRain(g, Camera.cameraX, Camera.cameraY, Screen.viewWidth, Screen.viewHeight);
        if (activeEffects[8] > 0)
        {
            // Modes are stepped before the heights are computed, so a mode switch at the end of a
            // run shapes this same frame.
            if (mode == 1)
            {
                frame--;
                if (frame < 0)
                {
                    frame = 0;
                    setMode(3);
                }
            }
            else if (mode == 2)
            {
                frame++;
                if (frame > 18)
                {
                    frame = 18;
                    setMode(6);
                }
            }
            else if (mode == 4)
            {
                frame++;
                if (frame > 18)
                {
                    frame = 18;
                    // Mode 0 restarts at frame 0 with bases fifthHeight and tenthHeight, the
                    // heights mode 4 reached at frame 18, so the bars stay put.
                    setMode(0);
                }
            }
            else if (mode == 5)
            {
                frame--;
                if (frame < 0)
                {
                    frame = 0;
                    setMode(3);
                }
            }
            else if (mode == 0)
            {
                frame = 0;
            }
            int f;
            int barH1;
            int barH2;
            if (mode == 2 || mode == 1 || mode == 0)
            {
                f = frame > 18 ? 18 : frame;
                // The +1 makes the bars meet: on a 320-pixel screen with bases 64 and 32, both
                // reach 161 at frame 18 and cover all 320 rows.
                barH1 = topBarBase + (Screen.height / 2 - topBarBase + 1) * f / 18;
                barH2 = bottomBarBase + (Screen.height / 2 - bottomBarBase + 1) * f / 18;
            }
            else if (mode == 4 || mode == 5)
            {
                f = frame;
                // Modes 4 and 5 scale from zero bars at frame 0 to fifthHeight and tenthHeight at
                // frame 18.
                barH1 = fifthHeight * f / 18;
                barH2 = tenthHeight * f / 18;
            }
            else
            {
                f = 0;
                barH1 = barH2 = 0;
            }
            g.saveCanvas();
            g.setClip(0, Screen.width, Screen.height);
            g.setOpaqueColor(0);
            g.fillRect(0, 0, Screen.width, barH1);
            g.fillRect(0, Screen.height - barH2, Screen.width, barH2);
            if (f != 18)
            {
                g.setOpaqueColor(4276545);
                g.setOpaqueColor(6974058);
            }
            g.restoreCanvas();
        }
        if (activeEffects[10] > 0)
        {
            // A rising pulse stops at 255 and keeps its stage on; a falling pulse turns stage 10
            // off at 0.
            if (pulseMode == 1)
            {
                fadeLevel += pulseRate;
                if (fadeLevel >= 255)
                    fadeLevel = 255;
            }
            else
            {
                fadeLevel -= pulseRate;
                if (fadeLevel <= 0)
                {
                    fadeLevel = 0;
                    setStage(0, 10);
                }
            }
            g.saveCanvas();
            g.setClip(0, Screen.viewWidth, Screen.viewHeight);
            g.restoreCanvas();
        }
    }

    private static void drawRain(CanvasHelper g, int ox, int oy, int width, int height)
    {
        Random rng = new Random();
        if (!rainReady)
        {
            for (int i = 0; i < rainCount; i++)
            {
                // Rain starts in columns eight pixels apart from x = 0 at random heights.
                particleX[i] = i * 8;
                particleY[i] = rng.nextInt() % 100 * height / 100 + oy;
                particleSpeed[i] = rainBaseSpeed + rng.nextInt() % 6;
                // Base 3 plus -4..4 gives -1..7, so after abs the drift starts in 0..7.
                particleDrift[i] = Math.abs(rainBaseDrift + rng.nextInt() % 5);
                particleKind[i] = (byte) (rng.nextInt() % 6);
            }
            rainReady = true;
        }
        else
        {
            g.setOpaqueColor(-65536);
            if (enabled)
            {
                if (phaseTimer <= 1)
                {
                    phaseTimer = snowBaseTimer + rng.nextInt() % 80;
                    flip = Math.abs(rng.nextInt() % 5);
                }
            }
            for (int i = 0; i < rainCount; i++)
            {
                if (enabled)
                {
                    // Kind 0 drops moving 5 down and 3 left each frame; the other kinds move 7
                    // down and 5 left.
                    if (particleKind[i] == 0)
                    {
                        particleY[i] += 5;
                        particleX[i] -= 3;
                    }
                    else
                    {
                        particleY[i] += 7;
                        particleX[i] -= 5;
                    }
                    particleY[i] = (particleY[i] - oy + height) % height + oy;
                    particleX[i] = (particleX[i] - ox + width) % width + ox;
                    // r is in -9..9: only 9 adds one, while -9..1 subtracts one, so drift tends to
                    // fall; the two checks below then keep it from going under 0 or above 5.
                    int r = rng.nextInt() % 10;
                    if (r > 8)
                        particleDrift[i] += 1;
                    if (r < 2)
                        particleDrift[i] -= 1;
                    if (particleDrift[i] < 0)
                        particleDrift[i] = 0;
                    if (particleDrift[i] > 5)
                        particleDrift[i] = 4;
                }
            }
        }
    }

    public static void freeSlot(int idx)
    {
        // Ignores a negative index such as the -1 from a failed allocSlot; an index of 6 or more
        // throws.
        if (slots != null && idx >= 0)
        {
            slots[idx][0] = 0;
        }
    }

    // Marks an effect stage as on (1) or off (0)
    private static void setStage(int state, int index)
    {
        if (index >= 0 && index < 19)
        {
            stageStates[index] = state;
        }
    }

    /**
     * Returns the array itself, so callers see later stage changes and can write to it.
     */
    public static final int[] getStages()
    {
        return stageStates;
    }

    /**
     * Switches every stage off without changing modes, counters, particles or slots.
     */
    public static void reset()
    {
        for (int i = 0; i < stageStates.length; i++)
        {
            stageStates[i] = 0;
        }
        CyreRen_CGame.bonusTimer = -1;
    }

    /**
     * Frees all six slots for allocSlot but leaves their other fields as they were.
     */
    public static void clearSlots()
    {
        if (slots != null)
        {
            for (int i = 0; i < 6; i++)
            {
                slots[i][0] = 0;
            }
            cleared = false;
        }
    }
}
