/*
 * Contract for an ad provider: init and resume with an Activity, show by point name, destroy.
 */
package com.garsario.adunion;

import android.app.Activity;

public abstract class JoyAdInitilizer {
	public abstract void initAd(Activity activity);
	public abstract void showAd(String point);
	public abstract void destroyAd();
	public abstract void resumeAd(Activity activity);
}
