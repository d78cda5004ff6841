/*
 * A timer task that, when it fires, clears the owning PaymentLogic's busy flag so startCharge
 * accepts requests again.
 */
package com.telrelix.PaymentSdkV2.logic;

import java.util.TimerTask;

// 1.5秒后解除支付中的状态
final class ChargeResetTask extends TimerTask {

	final PaymentLogic owner;
	ChargeResetTask(PaymentLogic l) {
		super();
		owner = l;
	}

	@Override
	public final void run() {
		owner.busy = false;
	}
}
