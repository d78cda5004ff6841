/*
 * Shows an InMobi banner over the activity's content, with a close button in its top-right corner,
 * at one of nine positions. intiBannerAd resolves the id, builds the close button and calls
 * initUi, which creates the ad view, sizes and places it, attaches it hidden and starts one load.
 * Before the listener reports a completed request, show and hide calls are only remembered; after
 * it, setShow toggles visibility on the UI thread.
 */
package com.garsario.adunion.bannerads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.garsario.adunion.JoyBannerAdPosition;
import com.garsario.adunion.mix.JoyAdPriorityPref;
import com.garsario.adunion.mix.JoyAdProperty;
import com.garsario.adunion.mix.JoyAdUtils;

public class JoyBannerAdInMobi extends JoyBannerAdAdapter {
	private static final String TAG = "JoyBannerAdInMobi";
	private IMAdRequest adRequest;
	RelativeLayout mFinalLayout = null;
	private String mInmobiId = null;

	private Drawable mDrawable = null;
	ImageButton mCloseBtn = null;

	private Activity mActivity = null;
	private int mCloseSizeLevel = 2;
	JoyBannerAdPosition mPosition = JoyBannerAdPosition.POS_LEFT_TOP;

	/**
	 * Set only by the listener when a request completes and never cleared in this class; it
	 * freezes intiBannerAd and switches setShow from remembering to acting.
	 */
	boolean mRequestDone = false;
	/**
	 * Pending show request made before the ad loaded; the listener replays it once.
	 */
	boolean mHaveShowBanner = false;
	/**
	 * True between showBannerAd and closeBannerAd or releaseBannerAd; the 30-second timer re-shows
	 * the banner only while it holds.
	 */
	boolean mCanShow = false;
	private boolean mLoadTime = false;
	int mScreenWidth = 0;
	int mScreenHeight = 0;

	private void initUi() {
		RelativeLayout.LayoutParams lp_btn = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_btn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The close button takes the drawable's own pixel size, so mDrawable must be loaded before
		// initUi runs.
		lp_btn.width = mDrawable.getIntrinsicWidth();
		lp_btn.height = mDrawable.getIntrinsicHeight();

		imAdView = new IMAdView(mActivity,
				15, mInmobiId);

		imAdView.setIMAdListener(new IMAdListener() {

		
			public void onAdRequestCompleted(IMAdView adView) {
				Log.e(TAG, "onAdRequestCompleted");
				mRequestDone = true;
				// Replays a show requested while loading; showBannerAd also sets mCanShow, so the
				// close timer can re-show the banner later.
				if (mHaveShowBanner) {
				
					showBannerAd();
					mHaveShowBanner = false;
				}
			}

		
			public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode) {
				Log.e(TAG, "onAdRequestFailed");

			}

		
			public void onDismissAdScreen(IMAdView adView) {
				Log.e(TAG, "onDismissAdScreen");

			}

			
			public void onLeaveApplication(IMAdView adView) {
				Log.e(TAG, "onLeaveApplication");

			}


			public void onShowAdScreen(IMAdView adView) {
				Log.e(TAG, "onShowAdScreen");

			}

		});
		// Width is the shorter screen side, clamped: 640 to 720 becomes 640, above 720 becomes
		// 320, below 640 stays. For example 720x1280 gives 640, 1080x1920 gives 320 and 480x800
		// gives 480.
		int width = (mScreenWidth > mScreenHeight) ? mScreenHeight : mScreenWidth;
		if (width >= 640 && width <= 720) {
			width = 640;
		}
        if(width > 720)
        	width = 320;

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,FrameLayout.LayoutParams.WRAP_CONTENT);

		FrameLayout.LayoutParams finallp = new FrameLayout.LayoutParams(width,FrameLayout.LayoutParams.WRAP_CONTENT);

		// Any position not listed falls back to top-left.
		switch (mPosition) {
		case POS_LEFT_TOP:
			finallp.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case POS_MID_TOP:
			finallp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case POS_RIGHT_TOP:
			finallp.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		case POS_LEFT_MID:
			finallp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			break;
		case POS_MID_MID:
			finallp.gravity = Gravity.CENTER;
			break;
		case POS_MID_RIGHT:
			finallp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			break;
		case POS_LEFT_BOTTOM:
			finallp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case POS_MID_BOTTOM:
			finallp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			break;
		case POS_RIGHT_BOTTOM:
			finallp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		default:
			finallp.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		}
		// Ad view and button share one layout added over the activity's content, so setShow hides
		// or shows both together.
		mFinalLayout = new RelativeLayout(mActivity);
		mFinalLayout.removeAllViewsInLayout();
		mFinalLayout.addView(imAdView, lp);
		mFinalLayout.addView(mCloseBtn, lp_btn);
		mActivity.addContentView(mFinalLayout, finallp);
        // loadNewAd runs once for each view that intiBannerAd builds.
        if(!mLoadTime){
        	imAdView.loadNewAd();
        	mLoadTime = true;
        	
        }
		mFinalLayout.setVisibility(View.GONE);

	}

	/**
	 * Each call starts its own 30-second countdown; at the end the banner is shown again only if
	 * mCanShow is still true.
	 */
	public void StartReviewTimer() {
		CountDownTimer time = new CountDownTimer(30000, 1000) {

			@Override
			public void onFinish() {
				if (mCanShow) {
					setShow(true);
				}

			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

		};
		time.start();
	}

	@Override
	public void closeBannerAd() {
		mCanShow = false;
		setShow(false);
	}

	@Override
	public void intiBannerAd(Activity activity, JoyBannerAdPosition position,String key) {
		// Once an ad has loaded, later init calls are ignored and the existing view is kept. Before
		// that, a new view replaces the old layout and loads its own ad.
		if (!mRequestDone) {
			if (mFinalLayout != null && mFinalLayout.getParent() != null)
				((ViewGroup) mFinalLayout.getParent()).removeView(mFinalLayout);
			mLoadTime = false;
			mActivity = activity;
			mPosition = position;
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			mScreenWidth = dm.widthPixels;
			mScreenHeight = dm.heightPixels;
			
			// A non-empty stored id for key wins over the property value for the same key.
			String id = JoyAdPriorityPref.getId(key);
			if(id!=null && !id.equals(""))
			{
				mInmobiId = id;
			}
			else
			{
			    mInmobiId = JoyAdProperty.get(key);
			}
			mDrawable = JoyAdUtils.GetPicFromFile(mActivity,"close.png", mCloseSizeLevel);

			mCloseBtn = new ImageButton(mActivity);

			mCloseBtn.setBackgroundDrawable(mDrawable);

			// Pressing close hides the banner but leaves mCanShow set, so the timer brings it
			// back; closeBannerAd keeps it hidden.
			mCloseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setShow(false);
					StartReviewTimer();
				}
			});
			mCloseBtn.setVisibility(View.GONE);

			initUi();
		}
	}

	@Override
	public void releaseBannerAd() {
		try {
			// Does nothing before an ad view exists; any exception while hiding is swallowed.
			if (imAdView != null) {
				mCanShow = false;
				setShow(false);
			}

		} catch (Exception e) {

		}
	}

	IMAdView imAdView;

	/**
	 * Visibility changes are posted with runOnUiThread, so callers such as the ad listener and the
	 * timer need not be on the UI thread.
	 */
	public synchronized void setShow(final boolean show) {
		if (mRequestDone) {
			if (show) {
				mActivity.runOnUiThread(new Runnable() {

					public void run() {
						if (imAdView != null) {
							mFinalLayout.setVisibility(View.VISIBLE);
							mCloseBtn.setVisibility(View.VISIBLE);
						}

					}
				});
			} else {
				mActivity.runOnUiThread(new Runnable() {

					public void run() {
						if (imAdView != null) {
							mFinalLayout.setVisibility(View.GONE);
							mCloseBtn.setVisibility(View.GONE);
						}

					}
				});
			}
		} else {
			// remember the latest request until the ad has loaded
			mHaveShowBanner = show;
		}
	}

	@Override
	public void showBannerAd() {
		mCanShow = true;
		setShow(true);
	}

}
