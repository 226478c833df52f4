package com.norvelin.vassdk.callback;

import com.norvelin.vassdk.bean.VasUserInfo;

/** Stand-in for the channel SDK's login callback. */
public interface VasLoginCallback {
	void onSuccess(VasUserInfo data);

	void onCancel();

	void onFailed(String errorCode, String errorMessage);
}
