package com.compat.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.CyreRen.game.CyreRen_CGame;
import com.CyreRen.platform.util.AssetLoader;

/**
 * An immutable picture read from the assets. A missing or undecodable asset gives a 0 x 0 image that
 * draws nothing. setRotation turns the following draws of this image about a pivot given in pixels
 * from the top-left of the drawn box.
 */
public class Image {
	Bitmap bitmap;
	boolean rotated;
	int degrees, pivotX, pivotY;

	public Image(String assetPath) {
		byte[] data = AssetLoader.readAsset(assetPath, CyreRen_CGame.context);
		if (data != null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		if (bitmap == null) {
			Log.e("Image", "cannot load " + assetPath);
		}
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	public void setRotation(boolean enabled, int degrees, int pivotX, int pivotY) {
		this.rotated = enabled;
		this.degrees = degrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	public void dispose() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
