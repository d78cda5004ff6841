/*
 * Static entry points that keep one lazily created JoyAd and one JoyBannerAd, both bound to the
 * activity stored by InitAdunionUnity, which must be called before ShowAd or ShowBannerAd.
 */
package com.garsario.adunion;

import android.app.Activity;

public class JoyAd4Unity {
	static Activity mAdAct = null;
	private static JoyAd mAd = null;
	static JoyBannerAd mBanner = null;
	static boolean mInitBanner = false;
	static JoyBannerAdPosition mShowPosition;
	/**
	 * Starts at 9, a value ShowBannerAd's 0..8 check never maps, so it only records the last
	 * requested position.
	 */
	private static int mPosInt = 9;
	public static void InitAdunionUnity(Activity iAct){
		mAdAct = iAct;
	}
	public static void DestroyAds(){
		if(mBanner!=null) mBanner.destroyBannerAd();
		if(mAd!=null) mAd.destroyAd();
	}
	public static void ShowAd(String iType){
	    if(mAd==null){
	        mAd = new JoyAd();
	        mAd.initAd(mAdAct);
	    }
	    mAd.showAd(iType);
	}
	public static void CloseBannerAd(){
	    if(mBanner!=null) mBanner.closeBannerAd();
	}
	public static void ShowBannerAd(int iPos){
		// A new position marks the banner for rebuilding, and the UI-thread task below then
		// destroys and recreates it.
		if( mPosInt != iPos ) mInitBanner = true;
		mPosInt = iPos;
        mShowPosition = JoyBannerAdPosition.POS_LEFT_TOP;
        // Indices 0..8 pick a JoyBannerAdPosition by ordinal (3 gives values()[3]); any other
        // value keeps POS_LEFT_TOP.
        if(iPos>=0 && iPos <=8) mShowPosition = JoyBannerAdPosition.values()[iPos];
	    mAdAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBanner == null || mInitBanner) {
                    if (mBanner != null) mBanner.destroyBannerAd();
                    mBanner = new JoyBannerAd();
                    mBanner.initBannerAd(mAdAct, mShowPosition);
                    mInitBanner = false;
                }
                mBanner.showBannerAd();
            }
        });
	}
}
