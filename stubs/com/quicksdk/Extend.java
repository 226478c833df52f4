package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.pptv.UserAdapter;

/**
 * Stand-in for QuickSDK's extended functions. The channel supports the function codes that the
 * system property "quicksdk.functions" lists (comma separated; none when unset). 107 switches
 * account: the channel login runs again, which UserAdapter reports as a switch while a user is
 * held.
 */
public class Extend {
	public static final int FUNC_SWITCH_ACCOUNT = 107;
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public boolean isFunctionSupported(int funcType) {
		for (String code : System.getProperty("quicksdk.functions", "").split(",")) {
			if (code.trim().equals(String.valueOf(funcType))) {
				return true;
			}
		}
		return false;
	}

	public void callFunction(Activity activity, int funcType) {
		Log.i("Extend", "callFunction " + funcType);
		if (isFunctionSupported(funcType) && funcType == FUNC_SWITCH_ACCOUNT) {
			UserAdapter.getInstance().login(activity);
		}
	}
}
