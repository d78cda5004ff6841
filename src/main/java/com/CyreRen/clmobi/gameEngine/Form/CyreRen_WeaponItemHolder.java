/*
 * Groups one weapon row's button, image view and price view in public fields for direct access.
 */
package com.CyreRen.clmobi.gameEngine.Form;

import android.widget.Button;
import android.widget.ImageView;

import com.CyreRen.changle.systemui.CyreRen_PriceImageView;

public class CyreRen_WeaponItemHolder {
	public Button gunBtn;
	public ImageView gunImage;
	public CyreRen_PriceImageView gunPrice;
}
