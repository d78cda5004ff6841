package com.CyreRen.render.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.CyreRen.changle.graphics.CanvasHelper;
import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.platform.util.AssetLoader;
import com.compat.lcdui.Graphics;
import com.compat.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One sprite frame: width,height and source x,y shorts for each rect, and a four-byte image name
 * that selects the asset "bin/<name>_cyreren.png". It is drawn from either a decoded Bitmap or
 * an Image.
 */
public final class SpriteFrame {

	private boolean		hasClipRects;
	private short		rectCount;
	private short[]		rectSizes;
	private short[]		rectOrigins;
	private byte[]		rawData;
	private byte[]		pngBytes;
	private int			lastFrame;
	private Bitmap		bitmap;
	public String		imageName;
	private boolean		retainPixels;
	public Image		pngSprite;
	static {
		System.out.println(">>ContractionMLG format is 'draw_png'."); //$NON-NLS-1$
	}

	/**
	 * Record layout: a flag byte (0 means rect tables follow), the rect count, rectCount size
	 * pairs, rectCount source position pairs, two skipped shorts, four name bytes and one trailing
	 * byte. Every field must be consumed because the next frame record follows directly.
	 */
	public static SpriteFrame read(final DataInputStream stream) throws IOException {
		SpriteFrame frame = new SpriteFrame();
		frame.hasClipRects	= stream.readByte() == 0;
		frame.rectCount		= stream.readShort();
		if (frame.hasClipRects) {
			// Interleaved pairs: rect i sits at indices 2i and 2i+1; e.g. rect 3 uses 6 and 7.
			frame.rectSizes = new short[frame.rectCount << 1];
			for (int i = 0; i < frame.rectCount; i++) {
				frame.rectSizes[i << 1]		= stream.readShort();
				frame.rectSizes[(i << 1) + 1]	= stream.readShort();
			}

			frame.rectOrigins = new short[frame.rectCount << 1];
			for (int i = 0; i < frame.rectCount; i++) {
				frame.rectOrigins[i << 1]		= stream.readShort();
				frame.rectOrigins[(i << 1) + 1]	= stream.readShort();
			}
		}

		// Read and discarded only to keep the stream aligned with the name bytes.
		stream.readShort();
		stream.readShort();

		byte[] imgName = new byte[4];
		stream.readFully(imgName);
		stream.readByte();

		frame.imageName	= new String(imgName, "UTF-8"); //$NON-NLS-1$
		return frame;
	}

	/**
	 * rectId must be below rectCount, and the frame must have been read with rect tables.
	 */
	public final int getRectWidth(int rectId) {

		return rectSizes[rectId << 1];

	}

	public final int getRectHeight(int rectId) {

		return rectSizes[(rectId << 1) + 1];

	}

	/**
	 * Reads the PNG into memory; unless retainPixels is set, it decodes it into bitmap and drops
	 * the raw bytes.
	 */
	public final void loadBitmap() {
		pngBytes	= AssetLoader.readAsset("bin/" + imageName + "_cyreren.png", CyreRen_CGame.context); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		lastFrame	= -1;
		if (lastFrame == 0) return;
		if (lastFrame == 0) return;
		lastFrame	= 0;
		bitmap		= null;
		if (retainPixels) return;
		bitmap		= BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length);
		rawData		= null;
		pngBytes	= null;
	}

	/**
	 * With fromTable and mapRow 1 to 5, imageName is looked up in column 0 of the matching text table
	 * and the PNG named in column 1 is loaded. A miss is logged and leaves pngSprite unchanged.
	 * mapRow 0 or below loads by imageName, and higher values load nothing. Without fromTable it
	 * always loads by imageName.
	 */
	public final void loadImage(boolean fromTable) {
		if (fromTable) {
			boolean flag = false;
			if (CyreRen_CGame.mapRow >0) {
				switch (CyreRen_CGame.mapRow) {
					case 1:
						for (int i = 0; i < CyreRen_CGame.buttonTexts.length; i++) {
							if (imageName.equals(CyreRen_CGame.buttonTexts[i][0])) {
								flag	= true;
								pngSprite	=
									new Image("bin/" + CyreRen_CGame.buttonTexts[i][1] + "_cyreren.png"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								break;
							}
						}
						if (!flag) {
							Log.v("LOAD PNG ERROR: imageFileName = ", imageName); //$NON-NLS-1$
						}
						break;

					case 2:
						for (int i = 0; i < CyreRen_CGame.itemTexts.length; i++) {
							if (imageName.equals(CyreRen_CGame.itemTexts[i][0])) {
								flag	= true;
								pngSprite	=
									new Image("bin/" + CyreRen_CGame.itemTexts[i][1] + "_cyreren.png"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								break;
							}
						}
						if (!flag) {
							Log.v("LOAD PNG ERROR: imageFileName = ", imageName); //$NON-NLS-1$
						}
						break;

					case 3:
						for (int i = 0; i < CyreRen_CGame.hintTexts.length; i++) {
							if (imageName.equals(CyreRen_CGame.hintTexts[i][0])) {
								flag	= true;
								pngSprite	=
									new Image("bin/" + CyreRen_CGame.hintTexts[i][1] + "_cyreren.png"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								break;
							}
						}
						if (!flag) {
							Log.v("LOAD PNG ERROR: imageFileName = ", imageName); //$NON-NLS-1$
						}
						break;

					case 4:
						for (int i = 0; i < CyreRen_CGame.messageTexts.length; i++) {
							if (imageName.equals(CyreRen_CGame.messageTexts[i][0])) {
								flag	= true;
								pngSprite	=
									new Image("bin/" + CyreRen_CGame.messageTexts[i][1] + "_cyreren.png"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								break;
							}
						}
						if (!flag) {
							Log.v("LOAD PNG ERROR: imageFileName = ", imageName); //$NON-NLS-1$
						}
						break;

					case 5:
						for (int i = 0; i < CyreRen_CGame.labelTexts.length; i++) {
							if (imageName.equals(CyreRen_CGame.labelTexts[i][0])) {
								pngSprite	=
									new Image("bin/" + CyreRen_CGame.labelTexts[i][1] + "_cyreren.png"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								flag	= true;
								break;
							}
						}
						if (!flag) Log.v("LOAD PNG ERROR: imageFileName = ", imageName);

						break;
				}
			} else pngSprite	= new Image("bin/" + imageName + "_cyreren.png"); //$NON-NLS-1$ //$NON-NLS-2$

			lastFrame	= -1;
		} else {
			pngSprite	= new Image("bin/" + imageName + "_cyreren.png"); //$NON-NLS-1$ //$NON-NLS-2$
			lastFrame	= -1;
          
		}

	}

	/**
	 * The Bitmap takes precedence over pngSprite, and with neither loaded nothing is drawn. The
	 * rect size is looked up before that check, so rectId must be valid even then.
	 */
	public final void draw(final CanvasHelper graphics, final int rectId, final int left, final int top,
			final int transform) {

		short width = rectSizes[rectId << 1];
		short height = rectSizes[(rectId << 1) + 1];
		if (bitmap == null && pngSprite == null) return;
		short srcX = rectOrigins[rectId << 1];
		short srcY = rectOrigins[(rectId << 1) + 1];
		if (bitmap != null)
			CyreRen_CGame.assetLoader.drawTransformed(graphics, bitmap, srcX, srcY, width, height, left, top, transform);
		else
			Graphics.drawRegion(pngSprite, srcX, srcY, width, height, transform, left, top, 20);

	}

	/**
	 * Recycles the bitmap and disposes the Image; after this the frame holds no rects or pixels
	 * and cannot be drawn.
	 */
	public final void release() {
		rectSizes	= null;

		rectOrigins	= null;

		rawData		= null;

		pngBytes	= null;

		rawData		= null;

		pngBytes	= null;

		if (bitmap != null) {
			bitmap.recycle();
			bitmap	= null;
		}

		if (pngSprite != null) {
			pngSprite.dispose();
			pngSprite	= null;
		}

	}
}
