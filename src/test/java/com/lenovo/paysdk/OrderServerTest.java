/*
 * Runs pay against a local OrderServer that the SDK is pointed at through the paysdk.orderid.url
 * system property. It covers three cases: a pay with an order number gets a server order id, an
 * unreachable server gives 70001 and an empty order id, and a finance charge point fetches a
 * server order before the engine goes on. It also calls HttpConnectWrapper.httpPost directly. Each
 * test starts initialised, with P1 as an SMS point at 2.00 and F1 as a finance point at 9.00.
 */
package com.lenovo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ehoo.app.ChargePoint;
import com.ehoo.app.PaySDK;

import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class OrderServerTest {
	private OrderServer server;
	private Activity activity;
	private final TestApp.Results results = new TestApp.Results();

	@Before
	public void setUp() throws Exception {
		// Port 0 asks for any free port; the URL below uses the port that the server reports.
		server = new OrderServer(0);
		server.start();
		System.setProperty("paysdk.orderid.url", "http://127.0.0.1:" + server.getPort() + "/api/request");
		activity = TestApp.start(TestApp.APP_ID, null);
		PaySDK.setChargePolicy(new ChargePoint[] {
				TestApp.chargePoint("P1", "2.00", true), TestApp.chargePoint("F1", "9.00", false) });
		// The init result is not checked here; the tests rely on the log and the callback.
		PaySDKApi.init(activity);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void serverOrderIsPaidWithTheServersOrderId() throws Exception {
		// With ORDER_NO set, the order comes from the server. The log check shows that the
		// callback data is form-encoded, so "level=2&coins" is sent as "level%3D2%26coins".
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P1", PayRequest.ORDER_NO, "cp-1",
				PayRequest.CALLBACK_DATA, "level=2&coins"), results);
		IPayResultCallback.ResultBean result = results.await(1);
		// Server order ids are S followed by digits.
		assertTrue(result.getOrderID().matches("S\\d+"));
		String log = TestApp.payLog();
		assertTrue(log.contains("fee_point_code=P1&merchant_order_id=cp-1&attach=level%3D2%26coins"));
		assertTrue(log.contains("SPay02 ==> orderid:" + result.getOrderID() + " fromServer:true chargepoint:P1"));
	}

	@Test
	public void unreachableOrderServerAnswers70001() throws Exception {
		// Binding a socket and then closing it leaves a port with nothing listening, so the
		// request cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("paysdk.orderid.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api/request");
		}
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P1", PayRequest.ORDER_NO, "cp-2"), results);
		IPayResultCallback.ResultBean result = results.await(1);
		assertEquals(70001, result.getDetailCode());
		assertEquals("", result.getOrderID());
		// With the default result dialog, the failure also shows as an alert whose message ends in
		// "(70001)".
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("(70001)"));
	}

	@Test
	public void financeChargeGoesOnWithAServerOrder() throws Exception {
		// With no ORDER_NO, a local order id is made. Because F1 is a finance point, a server
		// order is fetched with pay_type=5 and SPay04 reports it as the final order id.
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "F1"), results);
		String localOrder = results.await(1).getOrderID();
		// SPay04 can be written from another thread after the callback, so the log is polled until
		// it appears.
		String log = TestApp.payLogWith("SPay04");
		assertTrue(log.contains("Pay order info to server:pay_type=5&platform_type=1"));
		Matcher finalOrder = Pattern.compile("SPay04 ==> orderid:" + localOrder + " finalorderid:(S\\d+) ").matcher(log);
		assertTrue(finalOrder.find());
		assertTrue(log.contains("SPay03 ==> orderid:" + localOrder + " chargepoint:F1 price:9.00 paytype:0"));

		// With a server order from pay(), the finance charge goes on with it.
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "F1", PayRequest.ORDER_NO, "cp-3"), results);
		String serverOrder = results.await(2).getOrderID();
		assertTrue(TestApp.payLogWith("finalorderid:" + serverOrder).contains(
				"SPay04 ==> orderid:" + serverOrder + " finalorderid:" + serverOrder + " "));
		// The log snapshot comes from before the second pay. Splitting with limit -1 keeps
		// trailing empty parts, so n matches always give n+1 parts, even when a match ends the
		// text.
		assertEquals(1, log.split("pay_type=5", -1).length - 1);
	}

	@Test
	public void httpPostAnswersNullForAPathNotServed() throws Exception {
		String host = "http://127.0.0.1:" + server.getPort();
		HttpConnectWrapper http = new HttpConnectWrapper();
		// A served path answers JSON starting {"code":1, while a path the server does not serve
		// makes httpPost return null.
		assertTrue(http.httpPost(host + "/api/request", "app_id=A&fee_point_code=P1").startsWith("{\"code\":1,"));
		assertNull(http.httpPost(host + "/other", "app_id=A&fee_point_code=P1"));
	}
}
