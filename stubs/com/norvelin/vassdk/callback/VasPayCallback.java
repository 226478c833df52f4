package com.norvelin.vassdk.callback;

/** Stand-in for the channel SDK's pay callback. */
public interface VasPayCallback {
	void onSuccess(String orderId, String cpOrderId, String extrasParams);

	void onCancel(String orderId);

	void onFailed(String orderId, String errorCode, String errorMessage);
}
