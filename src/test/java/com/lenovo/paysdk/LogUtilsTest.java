/*
 * Checks that each LogUtils level writes one system log entry at the matching Android priority and
 * one line to Pay.log.
 */
package com.lenovo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
	@Test
	public void eachLevelGoesToTheSystemLogAndToPayLog() throws Exception {
		LogUtils.v("paytest", "verbose line");
		LogUtils.i("paytest", "info line");
		LogUtils.w("paytest", "warning line");
		LogUtils.e("paytest", "error line");

		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("paytest");
		assertEquals(4, items.size());
		int[] levels = { Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR };
		for (int i = 0; i < levels.length; i++)
			assertEquals(levels[i], items.get(i).type);
		// Lines are split on CRLF and take the form "yyyy-MM-dd HH:mm:ss|tag| message"; four calls
		// must give exactly four lines, so Pay.log holds nothing else at this point.
		String[] lines = TestApp.payLog().split("\r\n");
		assertEquals(4, lines.length);
		assertTrue(lines[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|paytest\\| verbose line"));
		assertTrue(lines[3].endsWith("|paytest| error line"));
	}
}
