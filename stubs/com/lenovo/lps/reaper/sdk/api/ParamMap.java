package com.lenovo.lps.reaper.sdk.api;

import java.util.LinkedHashMap;

/**
 * Stand-in for the analytics tracker's event parameters (stubs/): holds the pairs in the order
 * they were put.
 */
public class ParamMap
{
	private final LinkedHashMap<String, String> extras = new LinkedHashMap<String, String>();

	public void putExtra(String key, String value) {
		extras.put(key, value);
	}

	@Override
	public String toString() {
		return extras.toString();
	}
}
