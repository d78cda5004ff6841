/*
 * Chooses one of three banner adapters (sprinkle, inmobi, or admob by default) from a type string
 * read under "<key>_type", first from the priority preferences and then from the property file.
 * The choice is kept in mBannerType so that showBannerAd forwards to the same adapter, which means
 * initBannerAd must run before showBannerAd. closeBannerAd and destroyBannerAd act on every
 * adapter field that is not null.
 */
package com.garsario.adunion;

import android.app.Activity;
import android.util.Log;

import com.garsario.adunion.bannerads.JoyBannerAdAdapter;
import com.garsario.adunion.bannerads.JoyBannerAdAdmob;
import com.garsario.adunion.bannerads.JoyBannerAdInMobi;
import com.garsario.adunion.bannerads.JoyBannerAdsprinkle;
import com.garsario.adunion.mix.JoyAdPriorityPref;
import com.garsario.adunion.mix.JoyAdProperty;

public class JoyBannerAd extends JoyBannerAdInitilizer{
    private static final String TAG = "JoyBannerAd";
	private String mBannerType = "banner";
	Activity mActivity = null;
	private boolean   mFirstAdmob =  true;
	private boolean   mFirstSprinkle =  true;
	private boolean   mFirstInmobi =  true;
	private JoyBannerAdPosition mPosition = JoyBannerAdPosition.POS_LEFT_TOP;
	public void initBannerAd(Activity iActivity, JoyBannerAdPosition iPos){
	    Log.e(TAG,"initBannerAd_admob");
	    // Uses "admob_id" as the key, so the type is looked up under "admob_id_type".
	    initBannerAd(iActivity, iPos, "admob_id");
	}
	@Override
	public void closeBannerAd() {
		if(mBanner!=null) {
			mBanner.closeBannerAd();
		}
		if(mIBanner!=null) {
			mIBanner.closeBannerAd();
		}
		if(mSBanner!=null) {
			mSBanner.closeBannerAd();
		}
	}
	@Override
	public void destroyBannerAd() {
	    Log.e(TAG,"destroy banner ad");
		if(mBanner!=null) mBanner.releaseBannerAd();
		mBanner = null;
		if(mSBanner!=null) mSBanner.releaseBannerAd();
		if(mIBanner!=null) mIBanner.releaseBannerAd();
	}
	@Override
	public void initBannerAd(Activity iActivity, JoyBannerAdPosition iPos,
			String iKey) {
	    Log.e(TAG,"initBannerAd_admob_real");
		mActivity = iActivity;
		JoyAdProperty.setReadContext(mActivity);
        // mBannerType is "banner" only until the first init picks an adapter, so the "bannerad"
        // priority list is loaded just once per instance.
        if (mBannerType.trim().equals("banner"))
            JoyAdPriorityPref.loadAdPriority(iActivity, "bannerad");
        String sType = iKey+"_type";
        String banType = JoyAdPriorityPref.getBannerType(sType); 
        // An empty or missing preference value falls back to the property file; trim makes a value
        // of only spaces count as empty.
        if( banType ==null || banType.trim().equals("") ) banType = JoyAdProperty.get(sType);
        if( banType.trim().equals("sprinkle") ){		
            // The sprinkle and inmobi adapters are created once per instance and reused on
            // re-init. The admob adapter below is rebuilt every time, releasing the one before.
            if( mFirstSprinkle){
                mSBanner = new JoyBannerAdsprinkle();
                mFirstSprinkle = false;
            }
			mSBanner.intiBannerAd(mActivity, iPos, iKey);
			mBannerType = "sprinkle";
		}else if ( banType.trim().equals("inmobi") ){
		    if( mFirstInmobi){
		        mIBanner = new JoyBannerAdInMobi();
		        mFirstInmobi = false;
		    }		    
		    mIBanner.intiBannerAd(mActivity, iPos, iKey);
            mBannerType = "inmobi"; 
		}else{
		 // default 
		    if(mBanner!=null) mBanner.releaseBannerAd();
		    // Only this admob branch stores the position in mPosition.
		    mBanner = new JoyBannerAdAdmob();
		    mPosition = iPos;
		    mBanner.intiBannerAd(mActivity, iPos, iKey);
			mBannerType = "admob";
		}
	}
	@Override
	public void showBannerAd() {
		// Dispatch follows the last init's choice; anything other than sprinkle or inmobi goes to
		// the admob adapter.
		if( mBannerType.trim().equals("sprinkle")){
			mSBanner.showBannerAd();
		}else if( mBannerType.trim().equals("inmobi")){
			mIBanner.showBannerAd();
		} else {
			mBanner.showBannerAd();
		}

	}
	/**
	 * At most one of these is created on each init, depending on the chosen type.
	 */
	JoyBannerAdAdapter mBanner = null;
	JoyBannerAdAdapter mSBanner = null;   
	JoyBannerAdAdapter mIBanner = null;   

}
