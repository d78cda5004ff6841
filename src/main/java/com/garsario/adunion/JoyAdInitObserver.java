/*
 * Receives per-type support results for a JoyAd and advances its init. A supported type is added
 * to JoyAdSupportContainter with the owner's current mAd. The owner then either runs
 * adInitStateSwitch again or, at maxtype, is marked complete and replays any pending show.
 */
package com.garsario.adunion;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.garsario.adunion.ads.JoyAdAdapter.JoyAdType;
import com.garsario.adunion.mix.JoyAdObserver;
import com.garsario.adunion.mix.JoyAdSupportContainter;

class JoyAdInitObserver extends JoyAdObserver
{
	final JoyAd owner;
	public JoyAdInitObserver(JoyAd ref,Activity activity, Handler handler)
	{
		super(activity, handler);
		owner = ref;
	}

	@Override
	public void onAdSupport(JoyAdType type, boolean supported)
	{
		if (supported)
		{
			JoyAdSupportContainter.getInstance().addSupport(type, owner.mAd);
			Log.e("JoyAd", "init ad ok, type :" + type);
		}
		else
		{
			Log.e("JoyAd", "init ad failed, type :" + type);
		}

		if (JoyAdType.maxtype != owner.mAdType)
		{

			owner.adInitStateSwitch();
		}
		else
		{
			// 广告应该初始化完成了
			owner.mIsInitCompleted = true;

			// 有外部请求显示广告

			if (owner.mHasShowTask)
				owner.showAd(owner.mCurrentAdPoint);
		}
	}

}
