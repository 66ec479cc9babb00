package com.ehoo.app;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the billing engine (stubs/). It keeps what it is given, answers init, hands the
 * event listener the charge policy that a test's own call gave it (null when none), and
 * continues a finance charge that waits for its order. Every pay is unpaid unless a test's own
 * call sets it to paid.
 */
public class PaySDK
{
	private static String openAppID;
	private static String merID;
	private static String subchannelid;
	private static PaySDKEventListenerIF eventListener;
	private static ChargePoint[] chargePolicy;
	private static boolean paid = false;
	private static Pay waitingFinance;

	public static void setOpenAppID(String appID) {
		openAppID = appID;
	}

	public static void setMerID(String id) {
		merID = id;
	}

	public static void setSubchannelid(String id) {
		subchannelid = id;
	}

	public static void setExEventListener(PaySDKEventListenerIF listener) {
		eventListener = listener;
	}

	/** Answers "0000" when an app id was set, else "0001"; then hands on the charge policy. */
	public static void init(Context context, OnInitListener listener) {
		listener.onInitResult(TextUtils.isEmpty(openAppID) ? "0001" : "0000");
		if (eventListener != null)
			eventListener.noticeAllChargePoint(chargePolicy);
	}

	/** Goes on with the finance charge that waits for its order, under the given order id. */
	public static void setExFinaceContinue(String orderNo) {
		Pay pay = waitingFinance;
		waitingFinance = null;
		if (pay != null)
			pay.continueFinance(orderNo);
	}

	/** For tests only: the charge policy that init hands on. */
	public static void setChargePolicy(ChargePoint[] policy) {
		chargePolicy = policy;
	}

	/** For tests only: whether the charges that follow are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	static boolean isPaid() {
		return paid;
	}

	static PaySDKEventListenerIF getEventListener() {
		return eventListener;
	}

	static void waitForFinanceOrder(Pay pay) {
		waitingFinance = pay;
	}

	static ChargePoint findChargePoint(String chargePointID) {
		if (chargePolicy != null) {
			for (ChargePoint cp : chargePolicy) {
				if (cp != null && cp.ChargePointID != null && cp.ChargePointID.equals(chargePointID))
					return cp;
			}
		}
		return null;
	}
}
