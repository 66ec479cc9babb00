package com.ehoo.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for one billing engine payment (stubs/). It looks the option's charge point up in the
 * charge policy: an SMS point reports its SMS result and then the pay result; a finance point
 * reports its begin and waits for PaySDK.setExFinaceContinue; a point not in the policy reports
 * the pay result alone.
 */
public class Pay
{
	/** Detail code of a charge that was not paid. */
	public static final int DETAIL_UNPAID = 1;

	private PayOption option;
	private OnPayListener listener;
	private ChargePoint chargePoint;

	public Pay(Context context) {
	}

	public void setPayOptions(PayOption option) {
		this.option = option;
	}

	public void setOnPayListener(OnPayListener listener) {
		this.listener = listener;
	}

	public void start() {
		chargePoint = PaySDK.findChargePoint(option.getOpenChargePoint());
		PaySDKEventListenerIF events = PaySDK.getEventListener();
		if (chargePoint == null) {
			postResult(option.getOrderID());
		} else if (chargePoint.IsSms) {
			ChargeDetail detail = new ChargeDetail();
			detail.ChargePointID = chargePoint.ChargePointID;
			detail.ChargePrice = chargePoint.ChargePrice;
			if (chargePoint.ChargeSms != null && chargePoint.ChargeSms.length > 0 && chargePoint.ChargeSms[0] != null) {
				detail.SmsServiceNumber = chargePoint.ChargeSms[0].SmsServiceNumber;
				detail.SmsSendContent = chargePoint.ChargeSms[0].SmsSendContent;
			}
			detail.ChargeIsSuccess = PaySDK.isPaid();
			detail.OperatorName = "";
			detail.Provice = "";
			if (events != null)
				events.noticeSmsChargeResult(option.getOrderID(), detail);
			postResult(option.getOrderID());
		} else {
			PaySDK.waitForFinanceOrder(this);
			if (events != null)
				events.noticeFinanceChargeBegin(option.getOrderID(), financeDetail());
		}
	}

	void continueFinance(String orderNo) {
		PaySDKEventListenerIF events = PaySDK.getEventListener();
		if (events != null)
			events.noticeFinanceChargeResult(orderNo, financeDetail());
		postResult(orderNo);
	}

	private FinanceDetail financeDetail() {
		FinanceDetail detail = new FinanceDetail();
		detail.ChargePointID = chargePoint.ChargePointID;
		detail.ChargePrice = chargePoint.ChargePrice;
		detail.ChargeType = "0";
		detail.ChargeIsSuccess = PaySDK.isPaid();
		detail.ChargeDetailCode = Integer.toString(PaySDK.isPaid() ? 0 : DETAIL_UNPAID);
		return detail;
	}

	private void postResult(String orderId) {
		boolean paid = PaySDK.isPaid();
		Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("chargepoint", option.getOpenChargePoint());
		extra.put("price", chargePoint == null || chargePoint.ChargePrice == null ? "" : chargePoint.ChargePrice);
		if (listener != null)
			listener.onPostPayResult(new ResultBean(paid, 0, paid ? 0 : DETAIL_UNPAID,
					paid ? "0000" : "1111", paid ? "paid" : "unpaid", orderId, extra));
	}
}
