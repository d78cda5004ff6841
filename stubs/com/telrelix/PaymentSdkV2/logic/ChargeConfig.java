// Stand-in for the billing SDK (com.telrelix.PaymentSdkV2): the charge configuration, with one
// pay type ("none") whose channel always answers unpaid.
package com.telrelix.PaymentSdkV2.logic;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.PaymentHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChargeConfig {
	public static class ChargePoint {
		public String extra = "";
	}

	private static final ChargeConfig instance = new ChargeConfig();
	private final HashMap<String, ChargeTypeInfo> types = new HashMap<String, ChargeTypeInfo>();
	public PaymentHost listener;

	public static ChargeConfig getInstance() {
		return instance;
	}

	public void load(String assetName, Activity activity) {
		types.put("none", new ChargeTypeInfo());
	}

	public Map<String, ChargeTypeInfo> getChargeTypes() {
		return types;
	}

	public void setListener(PaymentHost listener) {
		this.listener = listener;
	}

	public void setChargePoint(String chargeId) {
	}

	public int getAvailableTypeCount() {
		return types.size();
	}

	public ArrayList<String> getAvailableTypes() {
		return new ArrayList<String>(types.keySet());
	}

	public Object getChargeType(String type) {
		return types.get(type);
	}

	public Object getTypeData(String chargeId) {
		return chargeId;
	}

	public ChargePoint getChargePointInfo(String chargeId) {
		return new ChargePoint();
	}
}
