/*
 * Plain JUnit, without Robolectric, checking PayRequest's lookups by key and its result-dialog
 * flag.
 */
package com.lenovo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PayRequestTest {
	@Test
	public void parametersComeBackByKey() {
		// A null value reads back as "", a null key is accepted without an exception, and the
		// integer 3 comes back as "3".
		PayRequest request = TestApp.request(PayRequest.CHARGE_POINT, "P1", PayRequest.ORDER_NO, null);
		request.addParam(null, "ignored");
		request.addParam("Count", 3);
		assertEquals("P1", request.getChargePoint());
		assertEquals("", request.getOrderNo());
		assertEquals("", request.getCallbackData());
		assertEquals("3", request.getParamData("Count"));
	}

	@Test
	public void resultDialogIsShownUnlessSetOtherwise() {
		// The flag is true when unset and for "TRUE" in any case; any other text, even "yes",
		// gives false.
		assertTrue(new PayRequest().getDisplayResultDialog());
		assertTrue(TestApp.request(PayRequest.DISPLAY_RESULT_DIALOG, "TRUE").getDisplayResultDialog());
		assertFalse(TestApp.request(PayRequest.DISPLAY_RESULT_DIALOG, "false").getDisplayResultDialog());
		assertFalse(TestApp.request(PayRequest.DISPLAY_RESULT_DIALOG, "yes").getDisplayResultDialog());
	}
}
