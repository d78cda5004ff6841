/*
 * Banner ad contract: init with an Activity, position and key, then show, close and destroy the
 * banner.
 */
package com.garsario.adunion;

import android.app.Activity;

public abstract class JoyBannerAdInitilizer {
	public abstract void initBannerAd(Activity iActivity, JoyBannerAdPosition iPos, String iKey);
	public abstract void showBannerAd();
	public abstract void closeBannerAd();
	public abstract void destroyBannerAd();
}
