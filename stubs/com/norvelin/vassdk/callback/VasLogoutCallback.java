package com.norvelin.vassdk.callback;

/** Stand-in for the channel SDK's logout callback. */
public interface VasLogoutCallback {
	void onSuccess();

	void onFailed(String errorCode, String errorMessage);
}
