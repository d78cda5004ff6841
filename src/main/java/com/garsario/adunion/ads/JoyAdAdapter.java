/*
 * Abstract base for per-network ad adapters. It holds static state that every subclass shares: the
 * config map keyed by JoyAdType, the app's requested permissions, the package name and the
 * activity. loadCfg fills this state and must run first. It stores the activity, reads permissions
 * and the package name, loads the "ad" priority list, then builds one JoyAdCfgElement per network
 * from property keys. Subclasses report init and show outcomes through adResult, and every outcome
 * becomes a record line. showProgressBar gives an instance a non-cancelable spinner that a
 * countdown closes.
 */
package com.garsario.adunion.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.util.Log;

import com.garsario.adunion.mix.JoyAdCfgElement;
import com.garsario.adunion.mix.JoyAdPriorityPref;
import com.garsario.adunion.mix.JoyAdProperty;
import com.garsario.adunion.mix.JoyAdRecord;
import com.garsario.adunion.mix.JoyAdRspHandler;
import com.garsario.adunion.mix.JoyAdSupportContainter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class JoyAdAdapter {
    private static final String TAG = "JoyAdAdapter";
	/**
	 * toString gives the lowercase constant name, which loadCfgFromPro uses as a property key
	 * prefix, e.g. chartboost becomes "chartboost_appid".
	 */
	public enum JoyAdType {
		none, airpush, chartboost, mobclix, millennialmedia, flurryagent, playhaven, adcolony,
		tapjoy, sprinkle, telrelix, leadbolt, domob, mojiva,	greystripe, inmobi, admob, startapp, jumptap,maxtype
	}
	public enum JoyAdRcdType {
		init, show
	}
	public abstract boolean initAd();
	public abstract void showAd();
	public abstract void releaseAd();
	public abstract void resumeAd(Activity iAct);
	public abstract JoyAdType getTypeId();
	/**
	 * Raw map from JoyAdType to JoyAdCfgElement, shared by every adapter; releaseCfg empties it.
	 */
	protected static HashMap mConfigs = new HashMap();
	protected static ArrayList<String> mPermissions = new ArrayList<String>();
	
	/**
	 * Set by loadCfg and shared by all instances; it also owns the progress dialogs.
	 */
	protected static Activity mActivity = null;
	ProgressDialog dialog = null;
	
	/**
	 * Reloaded from JoyAdSupportContainter on each showProgressBar call, so the initial true is
	 * never read.
	 */
	private Boolean mHaveShowBar = true;
	private CountDownTimer mBarTimer = null;
	/**
	 * Init results also go to JoyAdRspHandler.checkAdSupport, while show results are only logged;
	 * both kinds are then recorded.
	 */
	protected static void adResult(JoyAdType iType, JoyAdRcdType iRcdType, boolean bSucc) {
		if( iRcdType == JoyAdRcdType.init){
			JoyAdRspHandler.checkAdSupport( iType, bSucc);
		}else{
		    Log.v(TAG, iType.toString()+" show result : "+bSucc);
		}
		recordAd(iType, iRcdType, bSucc);
	}
    public static void loadCfg(Activity ctx) {
		mActivity = ctx;
		// Any exception escaping the steps below is logged once, and the later steps are skipped.
		try {
		    // Runs first because it sets mPackageName, without which recordAd writes nothing.
		    loadPermissionActivitys(mActivity);
			JoyAdProperty.setReadContext(mActivity);
			if (loadPriorityCfg(mActivity)) {
				Log.e(TAG,"Load priority data.");
			} else {
				Log.e(TAG,"Load priority data failed.");
			}
			if (loadCfgFromPro(mActivity)) {
				Log.e(TAG,"Load config param from local file.");
			} else {
				Log.e(TAG,"Failed to load config param .");
			}
		} catch (Exception e) {
            Log.e(TAG,"Load config failed!");
		}
	}

	/**
	 * Returns false if any property read throws. Entries put before the failure stay in mConfigs,
	 * and the later ones are missing.
	 */
	private static boolean loadCfgFromPro(Activity iContext) {
		boolean bres = true;
		JoyAdCfgElement jcfg = new JoyAdCfgElement();
		try {
			// Each network gets a fresh element, because the map stores the reference and reusing
			// one object would make all entries share values.
			jcfg.setAppId(JoyAdProperty.get(JoyAdType.chartboost.toString()+"_appid"));
			jcfg.setAppKey(JoyAdProperty.get(JoyAdType.chartboost.toString()+"_appkey"));
			jcfg.setAppSignature(JoyAdProperty.get(JoyAdType.chartboost.toString()+"_appsignatures"));
			mConfigs.put(JoyAdType.chartboost, jcfg);

			jcfg = new JoyAdCfgElement();
			jcfg.setAppId(JoyAdProperty.get(JoyAdType.millennialmedia.toString()+"_appid"));
			jcfg.setAppKey(JoyAdProperty.get(JoyAdType.millennialmedia.toString()+"_appkey"));
			jcfg.setAppSignature(JoyAdProperty.get(JoyAdType.millennialmedia.toString()+"_appsignatures"));
			mConfigs.put(JoyAdType.millennialmedia, jcfg);

			jcfg = new JoyAdCfgElement();
			jcfg.setAppId(JoyAdProperty.get(JoyAdType.flurryagent.toString()+"_appid"));
			jcfg.setAdspace(JoyAdProperty.get(JoyAdType.flurryagent.toString()+"_adspace"));
			mConfigs.put(JoyAdType.flurryagent, jcfg);

			jcfg = new JoyAdCfgElement();
			jcfg.setAppToken(JoyAdProperty.get(JoyAdType.playhaven.toString()+"_token"));
			jcfg.setAppSecret(JoyAdProperty.get(JoyAdType.playhaven.toString()+"_secret"));
			jcfg.setPlacement(JoyAdProperty.get(JoyAdType.playhaven.toString()+"_placement"));
			mConfigs.put(JoyAdType.playhaven, jcfg);

			jcfg = new JoyAdCfgElement();
			jcfg.setAppId(JoyAdProperty.get(JoyAdType.adcolony.toString()+"_appid"));
			jcfg.setZoneId(JoyAdProperty.get(JoyAdType.adcolony.toString()+"_zoneid"));
			mConfigs.put(JoyAdType.adcolony, jcfg);

			jcfg = new JoyAdCfgElement();
			jcfg.setAppId(JoyAdProperty.get(JoyAdType.tapjoy.toString()+"_appid"));
			jcfg.setAppKey(JoyAdProperty.get(JoyAdType.tapjoy.toString()+"_appkey"));
			jcfg.setNonRewardedId(JoyAdProperty.get(JoyAdType.tapjoy.toString()+"_nonrewardedid"));
			mConfigs.put(JoyAdType.tapjoy, jcfg);
        
            jcfg = new JoyAdCfgElement();
            jcfg.setAppId(JoyAdProperty.get(JoyAdType.sprinkle.toString()+"_appid"));
            mConfigs.put(JoyAdType.sprinkle, jcfg);
            
            jcfg = new JoyAdCfgElement();
            jcfg.setSectionId(JoyAdProperty.get(JoyAdType.leadbolt.toString()+"_sectionid"));
            mConfigs.put(JoyAdType.leadbolt, jcfg);

            jcfg = new JoyAdCfgElement();
            jcfg.setAppId(JoyAdProperty.get(JoyAdType.domob.toString()+"_appid"));
            mConfigs.put(JoyAdType.domob, jcfg);
    			
            jcfg = new JoyAdCfgElement();
            jcfg.setAppId(JoyAdProperty.get(JoyAdType.mojiva.toString()+"_appid"));
            jcfg.setZoneId(JoyAdProperty.get(JoyAdType.mojiva.toString()+"_zoneid"));
            mConfigs.put(JoyAdType.mojiva, jcfg);

            jcfg = new JoyAdCfgElement();
            jcfg.setAppId(JoyAdProperty.get(JoyAdType.greystripe.toString()+"_appid"));
            mConfigs.put(JoyAdType.greystripe, jcfg);

            jcfg = new JoyAdCfgElement();
            jcfg.setAppId(JoyAdProperty.get(JoyAdType.inmobi.toString()+"_appid"));
            mConfigs.put(JoyAdType.inmobi, jcfg);

            jcfg = new JoyAdCfgElement();
            // admob reads "admob_id", the same key prefix JoyBannerAd passes as its banner key.
            jcfg.setAppId(JoyAdProperty.get(JoyAdType.admob.toString()+"_id"));
            mConfigs.put(JoyAdType.admob, jcfg);
            
            jcfg = new JoyAdCfgElement();
            jcfg.setPublisherId(JoyAdProperty.get(JoyAdType.jumptap.toString()+"_publisherid"));
            jcfg.setSpotId(JoyAdProperty.get(JoyAdType.jumptap.toString()+"_spotid"));
            jcfg.setSiteId(JoyAdProperty.get(JoyAdType.jumptap.toString()+"_siteid"));
            mConfigs.put(JoyAdType.jumptap, jcfg);
        
		} catch (Exception ex) {
			ex.printStackTrace();
			bres = false;
		}
		return bres;
	}

	private static void loadPermissionActivitys(Activity iContext) {
        try {
            PackageManager pkgMgr = iContext.getPackageManager();
            if (pkgMgr != null) {
                Log.i(TAG, "Current App permissions:");
                PackageInfo packageInfo = pkgMgr.getPackageInfo(iContext.getPackageName(), PackageManager.GET_PERMISSIONS);
                // Reads the name from the static mActivity, which loadCfg has already set to the
                // same activity passed in here.
                mPackageName = mActivity.getPackageName();
                mPermissions.clear();
                // requestedPermissions is null when the app requests none; the loop then throws,
                // the catch below logs it, and the list stays empty.
                for (String permission : packageInfo.requestedPermissions) {
                    // The list is cleared above, so each loadCfg call lists the permissions once.
                    mPermissions.add(permission);
                    Log.i(TAG, permission);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "loadPermissionActivitys exception!");
        }
	}

	private static boolean loadPriorityCfg(Activity iContext) {
	    return JoyAdPriorityPref.loadAdPriority(iContext,"ad");
	}

	private static void recordAd(JoyAdType iType, JoyAdRcdType iRcdType,
			boolean bSucc) {
	    if( mPackageName != null ){
	        // One semicolon-separated line per outcome, e.g. "pkg;inmobi;show;false".
	        String record = mPackageName + ";" + iType.toString() + ";" + iRcdType.toString()+ ";" + bSucc;
	        JoyAdRecord.GetInstance().JoyAppendAdRecord(record);
		}else{
	        Log.e(TAG, "recordAd failed, package name null!");
		}
	}
	/**
	 * Stays null until loadPermissionActivitys succeeds.
	 */
	private static String mPackageName = null;
	public static void releaseCfg() {
		mConfigs.clear();
	}
	protected void showProgressBar(){
	    // Five-second default timeout.
	    showProgressBar(5);
	}
	protected void showProgressBar(int iTimeOut){
		mHaveShowBar = JoyAdSupportContainter.getInstance().getHaveShowBar();
		if( mHaveShowBar ){
			// Seconds to milliseconds, e.g. 5 gives 5000.
			final int viewTimeOut = iTimeOut * 1000;
			// The dialog is built once per adapter instance and reused on later calls.
			if( dialog == null) {
				dialog = new ProgressDialog(mActivity);
				dialog.setCancelable(false);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("Loading....");	
			}
			dialog.show();
			//开启一个倒计时，viewTimeOut，间隔1000ms
			if (mBarTimer != null) mBarTimer.cancel();
			mBarTimer = new CountDownTimer(viewTimeOut,1000) {
				public void onTick(long millisUntilFinished) {}
				public void onFinish() {
					// The dialog closes only when the timeout ends, since setCancelable(false)
					// blocks back-press dismissal and onTick does nothing.
					dialog.dismiss();
				}
			}.start();			
		}
	}
}
