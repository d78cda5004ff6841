// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): its start-up hook.
package com.telrelix.PaymentSdkV2.logic;

public class PaymentInitializer {
	public static void init() {
	}
}
