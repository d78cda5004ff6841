/*
 * Drives a charge request. The static initCharge stores the Activity, loads the joy_payment.chg
 * config and initialises the channel registered for each configured charge type. An instance with
 * a listener then runs startCharge, which guards re-entry with the volatile busy flag and records
 * the charge point in ChargeConfig. It then either pays through the single available channel or
 * opens PaymentSelectUi. A daemon Timer clears busy through ChargeResetTask 1.5 s after each
 * accepted request.
 */
package com.telrelix.PaymentSdkV2.logic;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.telrelix.PaymentSdkV2.PaymentHost;
import com.telrelix.PaymentSdkV2.PaymentRequest;
import com.telrelix.PaymentSdkV2.channel.ChannelRegistry;
import com.telrelix.PaymentSdkV2.channel.PaymentChannel;
import com.telrelix.PaymentSdkV2.ui.PaymentSelectUi;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// 支付主逻辑
public class PaymentLogic
{

	private PaymentRequest chargeParam;
	private PaymentHost listener;

	/**
	 * Volatile because ChargeResetTask clears it on the Timer thread while startCharge reads it on
	 * the caller's thread.
	 */
	volatile boolean busy = false;
	/**
	 * Created with true, so this daemon timer doesn't keep the process alive; one timer serves
	 * every reset of this instance.
	 */
	private final Timer timer = new Timer(true);

	/**
	 * Must run before the multi-type path of startCharge, which needs the stored activity. A null
	 * context returns false without touching state. Only Error is caught, so an Exception from
	 * loading or from a channel init reaches the caller, with activity already stored.
	 */
	protected static boolean initCharge(Activity context)
	{
		if(context == null)
		{
			Log.e(logTag,"PaymentLogic initCharge param error !!!");
			return false;
		}
		
		 
		try {
			activity = context;

			ChargeConfig.getInstance().load("joy_payment.chg",activity);
			Map<String, ChargeTypeInfo> mChargeMap = ChargeConfig.getInstance().getChargeTypes();
			for(String chargeType:mChargeMap.keySet())
			{

				ChargeTypeInfo ctp = mChargeMap.get(chargeType);
				System.out.println(chargeType);
				// Types with no info are skipped; PaymentInitializer.init runs only after the loop
				// finished.
				if(ctp != null)
				{
					ChannelRegistry.getInstance().getChannel(chargeType).init(activity, ctp.appId, ctp.appKey, ChargeConfig.getInstance());
				}
			}
			PaymentInitializer.init();
			return true;
		} catch (Error e) {
			Log.e(logTag, "PaymentLogic initCharge failed !!!");
			return false;
		}
		 
	}
	private static Activity activity;
	private static String logTag = "PaymentLogic";
	/**
	 * 设置消息监听
	 */
	protected final void setListener(PaymentHost listener)
	{
		this.listener = listener;
		ChargeConfig.getInstance().setListener(listener);
	}

	/**
	 * While busy is set, a repeated call is dropped with only a log, as is a null request. No
	 * available type only logs.
	 * One type pays directly. More than one opens the selection screen, which needs the activity
	 * stored by initCharge.
	 */
	protected final void startCharge(PaymentRequest param)
	{	
		if(busy)
		{
			Log.e(logTag, "already started,please wait 1.5s");
			Log.e(logTag, "already started,please wait 1.5s");
			Log.e(logTag, "already started,please wait 1.5s");
			Log.e(logTag, "already started,please wait 1.5s");
			
			return;
		}
		else
		{
			busy = true;
		}
		if (param == null)
		{
			Log.e(logTag, "PaymentLogic setmParam param empty!!!");
			// busy is cleared here because this return skips the 1.5 s timer.
			busy = false;
			return;
		}
		this.chargeParam = param; 
		// The charge id is stored as the current point before getAvailableTypeCount and
		// getAvailableTypes are queried, and neither of those takes an id.
		ChargeConfig.getInstance().setChargePoint(String.valueOf(param.getChargeId()));
		
		// 检测有多少计费类型
		int count = ChargeConfig.getInstance().getAvailableTypeCount();
		if(count <= 0)
		{
			Log.e(logTag, "\u8ba1\u8d39\u70b9 " + chargeParam.getChargeId() + " \u53ef\u7528\u652f\u4ed8\u7c7b\u578b\u6570\u91cf " + count);
		}
		else if(1 == count)
		{

			// 查找类型有无效
			ArrayList list = ChargeConfig.getInstance().getAvailableTypes();
			if (list != null) {
					// Only the first listed type is used. If ChargeConfig has no entry for it, pay
					// is never called and only the timer runs.
					if(ChargeConfig.getInstance().getChargeType((String) list.get(0)) != null)
					{
						try {
							// String.valueOf turns a null type-data result into the text "null"
							// before it is passed to pay.
							String typeData = String.valueOf(ChargeConfig.getInstance().getTypeData(String.valueOf(chargeParam.getChargeId())));
							String trailData1 = ChargeConfig.getInstance().getChargePointInfo(String.valueOf(chargeParam.getChargeId())).extra;
							PaymentChannel payServer = ChannelRegistry.getInstance().getChannel((String) list.get(0));
							payServer.pay(typeData, String.valueOf(chargeParam.getChargeId()));
						}
						catch (Exception e)
						{
							// Lookup or pay failures end here, so busy is still cleared by the
							// timer below.
							e.printStackTrace();
							Log.e(logTag, "\u652f\u4ed8\u5f02\u5e38\uff01");
						}
					}
			}
			else 
			{
				Log.e(logTag, "\u83b7\u53d6\u8ba1\u8d39\u70b9 " + this.chargeParam.getChargeId() + " \u53ef\u7528\u652f\u4ed8\u7c7b\u578b\u9519\u8bef");	
			}
		}
		else
		{

			// With two or more types the choice is left to PaymentSelectUi; this method doesn't
			// pay itself.
			if(activity != null)
			{
				Intent intent = new Intent();
				intent.setClass(activity, PaymentSelectUi.class);
				activity.startActivity(intent);
			}
			else
			{
				Log.e(logTag, "GameActivity 为空， 是否忘了调用 initCharge ?");
			}
		}
		// This is scheduled on every call that got past the busy and null checks, including the
		// logging-only paths, so busy is cleared 1.5 s later.
		TimerTask ts = new ChargeResetTask(this);
		timer.schedule(ts,1500);
		
	}
}
