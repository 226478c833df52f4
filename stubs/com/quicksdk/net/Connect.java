package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/**
 * Stand-in for QuickSDK's login check: it hands the channel's user to the notifier, and fails it
 * when the user has no uid.
 */
public class Connect {
	private static final Connect instance = new Connect();

	public static Connect getInstance() {
		return instance;
	}

	public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
		if (TextUtils.isEmpty(userInfo.getUID())) {
			notifier.onFailed("user has no uid", "");
		} else {
			notifier.onSuccess(userInfo);
		}
	}

	public void login(Activity activity, UserInfo userInfo, SwitchAccountNotifier notifier) {
		if (TextUtils.isEmpty(userInfo.getUID())) {
			notifier.onFailed("user has no uid", "");
		} else {
			notifier.onSuccess(userInfo);
		}
	}
}
