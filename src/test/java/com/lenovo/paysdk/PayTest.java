/*
 * Runs pay through the engine with channel A1B2 and three charge points: P1 and P2 by SMS, F1 by
 * finance. setUp sets the policy and the unpaid state before init, since PaySDK.init hands the
 * policy to the event listener at that point. The tests cover a local order paid end to end, one
 * SPay01 analytics event per SMS point, the recorded SMS status, exit, and the order-id and
 * progress-dialog helpers.
 */
package com.lenovo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ehoo.app.ChargePoint;
import com.ehoo.app.PaySDK;
import com.ehoo.app.SmsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/** Channel "A1B2" interleaved with MD5 hex digits. */
	private static final String ORDER_ID = "A[0-9a-f]{4}1[0-9a-f]{4}B[0-9a-f]{4}2[0-9a-f]{4}";
	private Activity activity;
	private final TestApp.Results results = new TestApp.Results();

	/**
	 * The two flags appear as 1 or 0 in the SPay01 event text, confirm first and then
	 * auto-confirm.
	 */
	private static SmsInfo sms(String number, String content, boolean confirm, boolean autoConfirm) {
		SmsInfo sms = new SmsInfo();
		sms.SmsServiceNumber = number;
		sms.SmsSendContent = content;
		sms.SmsIsNeedConfirm = confirm;
		sms.SmsIsConfirmAuto = autoConfirm;
		return sms;
	}

	@Before
	public void setUp() {
		activity = TestApp.start(TestApp.APP_ID, "A1B2");
		PaySDK.setChargePolicy(new ChargePoint[] {
				TestApp.chargePoint("P1", "2.00", true, sms("106", "abc", true, false), null),
				TestApp.chargePoint("P2", "5.00", true, sms("107", "def", false, true)),
				TestApp.chargePoint("F1", "9.00", false) });
		// The paid state is static in PaySDK, so it is reset here after a test has set it to true.
		PaySDK.setPaid(false);
		PaySDKApi.init(activity);
	}

	@Test
	public void localOrderIsPaidThroughTheEngine() throws Exception {
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P1"), results);
		IPayResultCallback.ResultBean result = results.await(1);
		// An unpaid charge gives success false and detail code 1.
		assertFalse(result.isSuccess());
		assertEquals(1, result.getDetailCode());
		assertTrue(result.getOrderID().matches(ORDER_ID));
		String log = TestApp.payLog();
		// fromServer is false because no ORDER_NO was given; SPay04 then reports the local id as
		// the final order id as well.
		assertTrue(log.contains("SPay02 ==> orderid:" + result.getOrderID() + " fromServer:false chargepoint:P1 price:2.00"));
		assertTrue(log.contains("SPay04 ==> orderid:" + result.getOrderID() + " finalorderid:" + result.getOrderID()
				+ " resultcode:1 chargepoint:P1 price:2.00"));

		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P1"), results);
		assertEquals(2, results.count());
		// A second pay of the same point is answered and does not log "OrderNo is in using!".
		assertFalse(TestApp.payLog().contains("OrderNo is in using!"));
	}

	@Test
	public void chargePolicyRecordsEachSmsChargePoint() throws Exception {
		String events = TestApp.analyticsLog();
		// Only P1 and P2 are SMS points, so there are two SPay01 events. P1's entries, the second
		// of them null, give "106,abc,1,0;", while P2's single entry has no ";".
		assertEquals(2, events.split("\\|SPay01\\|", -1).length - 1);
		assertTrue(events.contains("chargepoint=P1, price=2.00, sms=106,abc,1,0;}"));
		assertTrue(events.contains("chargepoint=P2, price=5.00, sms=107,def,0,1}"));
	}

	@Test
	public void smsChargeResultIsRecordedWithItsStatus() throws Exception {
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P2"), results);
		// The first pay runs unpaid and the second paid, so the events hold status fail and then
		// succ for 107/def; await(2) returns the paid result.
		PaySDK.setPaid(true);
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P2"), results);
		assertTrue(results.await(2).isSuccess());
		String events = TestApp.analyticsLog();
		assertTrue(events.contains("serverid=107, message=def, status=fail"));
		assertTrue(events.contains("serverid=107, message=def, status=succ"));
	}

	@Test
	public void exitIsRecordedAndAnsweredByTheEngine() throws Exception {
		PaySDKApi.exit();
		assertTrue(TestApp.payLog().contains("|smspaysdk| SPay05."));
		// The answers false and true match EhooPay's fixed answers.
		assertFalse(PaySDKApi.exit(activity, new OnExitListener() {}));
		assertTrue(PaySDKApi.isMusicEnabled());
	}

	@Test
	public void helpersGiveAnOrderIdAndAFixedProgressDialog() {
		assertTrue(PaySDKApi.genOrderID(activity).matches(ORDER_ID));
		ProgressDialog dialog = PaySDKApi.showProgress(activity, null, "connecting", false, true);
		// The dialog must be the one shown last; it must be showing and must not be cancelable.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
	}
}
