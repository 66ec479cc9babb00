package com.lenovo.lps.reaper.sdk;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the analytics tracker (stubs/), a small working replacement: it keeps each event
 * as one line of a local log on the device (analytics_events.log in the app's files folder).
 * With no analytics server here, nothing uploads that log.
 */
public class AnalyticsTracker
{
	private static final String LOCAL_LOG = "analytics_events.log";
	private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
	private Context context;

	public static AnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	/** The local log, or null before initialize. */
	public File getLocalLog() {
		return context == null ? null : new File(context.getFilesDir(), LOCAL_LOG);
	}

	/** Appends "category|action|label|value|{key=value, ...}"; nothing before initialize. */
	public synchronized void trackEvent(String category, String action, String label, int value, ParamMap params) {
		File log = getLocalLog();
		if (log == null)
			return;
		try (FileWriter writer = new FileWriter(log, true)) {
			writer.write(category + "|" + action + "|" + label + "|" + value + "|" + params + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
