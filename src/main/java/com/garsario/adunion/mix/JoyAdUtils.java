/*
 * Loads an image by path, first as a classpath resource beside JoyAdProperty and then from the
 * activity's assets, and rescales it from a chosen source density to the screen density.
 */
package com.garsario.adunion.mix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import java.io.InputStream;

public class JoyAdUtils {
	public static BitmapDrawable GetPicFromFile(Activity activity, String src) {
		return GetPicFromFile(activity, src, 2);
	}

	public static BitmapDrawable GetPicFromFile(Activity activity, String src,
			int scale) {
		BitmapDrawable bitmapDrawable = null;

		InputStream in = null;
		try {
			in = JoyAdProperty.class.getResourceAsStream(src);
		} catch (Exception e) {

		}
		if (in == null) {
			try {
				in = activity.getAssets().open(src);
			} catch (Exception e) {
			}
		}
		// A scale of 1 to 7 gives a source density of 80*scale dpi; the short overload passes 2,
		// giving 160. Any other value falls back to 240.
		int targetDensity = 240;
		if (scale > 0 && scale <= 7) {
			targetDensity = 80 * scale;
		}

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (in != null) {

			Bitmap bitmap = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (Exception e) {
			}
		 
			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				float densityDpi = dm.densityDpi;

				// Example: a source of 160 on a 480 dpi screen gives a ratio of 3, so a 100x100
				// image becomes 300x300. Setting the target density to the screen's keeps it drawn
				// at that pixel size.
				float ratio = densityDpi / targetDensity;

				 
				Matrix matrix = new Matrix();
				matrix.postScale(ratio, ratio);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
						matrix, true);
				 
			}
			if (bitmap != null) {

				bitmapDrawable = new BitmapDrawable(bitmap);

				bitmapDrawable.setTargetDensity(dm.densityDpi);
			}
		}

		// Null when neither source opens or the stream can't be decoded.
		return bitmapDrawable;
	}
}
