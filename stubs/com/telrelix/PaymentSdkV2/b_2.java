// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): its public face over the project's PaymentLogic.
package com.telrelix.PaymentSdkV2;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.logic.PaymentLogic;

public class b_2 extends PaymentLogic {
	private static final b_2 instance = new b_2();

	public static void b(Activity activity) {
		initCharge(activity);
	}

	// onStart, onStop, onDestroy
	public static void a() {
	}

	public static void b() {
	}

	public static void c() {
	}

	public static b_2 b(a_2 host) {
		instance.setListener(host);
		return instance;
	}

	public final void b(c_2 request) {
		startCharge(request);
	}
}
