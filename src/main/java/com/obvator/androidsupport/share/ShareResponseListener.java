package com.obvator.androidsupport.share;

/**
 * Receives the outcome of one share; the exception is null when the SDK gives none.
 */
public interface ShareResponseListener {
	void shareResponse(boolean isSuccess, Exception ex);
}
