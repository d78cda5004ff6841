/*
 * Tracks key state as static bitmasks, advanced by one update() call per frame. Each update takes
 * the next mask from replay data when replaying, otherwise from a six-slot ring queue filled by
 * pushKey(), falling back to defaultKeys. It then derives press and release edges and detects a
 * repeated press. The query methods read the resulting fields, and keyToFlag() turns raw key codes
 * into the bits those masks use.
 */
package com.CyreRen.game.input;

import com.CyreRen.game.CyreRen_CGame;

import java.util.Vector;

public final class KeyInput {
    public static int currentKeys;
    public static int justPressed;
    public static int justReleased;
    /**
     * Holds the repeated mask for the single frame a double tap is detected, then returns to 0.
     */
    public static int doubleTap;
    public static int lastPressed;
    public static int framesSincePress;
    public static int defaultKeys;
    public static int extraFlags;
    private static int queueWrite;
    private static int queueRead;
    /**
     * Ring buffer where one slot always stays empty, so equal indices mean empty and at most five
     * masks wait.
     */
    private static int[] keyQueue = new int[6];
    /**
     * Four strings per event, at the front: key index, type, timer and repeat count.
     */
    public static Vector replayData = new Vector();
    public static boolean replaying;

    /**
     * Replay data and the replaying flag are left untouched.
     */
    public static void reset() {
        currentKeys = 0;
        justPressed = 0;
        justReleased = 0;
        doubleTap = 0;
        lastPressed = 0;
        framesSincePress = 0;
        defaultKeys = 0;
        extraFlags = 0;
        for (int i = 0; i < 6; i++) {
            keyQueue[i] = 0;
        }
        queueRead = 0;
        queueWrite = 0;
    }

    /**
     * Appends to any existing entries and expects groups of four values.
     */
    public static void loadReplay(int[] data) {
        replaying = true;
        for (int i = 0; i < data.length; i++) {
            replayData.addElement(String.valueOf(data[i]));
        }
    }

    public static boolean pushKey(int key) {
        // The queue is full when writing would make write equal read; the key is dropped and false
        // returned.
        if ((queueWrite + 1) % 6 == queueRead) {
            return false;
        }
        keyQueue[queueWrite] = key;
        queueWrite = (queueWrite + 1) % 6;
        return true;
    }

    public static void update() {
        int newKeys;

        if (replaying) {
            // Once all events are used up, replay stops and the scene changes to the last one if
            // that was scene 16. This frame leaves the edges and counters as they were.
            if (replayData.size() == 0) {
                replaying = false;
                if (CyreRen_CGame.lastScene == 16) {
                    CyreRen_CGame.changeScene(CyreRen_CGame.lastScene);
                }
                return;
            }

            // Parse replay entry
            int timer = Integer.parseInt((String) replayData.elementAt(2));
            int type = Integer.parseInt((String) replayData.elementAt(1));
            int count = Integer.parseInt((String) replayData.elementAt(3));

            int keyBit;
            // An unknown key index yields a mask with every bit set.
            switch (Integer.parseInt((String) replayData.elementAt(0))) {
                case 0:  keyBit = 0x10;  break;
                case 1:  keyBit = 0x20;  break;
                case 2:  keyBit = 0x01;  break;
                case 3:  keyBit = 0x40;  break;
                case 4:  keyBit = 0x04;  break;
                case 5:  keyBit = 0x4000; break;
                case 6:  keyBit = 0x08;  break;
                case 7:  keyBit = 0x100; break;
                case 8:  keyBit = 0x02;  break;
                case 9:  keyBit = 0x200; break;
                case 10: keyBit = 0x400; break;
                case 11: keyBit = 0x800; break;
                default: keyBit = 0xFFFFFFFF; break;
            }

            int held = currentKeys;
            // Type 2 removes this key from the held mask before the edges are computed.
            if (type == 2) {
                held = held & ~keyBit;
            }
            currentKeys = held;

            if (timer == 0) { // At timer zero, process this replay event
                // the event ends with every key released
                keyBit = 0;
                // With repeats left, every key state is cleared and the count drops by one, but
                // the event stays. A count of 2 gives two cleared frames before the event is
                // removed.
                if (count > 0) {
                    reset();
                    replayData.removeElementAt(3);
                    replayData.insertElementAt(String.valueOf(count - 1), 3);
                    return;
                }
                // Removing from the highest index down keeps the lower indices valid.
                replayData.removeElementAt(3);
                replayData.removeElementAt(2);
                replayData.removeElementAt(1);
                replayData.removeElementAt(0);
            } else if (timer > 0) { // On timer > 0, count the timer down
                // While the timer is positive, the event's key is held for this frame and the
                // timer counts down by one.
                replayData.removeElementAt(2);
                replayData.insertElementAt(String.valueOf(timer - 1), 2);
            }
            // Edges compare the held mask with the event's mask, so the final frame of an event
            // reports its key as released.
            justPressed = ~held & keyBit;
            justReleased = held & ~keyBit;
            currentKeys = keyBit;
        } else {
            // Normal input mode
            // If the queue is empty, use the default keys
            if (queueWrite == queueRead) {
                newKeys = defaultKeys;
            } else {
                // Take next key state from the queue
                newKeys = keyQueue[queueRead];
                queueRead = (queueRead + 1) % 6;
            }
            // With currentKeys 0x11 and newKeys 0x14, justPressed is 0x04 and justReleased is
            // 0x10.
            justPressed = ~currentKeys & newKeys;
            justReleased = currentKeys & ~newKeys;
            currentKeys = newKeys;
        }

        framesSincePress++;
        
        if (justPressed != 0) {
            // The same mask pressed again while the counter is still below 4 counts as a double
            // tap: after a press the counter restarts at 0, so a repeat press three frames later
            // reads 3 and qualifies, but four frames later it reads 4 and does not. Clearing
            // lastPressed stops a third press from pairing with the second.
            if (lastPressed != 0 && framesSincePress < 4 && lastPressed == justPressed) {
                doubleTap = justPressed;
                lastPressed = 0;
            } else {
                framesSincePress = 0;
                doubleTap = 0;
                lastPressed = justPressed;
            }
        } else if (doubleTap != 0) {
            doubleTap = 0;
        }
    }

    public static boolean isHeld(int keyMask) {
        return (currentKeys & keyMask) != 0;
    }

    public static boolean hasJustPressed() {
        return justPressed != 0;
    }

    public static boolean isJustPressed(int keyMask) {
        return (justPressed & keyMask) != 0;
    }

    public static int keyToFlag(int keyCode) {
        // The sign is ignored, so -1 and 1 give the same bit. Several codes share a bit, such as 9
        // and 19, and any unlisted code gives 0.
        int abs = keyCode < 0 ? -keyCode : keyCode;
        switch (abs) {
        case 1:   return 4096;
        case 2:   return 8192;
        case 4:   return 32768;
        case 7:   return 16;
        case 8:   return 32;
        case 9:
        case 19:  return 1;
        case 10:  return 64;
        case 11:
        case 21:  return 4;
        case 12:
        case 66:  return 16384;
        case 13:
        case 22:  return 8;
        case 14:  return 256;
        case 15:
        case 20:  return 2;
        case 16:  return 512;
        case 17:  return 1024;
        case 18:  return 2048;
        case 92:  return 262144;
        default:  return 0;
        }
    }
}
