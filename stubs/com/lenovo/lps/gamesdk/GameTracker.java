package com.lenovo.lps.gamesdk;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the game analytics helpers (stubs/): counts the pay events that the analytics
 * tracker holds in its local log.
 */
public class GameTracker
{
	public static class Util
	{
		private static final String PAY_CATEGORY = "SPayEvent|";

		public static int countLocalPayActionLog() {
			File log = AnalyticsTracker.getInstance().getLocalLog();
			if (log == null || !log.exists())
				return 0;
			int count = 0;
			try {
				for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
					if (line.startsWith(PAY_CATEGORY))
						count++;
				}
			} catch (IOException e) {
				return 0;
			}
			return count;
		}
	}
}
