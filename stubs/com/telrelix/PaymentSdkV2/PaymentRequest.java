// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): a purchase request.
package com.telrelix.PaymentSdkV2;

public class PaymentRequest {
	public int getChargeId() {
		return 1;
	}
}
