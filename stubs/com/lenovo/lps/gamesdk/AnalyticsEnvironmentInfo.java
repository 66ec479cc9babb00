package com.lenovo.lps.gamesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

/**
 * Stand-in for the analytics environment (stubs/): the device's Android id and the app's
 * sub-channel (manifest meta-data "paysdk.channel"), read from the context that the analytics
 * tracker was initialised with.
 */
public class AnalyticsEnvironmentInfo
{
	public static String getDeviceId() {
		Context context = AnalyticsTracker.getInstance().getContext();
		if (context == null)
			return null;
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getSubChannel() {
		Context context = AnalyticsTracker.getInstance().getContext();
		if (context == null)
			return null;
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString("paysdk.channel");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
