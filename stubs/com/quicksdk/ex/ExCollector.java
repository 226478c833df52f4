package com.quicksdk.ex;

import android.util.Log;

/** Stand-in for QuickSDK's error collector: errors are logged, as no report server is here. */
public class ExCollector {
	public static void reportError(Throwable e, ExNode node) {
		Log.e("ExCollector", node + ": " + e);
	}
}
