// Stand-in for the legacy InMobi SDK (com.inmobi.androidsdk): a banner view that shows a plain
// placeholder with its id and calls back its listener as received.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IMAdView extends RelativeLayout {
	private IMAdListener listener;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
		setBackgroundColor(Color.rgb(0, 200, 255));
		TextView text = new TextView(activity);
		text.setText("AD " + appId);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER);
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 50));
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}

	public void loadNewAd() {
		if (listener != null)
			listener.onAdRequestCompleted(this);
	}
}
