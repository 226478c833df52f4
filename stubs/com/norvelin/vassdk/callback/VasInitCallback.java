package com.norvelin.vassdk.callback;

/** Stand-in for the channel SDK's init callback. */
public interface VasInitCallback {
	void onSuccess();

	void onFailed(String errorCode, String errorMessage);
}
