/*
 * Shows an AdMob banner with a close button in its top-right corner, in a layout laid over the
 * activity's content. intiBannerAd reads the ad id and tuning values, builds the close button, and
 * hands off to initUi. initUi creates the AdView, positions the container and starts a timer that
 * reloads the ad. A show request made before any ad has loaded is recorded and replayed when the
 * first ad arrives. Closing hides the banner and brings it back after a delay unless closeBannerAd
 * was called; releaseBannerAd tears everything down so the next init rebuilds.
 */
package com.garsario.adunion.bannerads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.garsario.adunion.JoyBannerAdPosition;
import com.garsario.adunion.mix.JoyAdPriorityPref;
import com.garsario.adunion.mix.JoyAdProperty;
import com.garsario.adunion.mix.JoyAdUtils;

import java.util.Timer;
import java.util.TimerTask;

public class JoyBannerAdAdmob extends JoyBannerAdAdapter {
	private String mAdmobId = null;
	/**
	 * Milliseconds between ad reloads. Config values replace it only when larger, so 300000 acts
	 * as a floor.
	 */
	private int mIntervalTime = 300000;//请求广告的间隔时间
	/**
	 * Milliseconds before a banner closed with its button reappears. It has the same floor rule as
	 * the reload interval, with 30000 as the floor.
	 */
	private int mReviewTime = 30000;//重新出现的时间；
	private boolean mInitComplete=false;
	String TAG = "JoyBannerAdAdmob";
	
	private String admobClose = JoyAdProperty.get("admob_close");
	private final static int GOOGLE_ADMOB_BANNER_WIDTH_MAX = 320;
	// 定义WindowManager对象
	private WindowManager windowManager = null;
	// 窗口对象
	private WindowManager.LayoutParams wmParams =null;
	private Activity mActivity = null;
	private boolean mbShow= false;
	private Timer timer = null;
	/**
	 * Set on each received ad and cleared on release. setShow makes the banner visible only while
	 * this is true.
	 */
	boolean mRequestDone = false;
	/**
	 * A show request waiting for the first ad. onReceiveAd consumes it, and hiding clears it.
	 */
	boolean mHaveShowBanner = false;
	//创建View对象
	RelativeLayout mFinalLayout = null;
	private Drawable mDrawable=null;
	AdView mAdView = null;
	ImageButton mCloseBtn = null;
	/**
	 * Set by showBannerAd and cleared by closeBannerAd. The review countdown reshows the banner
	 * only while this is still true.
	 */
	boolean mCanShow = false;
	JoyBannerAdPosition mPosition = JoyBannerAdPosition.POS_LEFT_TOP;
	private String mKey="start";
	int mScreenWidth = 0;
	int mScreenHeight = 0;
	/**
	 * Size level passed to JoyAdUtils.GetPicFromFile when loading the close image.
	 */
	private int mAdmobCloseSizeLevel=2;
	/**
	 * Margin offsets in pixels, applied to whichever sides the chosen position anchors to.
	 */
	private int mHShift=0;
	private int mVShift=0;
	
	/**
	 * Expects intiBannerAd to have set mActivity, mDrawable, mCloseBtn and mAdmobId first. A null
	 * drawable throws here, and intiBannerAd's catch swallows it, leaving mInitComplete false.
	 */
	private void initUi() {	  
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );  
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The close button takes the drawable's own size, so the size level decides how big it is.
        closeParams.width = mDrawable.getIntrinsicWidth();
        closeParams.height = mDrawable.getIntrinsicHeight();
        
        mAdView = new AdView(mActivity, AdSize.BANNER, mAdmobId);
        mAdView.setAdListener(new AdListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
					Log.e(TAG,"request success");
					mRequestDone = true;
					// Replays a show requested before the first ad loaded. Clearing the flag keeps
					// later timed reloads from reshowing a banner that was hidden.
					if (mHaveShowBanner)
					{
						showBannerAd();
						mCloseBtn.setVisibility(View.VISIBLE);
						mHaveShowBanner = false;
					}
				}
			
			@Override
			public void onPresentScreen(Ad ad) {
				
			}
			
			@Override
			public void onLeaveApplication(Ad ad) {
				
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
				
			}
			
			@Override
			public void onDismissScreen(Ad ad) {
				
			}
			});
       
        // Banner width in pixels comes from the shorter screen side. For example, 720x1280 gives
        // 640, 480x800 gives 480, and 1080x1920 gives 320, because anything over 720 falls back to
        // 320.
        int tmpWidth = (mScreenWidth > mScreenHeight ? mScreenHeight : mScreenWidth);
		int tmpBannerWidth = (tmpWidth >= 640 && tmpWidth <= 720 ? 640 : tmpWidth);
		if (tmpBannerWidth > 720)
		{
			tmpBannerWidth = 320;
		}
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(tmpBannerWidth, LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams finalParams = new FrameLayout.LayoutParams(tmpBannerWidth, LayoutParams.WRAP_CONTENT);
        Log.e(TAG,"tmpBannerWidth "+tmpBannerWidth);
        Log.e(TAG,"mScreenWidth "+mScreenWidth);
        Log.e(TAG,"mScreenHeight "+mScreenHeight);
        //设置根据自己的选择处理广告出现位置
        switch (mPosition) {
		case POS_LEFT_TOP:
			finalParams.gravity = (Gravity.LEFT | Gravity.TOP);
			finalParams.leftMargin = mHShift;
			finalParams.topMargin = mVShift;
			break;
		case POS_MID_TOP:
			finalParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			finalParams.leftMargin = mHShift;
			finalParams.topMargin = mVShift;
			break;
		case POS_RIGHT_TOP:
			finalParams.gravity = (Gravity.RIGHT | Gravity.TOP);
			finalParams.rightMargin = mHShift;
			finalParams.topMargin = mVShift;
			break;
		case POS_LEFT_MID:
			finalParams.gravity = (Gravity.LEFT | Gravity.CENTER_VERTICAL);
			finalParams.leftMargin = mHShift;
			finalParams.topMargin = mVShift;
			break;
		case POS_MID_MID:
			finalParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			finalParams.leftMargin = mHShift;
			finalParams.topMargin = mVShift;
			break;
		case POS_MID_RIGHT:
			finalParams.gravity = (Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			finalParams.rightMargin = mHShift;
			finalParams.topMargin = mVShift;
			break;
		case POS_LEFT_BOTTOM:
			finalParams.gravity = (Gravity.LEFT | Gravity.BOTTOM);
			finalParams.leftMargin = mHShift;
			finalParams.bottomMargin = mVShift;
			break;
		case POS_MID_BOTTOM:
			finalParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			finalParams.leftMargin = mHShift;
			finalParams.bottomMargin = mVShift;
			break;
		case POS_RIGHT_BOTTOM:
			finalParams.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
			finalParams.rightMargin = mHShift;
			finalParams.bottomMargin = mVShift;
			break;

		default:
			finalParams.gravity = (Gravity.LEFT | Gravity.TOP);
			finalParams.rightMargin = mHShift;
			finalParams.bottomMargin = mVShift;
			break;
		}
        
        // The container is added to the activity at once but hidden. It becomes visible only
        // through setShow once an ad has loaded.
        mFinalLayout = new RelativeLayout(mActivity);
        mFinalLayout.removeAllViewsInLayout();
        mFinalLayout.addView(mAdView, adParams);
        mFinalLayout.addView(mCloseBtn, closeParams);
        Log.e(TAG,mActivity.toString());
        mActivity.addContentView(mFinalLayout, finalParams);  
        // Setting this before the timer starts lets showBannerAd accept requests while the first
        // ad is still loading.
        mInitComplete = true;
        timer = new Timer();
        // The first load comes after one second, then one load every mIntervalTime milliseconds,
        // on the timer's background thread.
        timer.schedule(new RequestTask(), 1000, mIntervalTime);
        mFinalLayout.setVisibility(View.GONE);
        
        Log.e(TAG,"init end");
	}
	
	/**
	 * Runs on the timer thread, so the load is posted to the UI thread. It does nothing while no
	 * AdView exists.
	 */
	final void request() {
        if (mAdView != null) {
          mActivity.runOnUiThread(
              new Runnable() {
                @Override
                public void run() {
                	Log.e(TAG,"request");
                  mAdView.loadAd(new AdRequest());
                }
              });
        }
      }
	
	public void RealShow()
	{
		setShow(true);
	}
	public void StartReviewTimer(){
		// Counts down mReviewTime with one-second ticks that do nothing. A closeBannerAd call
		// before it finishes stops the reshow.
		new CountDownTimer(mReviewTime,1000) {  
			   
		    public void onTick(long millisUntilFinished) {
		         
		    }  
		   
		    public void onFinish() {  
		        if (mCanShow)
		        {
		        	setShow(true);
		        	RealShow();
		        }
		    }  
		   
		}.start();
	}
    
    //判断是否关闭Admob广告
    public boolean admobIfClose(String probability) {
        // randn is uniform over 1 to 100. With probability "30", randn 1 to 30 returns false and
        // randn 31 to 100 returns true. Null or blank returns true, and a non-numeric string
        // throws NumberFormatException.
        Integer randn = (int) (Math.random() * 100) + 1;
        Log.e(TAG,"admobIfClose probability = "+probability);
        Log.e(TAG,"randn probability = "+randn);
        if (probability == null || probability.trim().equals("")
                || Integer.parseInt(probability) < randn)
            return true;
        return false;
    }
    
    /**
     * Timer callback that only triggers a reload via request.
     */
    public class RequestTask extends TimerTask { // 计时器

        public RequestTask() {
        }
        
        @Override
        public void run() {
        	request();
        }
      }
    
    /**
     * Clearing mCanShow first means a running review countdown will not bring the banner back.
     */
    public void closeBannerAd() {
    	mCanShow = false;
    	setShow(false);
	}

	public void intiBannerAd(Activity attachActivity,
			JoyBannerAdPosition bannerPos, String key) {
		try {
			// Rebuild only when key or position changed, or when nothing is built. releaseBannerAd
			// clears mInitComplete, so re-initialising after a release always rebuilds.
			if(!key.trim().equals(mKey) || !bannerPos.equals(mPosition) || !mInitComplete)
			{
				// Stops the old timer and destroys the old AdView before fields are overwritten. A
				// null key or position throws earlier and is swallowed by the catch.
				releaseBannerAd();
				mActivity = attachActivity;
				mPosition = bannerPos;
				mKey = key;
				DisplayMetrics metrics = new DisplayMetrics();  
				mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				mScreenWidth = metrics.widthPixels;
				mScreenHeight = metrics.heightPixels;
				//读取广告配置信息
		        String priorityStr = JoyAdPriorityPref.getId(key);
	            if (priorityStr!=null && !priorityStr.equals(""))
	                mAdmobId = priorityStr;
	            else
	            	mAdmobId = JoyAdProperty.get(key);
		        // Without an id the tuning keys are not read and earlier values remain. The button
		        // and AdView are still built.
		        if(mAdmobId == null || mAdmobId.trim().equals(""))
		        {
		        }
		        else
		        {
		        	String tmpStr;
			        tmpStr = null;
			        if (priorityStr!=null && !priorityStr.equals(""))
			        	tmpStr = JoyAdPriorityPref.getId("admob_interval");
			        else
			        	tmpStr = JoyAdProperty.get("admob_interval");
			        if(tmpStr != null && !tmpStr.trim().equals(""))
			        {
			        	// A non-numeric value throws and is caught below. That aborts the whole
			        	// build, so mInitComplete stays false.
			        	int interTime= Integer.parseInt(tmpStr);
			        	if (interTime>0)
			        	{
				        	// Only a larger positive value is taken. For example, "600000" raises
				        	// the interval, while "60000" leaves it at 300000.
				        	if(interTime>mIntervalTime)
				        		mIntervalTime = interTime;
			        	}
			        }
			        
			        tmpStr = null;
			        if (priorityStr!=null && !priorityStr.equals(""))
			        	tmpStr = JoyAdPriorityPref.getId("admob_Review");
			        else
			        	tmpStr = JoyAdProperty.get("admob_Review");
			        if(tmpStr != null && !tmpStr.trim().equals(""))
			        {
			        	int interTime= Integer.parseInt(tmpStr);
			        	if (interTime>0)
			        	{
				        	if(interTime>mReviewTime)
				        		mReviewTime=interTime;
			        	}
			        }
			        tmpStr = null;
			        if (priorityStr!=null && !priorityStr.equals(""))
			        	tmpStr = JoyAdPriorityPref.getId("admob_close_sizelevel");
			        else
			        	tmpStr = JoyAdProperty.get("admob_close_sizelevel");
			        if(tmpStr != null && !tmpStr.trim().equals(""))
			        {
			        	// Size level and shifts are taken as parsed, with no range check.
			        	mAdmobCloseSizeLevel= Integer.parseInt(tmpStr);
			        }
			        tmpStr = null;
			        if (priorityStr!=null && !priorityStr.equals(""))
			        	tmpStr = JoyAdPriorityPref.getId("admob_close_hShift");
			        else
			        	tmpStr = JoyAdProperty.get("admob_close_hShift");
			        if(tmpStr != null && !tmpStr.trim().equals(""))
			        {
			        	mHShift= Integer.parseInt(tmpStr);
			        }
			        tmpStr = null;
			        if (priorityStr!=null && !priorityStr.equals(""))
			        	tmpStr = JoyAdPriorityPref.getId("admob_close_vShift");
			        else
			        	tmpStr = JoyAdProperty.get("admob_close_vShift");
			        if(tmpStr != null && !tmpStr.trim().equals(""))
			        {
			        	mVShift= Integer.parseInt(tmpStr);
			        }
		        }
			        
				mDrawable = JoyAdUtils.GetPicFromFile(mActivity,"close.png",mAdmobCloseSizeLevel);
				mCloseBtn = new ImageButton(mActivity);
				mCloseBtn.setBackgroundDrawable(mDrawable);
				mCloseBtn.setOnClickListener(new View.OnClickListener(){  
				@Override  
				public void onClick(View v) {  
					// Hides the banner but leaves mCanShow set, so it returns after mReviewTime.
					setShow(false);
					StartReviewTimer();
				}  
			    });
				// The button stays hidden until setShow reveals it together with a loaded ad.
				mCloseBtn.setVisibility(View.GONE);
				initUi();
			}
			} 
		catch(Exception e) {
				e.printStackTrace();  }
	}
       
       
           
  
    /**
     * Acts only once an AdView exists, and swallows any exception.
     */
    @Override  
    public void releaseBannerAd() 
    {
    	try {
			if (mAdView!=null)
			{
				setShow(false);
				// This forces the next intiBannerAd call to rebuild, even with the same type and
				// position, and the rebuilt view to wait for its own ad.
				mInitComplete = false;
				// Clearing this makes the next built view wait for its own ad before showing.
				mRequestDone = false;
				// Cancelling the timer first stops further loads from being posted to a view about
				// to be destroyed.
				timer.cancel();
				mFinalLayout.removeAllViews();
				mAdView.removeAllViewsInLayout();
				mAdView.destroy();
			}
		} 
        catch(Exception e) {
        }  		
    }
    
    /**
     * Needs mActivity from intiBannerAd. The view changes are posted to the UI thread, while
     * mbShow is updated immediately, before they run.
     */
    public synchronized void setShow(boolean bShow)
    {
    	if(bShow) {
    		mActivity.runOnUiThread(
    	              new Runnable() {
    	                @Override
    	                public void run() {
    	                  if (mAdView != null) 
    	                  {
    	                      if (mRequestDone)
    	                      {
    	                    	  Log.e(TAG,"show banner show banner");
    	                    	  mFinalLayout.setVisibility(View.VISIBLE);
    	                    	  mCloseBtn.setVisibility(View.VISIBLE);
    	                    	  Log.e(TAG,"show banner show banner end");
    	                      }
    	                      else
    	                      {
    	                    	  // No ad yet, so the request is parked and onReceiveAd shows the
    	                    	  // banner when loading succeeds.
    	                    	  mHaveShowBanner = true;
    	                      }
    	                  }
    	                }
    	              });
    		}
    		else
    		{
    			mActivity.runOnUiThread(
    	              new Runnable() {
    	                @Override
    	                public void run() {
    	                  if (mAdView != null) 
    	                  {
    	                	  mFinalLayout.setVisibility(View.GONE);
    	                	  mCloseBtn.setVisibility(View.GONE);
    	                	  // Hiding also drops any parked show request.
    	                	  mHaveShowBanner = false;
    	                  }
    	                }
    	              });
    		}
    	mbShow=bShow;
    }
    
	@Override
	public void showBannerAd() {
		Log.e(TAG,"start show banner");
		// Before init completes the call is ignored, not queued. Only after init is mCanShow set
		// and a show requested.
		if (mInitComplete)
		{
			Log.e(TAG,"real show banner");
			mCanShow = true;
			setShow(true);
		}
	}
	

}
