// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): the game's payment callback.
package com.telrelix.PaymentSdkV2;

public interface PaymentHost {
	// type 1 is a success; params are {goods id, amount}
	void a(int type, String[] params);
}
