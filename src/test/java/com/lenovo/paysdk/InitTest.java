/*
 * Checks that init returns true, logs the device id, channel and app id, and logs engine init
 * success, and that a second init adds nothing to Pay.log.
 */
package com.lenovo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
	@Test
	public void initReadsTheAppAndStartsTheEngineOnce() throws Exception {
		Activity activity = TestApp.start(TestApp.APP_ID, null);
		// The log reports the Android id as IMEI; with no channel meta-data the expected channel
		// is 0000.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertTrue(PaySDKApi.init(activity));
		String log = TestApp.payLog();
		assertTrue(log.contains("IMEI:a1b2c3d4 ChannelID:0000 openAppID:APP1"));
		assertTrue(log.contains("SPayInit ==> result:succ"));

		assertTrue(PaySDKApi.init(activity));
		assertEquals(log, TestApp.payLog());
	}
}
