/*
 * Adapts the Sprinkle banner to the shared banner interface. intiBannerAd resolves an app id and
 * creates the Sprinkle instance with a listener whose callbacks do nothing; showBannerAd maps the
 * stored position to a SprinklePos and starts the banner only after that init succeeded, while
 * closing and releasing both just hide it.
 */
package com.garsario.adunion.bannerads;

import android.app.Activity;
import android.util.Log;

import com.telrelix.sprinkle.Sprinkle;
import com.telrelix.sprinkle.SprinkleListener;
import com.telrelix.sprinkle.SprinklePos;
import com.garsario.adunion.JoyBannerAdPosition;
import com.garsario.adunion.mix.JoyAdPriorityPref;
import com.garsario.adunion.mix.JoyAdProperty;

public class  JoyBannerAdsprinkle extends JoyBannerAdAdapter {
	private static final String TAG = "JoyBannerAdsprinkle";
	private Sprinkle mSprink = null;
	private boolean mBShow = false;
	JoyBannerAdPosition mPosition = null;
	private Activity mActivity = null;
	private String sprinkleAppId = null;
	private SprinklePos sprinklePos = null;
	@Override
	public void closeBannerAd() {
		if (mSprink != null) {
			mSprink.hideBannerAd();
		}
	}


	@Override
	public void intiBannerAd(Activity activity,JoyBannerAdPosition position,String key){
		// Activity and position are stored before the checks, so they change even when init
		// returns early; an early return leaves mSprink and mBShow from any earlier call
		// untouched.
		mPosition = position;
		mActivity = activity;
		if (null == mActivity){
			Log.e(TAG,"intiBannerAd activity empty!");
			return;
		}
		// The app id is looked up under the fixed key "sprinkle_appid" whatever key is. A
		// non-empty stored id takes precedence over the property.
		String id = JoyAdPriorityPref.getId("sprinkle_appid");
		if(id!=null && !id.equals(""))
		{
			sprinkleAppId = id;
		}else{
		   sprinkleAppId = JoyAdProperty.get("sprinkle_appid");
		}
		// A blank or whitespace-only id stops init, so on a first call mBShow stays false and
		// showBannerAd does nothing.
		if(sprinkleAppId == null || sprinkleAppId.trim().equals("")){
			Log.e(TAG,"appid is null");
			return;
		}
		
		JoyAdSprinkleListen listen = new JoyAdSprinkleListen(this);
		mSprink = new Sprinkle(activity,sprinkleAppId,listen);
		if (null != mSprink) {
			mBShow = true;
		}else{
			Log.e(TAG,"Create sprinklebanner instance failed!");
		}
	}
	
	/**
	 * Only hides the banner; mSprink and mBShow are kept, so a later showBannerAd starts it again.
	 */
	@Override
	public void releaseBannerAd() {
		if (mSprink != null) {
			mSprink.hideBannerAd();
		}

	}

	@Override
	public void showBannerAd() {
	  if (mBShow) {
		 	switch(mPosition){
			case POS_LEFT_TOP:
				sprinklePos = SprinklePos.POS_LEFT_TOP;
				break;
			case POS_MID_TOP:
				sprinklePos = SprinklePos.POS_MID_TOP;
				break;
			case POS_RIGHT_TOP:
				sprinklePos = SprinklePos.POS_RIGHT_TOP;
				break;
			case POS_LEFT_MID:
				sprinklePos = SprinklePos.POS_LEFT_MID;
				break;
			case POS_MID_MID:
				sprinklePos = SprinklePos.POS_MID_MID;
				break;
			case POS_MID_RIGHT:
				sprinklePos = SprinklePos.POS_MID_RIGHT;
				break;
			case POS_LEFT_BOTTOM:
				sprinklePos = SprinklePos.POS_LEFT_BOTTOM;
				break;
			case POS_MID_BOTTOM:
				sprinklePos = SprinklePos.POS_MID_BOTTOM;
				break;
			case POS_RIGHT_BOTTOM:
				sprinklePos = SprinklePos.POS_RIGHT_BOTTOM;
				break;
			// Unlisted positions fall back to middle-top, unlike the InMobi adapter's top-left
			// default.
			default:
				sprinklePos = SprinklePos.POS_MID_TOP;
				break;
			}
		  
		mSprink.startBannerAd(sprinklePos);
	}


   }

   /**
    * Holds a reference to its banner but reacts to none of the Sprinkle callbacks.
    */
   class JoyAdSprinkleListen implements SprinkleListener {
		JoyBannerAdsprinkle owner = null;
		JoyAdSprinkleListen(JoyBannerAdsprinkle banner) {
			owner = banner;
		}
		public void onInitAdResult(boolean result) {
		}
		public void onRequestAdResult(boolean result) {

		}
		public void onShowAdResult(boolean result) {
		}
	}

}
