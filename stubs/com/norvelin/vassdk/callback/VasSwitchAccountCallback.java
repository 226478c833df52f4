package com.norvelin.vassdk.callback;

import com.norvelin.vassdk.bean.VasUserInfo;

/** Stand-in for the channel SDK's switch-account callback. */
public interface VasSwitchAccountCallback {
	void onSuccess(VasUserInfo data);

	void onCancel();

	void onFailed(String errorCode, String errorMessage);
}
