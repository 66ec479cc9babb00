/*
 * Sets up the app side for the tests. start writes the app id and channel into Robolectric's
 * package meta-data and then launches a plain Activity, so a later init reads them. Helpers build
 * charge points and PayRequests, and read Pay.log and the analytics log from their files. Results
 * collects callbacks, which can arrive on another thread.
 */
package com.lenovo.paysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.ehoo.app.ChargePoint;
import com.ehoo.app.SmsInfo;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests do as an app: its manifest meta-data, its Activity, its network and callback. */
final class TestApp {
	static final String APP_ID = "APP1";

	/**
	 * A null app id or channel leaves its key out. The new bundle replaces any earlier one, so
	 * settings from one start do not carry into the next.
	 */
	static Activity start(String appId, String channel) {
		Context app = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		if (appId != null)
			metaData.putString("lenovo.open.appid", appId);
		if (channel != null)
			metaData.putString("paysdk.channel", channel);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void goOffline(Context context) {
		// With no active network, getActiveNetworkInfo returns null.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static ChargePoint chargePoint(String id, String price, boolean isSms, SmsInfo... sms) {
		ChargePoint cp = new ChargePoint();
		cp.ChargePointID = id;
		cp.ChargePrice = price;
		cp.IsSms = isSms;
		cp.ChargeSms = sms;
		return cp;
	}

	/**
	 * Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException when the last
	 * key is read.
	 */
	static PayRequest request(String... keysAndValues) {
		PayRequest request = new PayRequest();
		for (int i = 0; i < keysAndValues.length; i += 2)
			request.addParam(keysAndValues[i], keysAndValues[i + 1]);
		return request;
	}

	/** Pay.log at the external storage root, "" when not written. */
	static String payLog() throws IOException {
		return read(new File(Environment.getExternalStorageDirectory(), "Pay.log"));
	}

	/** Pay.log once it holds the text, as written by another thread. */
	static String payLogWith(String text) throws IOException, InterruptedException {
		// Polls up to 1000 times, 10 ms apart, for about 10 seconds. After that it returns the log
		// anyway, so the caller must still check for the text.
		for (int i = 0; i < 1000 && !payLog().contains(text); i++)
			Thread.sleep(10);
		return payLog();
	}

	/** The analytics events held on the device. */
	static String analyticsLog() throws IOException {
		return read(AnalyticsTracker.getInstance().getLocalLog());
	}

	private static String read(File file) throws IOException {
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** The app's callback; await runs the main looper until the next result arrives. */
	static class Results extends IPayResultCallback {
		private final List<ResultBean> results = new ArrayList<ResultBean>();

		@Override
		public synchronized void onPayResult(ResultBean result) {
			results.add(result);
		}

		synchronized int count() {
			return results.size();
		}

		synchronized ResultBean last() {
			return results.isEmpty() ? null : results.get(results.size() - 1);
		}

		ResultBean await(int count) throws InterruptedException {
			// Each round idles the main looper so that posted callbacks run, then sleeps 10 ms. If
			// fewer than count results arrive within about 10 seconds, it gives null; otherwise it
			// gives the last result, which need not be the count-th.
			for (int i = 0; i < 1000 && count() < count; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			return count() < count ? null : last();
		}
	}
}
