// Stand-in for the Sprinkle banner SDK (com.telrelix.sprinkle): a banner that shows a plain
// placeholder at the asked position and calls back its listener as received and shown.
package com.telrelix.sprinkle;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Sprinkle {
	private static final int[] H = { Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT };
	private static final int[] V = { Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM };
	private final Activity activity;
	private final SprinkleListener listener;
	private final TextView view;

	public Sprinkle(Activity activity, String appId, SprinkleListener listener) {
		this.activity = activity;
		this.listener = listener;
		view = new TextView(activity);
		view.setText("AD");
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.rgb(255, 120, 200));
		listener.onInitAdResult(true);
	}

	public void startBannerAd(SprinklePos pos) {
		int i = pos.ordinal();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(320, 50, H[i % 3] | V[i / 3]);
		if (view.getParent() == null)
			activity.addContentView(view, lp);
		else
			view.setLayoutParams(lp);
		listener.onRequestAdResult(true);
		view.setVisibility(View.VISIBLE);
		listener.onShowAdResult(true);
	}

	public void hideBannerAd() {
		view.setVisibility(View.GONE);
	}
}
