/*
 * Checks that a refused pay reports its detail code to the callback and, unless
 * DISPLAY_RESULT_DIALOG is false, shows an alert whose message ends in the code in parentheses.
 * setUp clears the charge policy, so the engine does not know P1 and pays it straight to an unpaid
 * result.
 */
package com.lenovo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.ehoo.app.PaySDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RefusalTest {
	private Activity activity;
	private final TestApp.Results results = new TestApp.Results();

	@Before
	public void setUp() {
		activity = TestApp.start(TestApp.APP_ID, null);
		PaySDK.setChargePolicy(null);
		PaySDKApi.init(activity);
	}

	private void assertRefused(int detailCode) {
		assertEquals(detailCode, results.last().getDetailCode());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("(" + detailCode + ")"));
		// The dialog is dismissed so it does not stay showing into the next pay.
		dialog.dismiss();
	}

	@Test
	public void payWithoutAChargePointIsRefused() {
		PaySDKApi.pay(activity, TestApp.request(), results);
		assertRefused(65537);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();

		PaySDKApi.pay(activity, TestApp.request(PayRequest.DISPLAY_RESULT_DIALOG, "false"), results);
		assertEquals(65537, results.last().getDetailCode());
		// With the dialog turned off, no new alert is made, so the latest is still the first one.
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void offlinePayIsRefusedWhenItNeedsTheNetwork() throws Exception {
		TestApp.goOffline(activity);
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P1", PayRequest.ORDER_NO, "cp-1"), results);
		// A pay with ORDER_NO needs the order server, so offline it is refused with 70003.
		assertRefused(70003);

		// One pay event (SPayInit) is held locally: a local order still pays offline, adding two.
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P1"), results);
		// The local order is answered as unpaid, detail code 1, even though the device is offline.
		assertEquals(1, results.await(2).getDetailCode());
		assertTrue(TestApp.payLog().contains("Local log count:1"));

		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P1"), results);
		// With three pay events now held locally, the next local pay is refused with 70002.
		assertRefused(70002);
	}
}
