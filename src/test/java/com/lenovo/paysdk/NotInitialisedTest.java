/*
 * Checks that pay answers detail code 65536 both before any init succeeds and after an init that
 * runs with no app id in the manifest.
 */
package com.lenovo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotInitialisedTest {
	@Test
	public void payIsRefusedUntilInitReadsAnAppId() throws Exception {
		Activity activity = TestApp.start(null, null);
		TestApp.Results results = new TestApp.Results();
		// init(null) returns false, so the pay below runs with no init done.
		assertFalse(PaySDKApi.init(null));
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P1"), results);
		assertEquals(65536, results.last().getDetailCode());

		// With no app id, init still returns true but the engine reports fail, and pay stays
		// refused.
		assertTrue(PaySDKApi.init(activity));
		assertTrue(TestApp.payLog().contains("SPayInit ==> result:fail"));
		PaySDKApi.pay(activity, TestApp.request(PayRequest.CHARGE_POINT, "P1"), results);
		assertEquals(2, results.count());
		assertEquals(65536, results.last().getDetailCode());
	}
}
