package com.sina.weibo.sdk;

import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;

/** Stand-in for the Weibo SDK's entry point (the Weibo app cannot be had here). */
public class WbSdk {
	private static AuthInfo authInfo;

	public static void install(Context context, AuthInfo info) {
		authInfo = info;
		Log.i("WbSdk", "install " + info.getAppKey());
	}

	public static boolean isInstalled() {
		return authInfo != null;
	}
}
