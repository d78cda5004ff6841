// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): a pay type's keys.
package com.telrelix.PaymentSdkV2.logic;

public class ChargeTypeInfo {
	public String appId = "", appKey = "";
}
