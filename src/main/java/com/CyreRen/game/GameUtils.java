/*
 * Static helpers for the game code. They read and write length-prefixed int and boolean arrays and
 * zero-terminated GBK strings on Data streams, decode big-endian integers from byte buffers,
 * hit-test points and [left, top, right, bottom] rectangles, and draw digit strings, outlined text
 * and asset bitmaps. The methods hold no state between calls; only nextRandomIndex uses the shared
 * Random.
 */
package com.CyreRen.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.CyreRen.platform.util.AssetLoader;
import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.display.Screen;
import com.compat.lcdui.BitmapFont;
import com.compat.lcdui.Graphics;
import com.compat.lcdui.Image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public final class GameUtils {
    /**
     * Equals the length of the 36-character charset string used by the index constants below.
     */
    static final int CHARSET_LENGTH;
    /**
     * Digits follow the 26 letters in the charset, so this is 26; LETTER_UPPER_A_INDEX is 0.
     */
    static final int DIGIT_ZERO_INDEX = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf('0');
    static final int LETTER_LOWER_A_INDEX = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf('a');
    static final int LETTER_UPPER_A_INDEX = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf('A');
    private static int counter = 0;
    private static String text = "";
    public static Vector pool = new Vector(1);
    static Random random = new Random();

    static {
        CHARSET_LENGTH = 36;
    }

    public static int nextRandomIndex() {
        return Math.abs(random.nextInt()) % 6;
    }

    // Big-endian read of bytesCount bytes; 1- and 2-byte values are sign-extended.
    public static final int readIntFromBytes(byte[] buf, int offset, int bytesCount) {
        // Example with {0x01, 0x02} and 2 bytes: i=1 adds 0x02 at shift 0, i=0 adds 0x0100 at
        // shift 8, giving 258; {0xFF, 0xFE} gives 0xFFFE, which the short cast turns into -2.
        int value = 0;
        for (int i = bytesCount - 1; i >= 0; i--) {
            int bitsToShift = ((bytesCount - i) - 1) << 3;
            // The mask 255 << shift removes the sign bits a negative byte gets when it is promoted
            // to int, so each byte adds only its own 8 bits.
            value = (255 << bitsToShift) & (buf[offset + i] << bitsToShift) | value;
        }
        switch (bytesCount) {
            case 1:
                value = (byte) value;
                break;
            case 2:
                value = (short) value;
                break;
            default:
                break;
        }
        return value;
    }

    public static final Bitmap loadBitmap(String filePrefix) {
        Bitmap bmp = null;
        try {
            // Reads "bin/<prefix>_cyreren.png" from assets. Any exception, including a missing
            // asset, returns null.
            byte[] pngBytes = AssetLoader.readAsset("bin/" + filePrefix + "_cyreren.png", CyreRen_CGame.context);
            bmp = BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length);
        } catch (Exception e) {
        }
        return bmp;
    }

    public static void drawHighlight(CanvasHelper canvasHelper, int height) {
        canvasHelper.saveCanvas();
        canvasHelper.setClip(0, Screen.width, height);
        canvasHelper.setOpaqueColor(0);
        canvasHelper.fillRect(0, 0, Screen.width, height);
        canvasHelper.setClip(0, Screen.width, Screen.height);
        canvasHelper.restoreCanvas();
    }

    public static final void drawColoredRect(CanvasHelper canvasHelper, int w, int h) {
        int oldColor = canvasHelper.getColor();
        canvasHelper.setOpaqueColor(1614823488);
        canvasHelper.refreshPaintStyle();
        canvasHelper.setOpaqueColor(oldColor);
    }

    // The digit image holds the glyphs 0-9 side by side.
    public static final void drawDigitString(Image originalDigitMap, String s, int[] focusRect) {
        // glyph d is the region at d glyph widths, drawn at column i from focusRect[1].
        int glyphWidth = originalDigitMap.getWidth() / 10;
        // Example: a 100-pixel-wide image gives 10-pixel glyphs, so "42" draws source x 40 at cX
        // and source x 20 at cX + 10. Only focusRect[1] and [2] are read, and s must contain only
        // the characters '0' to '9'.
        int height = originalDigitMap.getHeight();
        int cX = focusRect[1];
        int cY = focusRect[2];
        for (int i = 0; i < s.length(); i++) {
            int index = s.charAt(i) - 48;
            Graphics.drawRegion(originalDigitMap, index * glyphWidth, 0, glyphWidth, height, 0, i * glyphWidth + cX, cY, 20);
        }
    }

    public static void drawOutlinedText(BitmapFont font, String text, int x, int y, int strokeColor, int fillColor) {
        // An x of -1 centres the text across the screen: width 480 and text 100 wide give x = 190.
        if (x == -1) {
            x = (Screen.width - font.measureString(text)) / 2;
        }
        // A non-negative fillColor first draws four copies, one pixel left, right, up and down,
        // before the copy at x, y.
        if (fillColor >= 0) {
            font.drawString(text, x + 1, y, strokeColor);
            font.drawString(text, x - 1, y, strokeColor);
            font.drawString(text, x, y + 1, strokeColor);
            font.drawString(text, x, y - 1, strokeColor);
        }
        font.drawString(text, x, y, strokeColor);
    }

    /**
     * Writes a short length followed by each int. readIntArray reads the same layout, and the
     * length must stay within 0 to 32767 to read back, since readShort is signed.
     */
    public static final void writeIntArray(int[] v, DataOutputStream o) throws IOException {
        int len = v.length;
        o.writeShort(len);
        for (int i = 0; i < len; i++) {
            o.writeInt(v[i]);
        }
    }

    /**
     * Adds xShift to the left and right edges and yShift to the top and bottom edges. The short
     * casts wrap if a sum goes past the short range.
     */
    public static final void shiftRect(short[] r, int xShift, int yShift) {
        r[0] = (short) (r[0] + xShift);
        r[2] = (short) (r[2] + xShift);
        r[1] = (short) (r[1] + yShift);
        r[3] = (short) (r[3] + yShift);
    }

    public static final void writeBooleanArray(boolean[] v, DataOutputStream o) throws IOException {
        int len = v.length;
        o.writeShort(len);
        for (int i = 0; i < len; i++) {
            o.writeBoolean(v[i]);
        }
    }

    public static boolean pointInRect(int x, int y, int rX, int rY, int rW, int rH) {
        // All four edges are inclusive, so rX = 10 and rW = 5 match x from 10 to 15, which is six
        // columns.
        return x >= rX && x <= rX + rW && y >= rY && y <= rY + rH;
    }

    public static boolean rectsIntersect(int[] a, int[] b) {
        // A rectangle whose left equals its right counts as empty and never intersects. Touching
        // edges count: {0,0,10,10} and {10,5,20,15} intersect.
        if (a[0] != a[2] && b[0] != b[2] && a[0] <= b[2] && a[2] >= b[0] && a[1] <= b[3] && a[3] >= b[1]) {
            return true;
        }
        return false;
    }

    public static boolean rectsIntersect(short[] a, short[] b) {
        if (a[0] != a[2] && b[0] != b[2] && a[0] <= b[2] && a[2] >= b[0] && a[1] <= b[3] && a[3] >= b[1]) {
            return true;
        }
        return false;
    }

    public static final int[] readIntArray(DataInputStream inputStream) throws IOException {
        // The length prefix comes from writeIntArray's writeShort, so the two methods must be used
        // as a pair.
        int len = inputStream.readShort();
        int[] v = new int[len];
        for (int i = 0; i < len; i++) {
            v[i] = inputStream.readInt();
        }
        return v;
    }

    public static final boolean[] readBooleanArray(DataInputStream inputStream) throws IOException {
        int len = inputStream.readShort();
        boolean[] v = new boolean[len];
        for (int i = 0; i < len; i++) {
            v[i] = inputStream.readBoolean();
        }
        return v;
    }

    // Reads a zero-terminated GBK string.
    public static String readString(DataInputStream dIn) {
        try {
            // The terminating zero byte is consumed but not kept. Bytes are collected until the
            // terminator because the length is not known in advance.
            List<Byte> bytes = new ArrayList<>();
            while (true) {
                byte b = dIn.readByte();
                if (b == (byte) 0) {
                    break;
                }
                bytes.add(Byte.valueOf(b));
            }
            byte[] arrayBytes = new byte[bytes.size()];
            for (int i = 0; i < arrayBytes.length; i++) {
                arrayBytes[i] = bytes.get(i);
            }
            return new String(arrayBytes, "GBK");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
