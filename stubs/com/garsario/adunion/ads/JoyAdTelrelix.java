// Stand-in for the ad network's full-screen ad activity: shows a plain placeholder and closes on a tap.
package com.garsario.adunion.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class JoyAdTelrelix extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText("AD " + getIntent().getStringExtra("buttonValue"));
		view.setTextColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.rgb(255, 200, 0));
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(view);
	}
}
