// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): a pay channel. It always answers
// unpaid (type 2, cancelled).
package com.telrelix.PaymentSdkV2.channel;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.logic.ChargeConfig;

public class PaymentChannel {
	private ChargeConfig config;

	public void init(Activity activity, String appId, String appKey, ChargeConfig config) {
		this.config = config;
	}

	public void pay(String typeData, String chargeId) {
		if (config != null && config.listener != null)
			config.listener.a(2, new String[] { chargeId, "0" });
	}
}
