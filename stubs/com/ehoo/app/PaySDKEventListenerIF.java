package com.ehoo.app;

/**
 * Stand-in for the billing engine's event listener (stubs/).
 */
public interface PaySDKEventListenerIF
{
	void noticeAllChargePoint(ChargePoint[] arr);

	void noticeSmsChargeResult(String orderId, ChargeDetail detail);

	void noticeFinanceChargeResult(String orderId, FinanceDetail detail);

	void noticeFinanceChargeBegin(String orderId, FinanceDetail detail);
}
