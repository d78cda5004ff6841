/*
 * A lazily created singleton that gives simpler entry points to JoyAd and JoyBannerAd for one
 * Activity. SetAdActivity creates both ads if needed, running initAd on the UI thread, and starts
 * two timers that show the banner after 30 s and the gamestart ad after 40 s. The other methods
 * create what is missing where they can and forward to the ads. They return silently when a needed
 * object is null.
 */
package com.garsario.adunion;

import android.app.Activity;
import android.os.CountDownTimer;

public class JoyAd4J2me
{
	private static JoyAd4J2me mJoyAd4J2me = null;
	JoyAd mAd = null;
	Activity mAdAct = null;
	JoyBannerAd mBannerAd = null;

	public static JoyAd4J2me GetInstance()
	{
		if (mJoyAd4J2me == null)
			mJoyAd4J2me = new JoyAd4J2me();

		return mJoyAd4J2me;
	}

	private void JoyAd4J2me()
	{

	}

	public void SetAdActivity(Activity activity)
	{
		mAdAct = activity;
		if (mAd == null && mAdAct != null)
		{
			mAd = new JoyAd();
			mAdAct.runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					mAd.initAd( mAdAct);					
				}				
			});			
		}

		if (mBannerAd == null && mAdAct != null)
		{

			mBannerAd = new JoyBannerAd();			
			mBannerAd.initBannerAd(mAdAct,
					JoyBannerAdPosition.POS_RIGHT_TOP);
		}
		
		//延迟显示banner
		new CountDownTimer(30 * 1000, 10 * 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}
			
			@Override
			public void onFinish()
			{
				// Each SetAdActivity call starts new timers, so calling it twice shows the banner
				// twice.
				mBannerAd.showBannerAd();
			}
		}.start();
		
		//延迟显示弹窗
		new CountDownTimer( 40 * 1000, 10 * 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}
	
			@Override
			public void onFinish()
			{
				// Goes through ShowAd, which recreates mAd if it is missing.
				ShowAd("gamestart");
			}
		}.start();		
	}

	public void ShowAd(String type)
	{
		if (mJoyAd4J2me == null)
			return;
		// Unlike SetAdActivity, this runs initAd directly on the current thread.
		if (mAd == null && mAdAct!= null){
			mAd = new JoyAd();
			mAd.initAd(mAdAct);
		}
		
		if (mAd != null)
			mAd.showAd(type);
	}

	public void ShowBannerAd()
	{
		if (mBannerAd == null && mAdAct != null)
		{

			mBannerAd = new JoyBannerAd();
			mBannerAd.initBannerAd(mAdAct,
					JoyBannerAdPosition.POS_RIGHT_TOP);
		}

		if (mBannerAd == null || mJoyAd4J2me == null)
			return;

		mBannerAd.showBannerAd();
	}

	public void CloseBannerAd()
	{
		if (mBannerAd == null || mJoyAd4J2me == null)
			return;

		mBannerAd.closeBannerAd();
	}

	public void DestroyAd(){

		if (mJoyAd4J2me == null || mAd == null)
			return;
			
		mAd.destroyAd();
 			
 	}
 	
 	public void ResumeAd()
	{
		if (mJoyAd4J2me == null || mAd == null)
			return;
		
		mAd.resumeAd(mAdAct);
	}
}
