/*
 * Wraps an ad backend for a host Activity. initAd starts a LooperThread, waits for it to publish
 * mHandler, registers a JoyAdInitObserver and, if the network is up, posts config loading and
 * adInitStateSwitch onto that thread. showAd either opens the package's market page or launches
 * JoyAdTelrelix. destroyAd defers itself while a show is being started. haveSupportAd and
 * getSwitchTime read a preference on their first networked call and reuse the cached string
 * afterwards. mIsInitCompleted gates resumeAd and the ad release in destroyAd.
 */
package com.garsario.adunion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.garsario.adunion.ads.JoyAdAdapter;
import com.garsario.adunion.ads.JoyAdAdapter.JoyAdType;
import com.garsario.adunion.ads.JoyAdTelrelix;
import com.garsario.adunion.mix.JoyAdPriorityPref;
import com.garsario.adunion.mix.JoyAdRspHandler;
import com.garsario.adunion.mix.JoyAdSupportContainter;

public class JoyAd extends JoyAdInitilizer
{

	private final String VERSION = "1.0.3";

	JoyAdInitObserver mInitObserver = null;

	private final static String TAG = "JoyAd";
	// 广告实例
	JoyAdAdapter mAd = null;
	// 消息处理器
	Handler mHandler = null;
	// 广告类型
	JoyAdType mAdType = JoyAdType.none;
	// 当前的Activity
	Activity mActivity;

	/**
	 * One Intent object is reused by every non-market showAd call, so each call overwrites
	 * buttonValue on the same instance.
	 */
	Intent intent = new Intent();
	/**
	 * Set by adInitStateSwitch for type none, or by JoyAdInitObserver once the type is maxtype.
	 */
	boolean mIsInitCompleted = false;
	/**
	 * Read together with mCurrentAdPoint by JoyAdInitObserver, which replays a show request at
	 * that point once init completes.
	 */
	boolean mHasShowTask = false;

	String mCurrentAdPoint = null;

	String mHaveSupport = null;
	String mSwitchString = null;
	/**
	 * The two flags make each preference lookup happen at most once, even when the lookup returned
	 * null.
	 */
	boolean mFirstTime = true;
	boolean mFirstGetSwitchTime = true;

	/**
	 * Returns true only when the active network reports both isConnected and state CONNECTED. A
	 * missing service, no active network or any exception gives false, including the case where
	 * mActivity is still null before initAd.
	 */
	private boolean IsNetworkAvaliable()
	{
		try
		{
			ConnectivityManager cm = (ConnectivityManager) mActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null)
			{
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null && ni.isConnected()
						&& ni.getState() == NetworkInfo.State.CONNECTED)
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("JoyAd",
					"Get network state exception! \r\n"
							+ "Did you forgot to add \r\n"
							+ "android.permission.ACCESS_NETWORK_STATE in AndroidManifest.xml？\r\n");

		}

		return false;
	}

	/**
	 * For type none this sleeps 1 s on the calling thread, clears mAd, marks init complete, then
	 * falls into default and returns. Every other type returns at once. An interrupted sleep or
	 * any other exception forces the type to maxtype and reports it as unsupported to
	 * JoyAdRspHandler.
	 */
	final void adInitStateSwitch()
	{
		try
		{
			switch (mAdType)
			{
			// 默认
			case none:
				Thread.sleep(1000);
				mAd = null;
				mIsInitCompleted = true;
			default:
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// 调用异常，跳过
			mAdType = JoyAdType.maxtype;
			JoyAdRspHandler.checkAdSupport(mAdType, false);
		}
	}

	/**
	 * System.exit ends the whole process right after the finish request, so nothing after this
	 * call runs.
	 */
	public void gameExit(Activity activity)
	{
		activity.finish();
		System.exit(0);
	}

	private boolean mShowingTask = false;
	private boolean mHasDestoryTask = false;

	/**
	 * Sets mShowingTask while the show is started, so that a destroyAd meanwhile waits and runs
	 * after it. A point ending in gamedetail opens this package's market page; any other point
	 * launches JoyAdTelrelix with the point as buttonValue.
	 */
	@Override
	public void showAd(final String point)
	{
		Log.e("showAd","mShowingTask");
		mShowingTask = true;
		Log.e(TAG, point);
		try
		{

			 // A null point throws at trim and is only printed by the catch. With mActivity null,
			 // the else branch runs and any exception there is caught the same way.
			 if (point.trim().endsWith("gamedetail") && (mActivity != null)){
				 Uri uri =
				 Uri.parse("market://details?id="+mActivity.getPackageName());
				 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				 mActivity.startActivityForResult(intent,1);
			 }
			 else
			 {
				 intent.putExtra("buttonValue", point);
				 intent.setClass(mActivity, JoyAdTelrelix.class);
				 mActivity.startActivity(intent);
			 }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Cleared after the catch, so a failed launch still lets a pending destroyAd run.
		mShowingTask = false;
		if (mHasDestoryTask)
			destroyAd();
	}

	/**
	 * Offline, this always answers false. Online, the telrelix preference decides: a missing or
	 * blank value means true, exactly "true" after trimming means true, and any other value means
	 * false.
	 */
	public boolean haveSupportAd()
	{
		if (!IsNetworkAvaliable())
		{
			// 判断找不到
			return false;
		}
		if(mFirstTime)
		{
			mHaveSupport = JoyAdPriorityPref
					.getString(JoyAdAdapter.JoyAdType.telrelix.toString());
			mFirstTime = false;
		}
		if (mHaveSupport == null || mHaveSupport.trim().equals(""))
		{
			return true;
		}
		if (mHaveSupport.trim().equals("true")){
			Log.e(TAG, "return true");
			return true ;
		}else{
			Log.e(TAG, "return false");
			return false ;
		}
	}

	/**
	 * Offline, this returns 10000. With no stored value it returns -1. Otherwise it parses the
	 * stored string, so "30000" gives 30000. A non-numeric value throws NumberFormatException to
	 * the caller, since nothing here catches it.
	 */
	public int getSwitchTime()
	{
		if (!IsNetworkAvaliable())
		{
			// 判断找不到
			return 10000;
		}
		if(mFirstGetSwitchTime)
		{
			mSwitchString = JoyAdPriorityPref
					.getString("switchtime");
			mFirstGetSwitchTime = false;
		}
		if (mSwitchString == null || mSwitchString.trim().equals(""))
		{
			return -1;
		}
		return Integer.parseInt(mSwitchString.toString());
	}
	@Override
	public void initAd(Activity activity)
	{
		try
		{
			mActivity = activity;
			// Only the first initAd starts a LooperThread; later calls reuse the existing
			// mHandler.
			if (mHandler == null)
			{
				new LooperThread(this).start();
				// 等到 handler 创建成功
				try
				{
					synchronized (this)
					{
						// Looping on the condition covers spurious wakeups. An interrupt leaves
						// the loop through the empty catch.
						while (mHandler == null)
							wait();
					}
				}
				catch (Exception e)
				{
				}
			}

			// mHandler is assigned on LooperThread, which wakes the wait above once it is set.
			JoyAdRspHandler.regObserver(new JoyAdInitObserver(this, activity, mHandler));
			// 确认网络可用
			if (IsNetworkAvaliable())
			{
				// Covers the case where the wait ended by interrupt before the handler existed.
				if (mHandler != null)
					mHandler.post(new Runnable()
					{
						public void run()
						{
							Log.e(TAG, "7");
							// Runs on the LooperThread, so config loading and the 1 s sleep don't
							// block the caller.
							JoyAdAdapter.loadCfg(mActivity);
							adInitStateSwitch();
						}
					});
			}
			else
			{
				Log.e(TAG, "Network not avaliable!");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void destroyAd()
	{
		Log.e("destroyAd","mShowingTask");
		try
		{
			// While showAd is starting a show this returns early and only records the request in
			// mHasDestoryTask; showAd runs it when done.
			if(mShowingTask)
			{
				Log.e(TAG,"can not destory before show");
				mHasDestoryTask = true;
				return;
			}
			Log.e(TAG,"destroy ad");
			// The container is released only after init completed, but the config release and
			// observer removal always run.
			if (mIsInitCompleted)
				JoyAdSupportContainter.getInstance().releaseAd();

			JoyAdAdapter.releaseCfg();
			JoyAdRspHandler.unregObserver();

			mAd = null;
			mHasDestoryTask = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getAdUnionVersion()
	{
		return VERSION;
	}

	@Override
	public void resumeAd(Activity activity)
	{
		try
		{
			if (mIsInitCompleted)
				JoyAdSupportContainter.getInstance().resumeAd(activity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
