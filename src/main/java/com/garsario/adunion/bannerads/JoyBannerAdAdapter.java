/*
 * One banner source's adapter contract: init with Activity, position and key, then show, close and
 * release it.
 */
package com.garsario.adunion.bannerads;

import android.app.Activity;

import com.garsario.adunion.JoyBannerAdPosition;

public abstract class JoyBannerAdAdapter {
	public abstract void intiBannerAd(Activity activity, JoyBannerAdPosition position, String key);
	public abstract void showBannerAd();
	public abstract void closeBannerAd();
	public abstract void releaseBannerAd();
}
