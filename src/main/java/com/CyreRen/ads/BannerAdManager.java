/*
 * Keeps one shared manager that starts the ad SDK with an activity and owns a single banner.
 * setPosition and show record where the banner goes and post a BannerShowTask to the UI thread,
 * which sets the banner up on first use or after a move and then shows it. The task reads this
 * manager's package fields directly. destroy tears both ads down and clears the static instance,
 * so the next getInstance builds a fresh manager with the new activity.
 */
package com.CyreRen.ads;

import android.app.Activity;

import com.ixlarel.CyreRen.en.CyreRen_EngineActivity;
import com.garsario.adunion.JoyAd;
import com.garsario.adunion.JoyBannerAd;
import com.garsario.adunion.JoyBannerAdPosition;

public final class BannerAdManager {

	static BannerAdManager	instance	= null;

	private JoyAd			joyAd		= null;
	Activity	activity	= null;

	boolean	bannerReady	= false;
	JoyBannerAd bannerAd	= null;

	private boolean	initialized	= false;

	JoyBannerAdPosition	position		= JoyBannerAdPosition.POS_LEFT_TOP;
	boolean					positionChanged	= false;

	private BannerAdManager(Activity activity){
		if (initialized) return;

		initialized	= true;

		if(joyAd == null)
		joyAd	= new JoyAd();

		this.activity	= activity;

		joyAd.initAd(this.activity);

		if (bannerAd == null) {
			bannerAd = new JoyBannerAd();
		}
	}

	/**
	 * The activity is used only when the instance is first created; later calls return the
	 * existing manager and ignore the argument.
	 */
	public static BannerAdManager getInstance(Activity activity){
		if(instance == null){
			instance	= new BannerAdManager(activity);
		}
		return instance;
	}

	/**
	 * Only hides the banner; bannerReady stays true, so the next show reuses it without setting it
	 * up again.
	 */
	public final void closeBanner(){
		if(bannerAd == null || instance == null) return;

		bannerAd.closeBannerAd();
	}

	public final void setPosition(JoyBannerAdPosition position) {
		if (CyreRen_EngineActivity.adsDisabled) return;

		// The flag makes the show task set the banner up again at the new place; show passes the
		// current position, so it never sets the flag.
		if (!this.position.equals(position)) positionChanged	= true;

		this.position	= position;

		activity.runOnUiThread(new BannerShowTask(this));
	}

	/**
	 * Shows the banner at the current position.
	 */
	public final void show(){
		setPosition(position);
	}

	public final void showAd(String point){
		if(instance == null || joyAd == null) return;
		joyAd.showAd(point);
	}


	public final void resumeAd(){
		if(instance == null || joyAd == null) return;
		joyAd.resumeAd(activity);
	}

	public final void destroy(){
		if(instance != null && joyAd != null)
			joyAd.destroyAd();

		if (instance != null && bannerAd != null) bannerAd.destroyBannerAd();

		// memory clear
		instance	= null;

		activity	= null;
		bannerReady	= false;
		position	= JoyBannerAdPosition.POS_LEFT_TOP;
		bannerAd	= null;
		joyAd		= null;
		initialized	= false;
	}
}
