package com.quicksdk.notifier;

/** Stand-in for QuickSDK's init notifier. */
public interface InitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
