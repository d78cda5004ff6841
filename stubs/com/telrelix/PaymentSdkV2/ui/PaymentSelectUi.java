// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): the pay-type selection screen; it
// closes at once, paying nothing.
package com.telrelix.PaymentSdkV2.ui;

import android.app.Activity;
import android.os.Bundle;

public class PaymentSelectUi extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
