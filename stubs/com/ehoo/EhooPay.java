package com.ehoo;

import android.content.Context;

/**
 * Stand-in for the billing engine's exit and sound settings (stubs/). It has no exit screen of
 * its own, so exit answers false and the app goes on with its own exit; music stays enabled.
 */
public class EhooPay
{
	public static boolean exit(Context context, OnExitListener listener) {
		return false;
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
