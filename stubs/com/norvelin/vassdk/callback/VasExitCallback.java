package com.norvelin.vassdk.callback;

/** Stand-in for the channel SDK's exit callback. */
public interface VasExitCallback {
	void onSuccess();

	void onFailed(String errorCode, String errorMessage);
}
