package com.obvator.mobilesdk.sdk.notification;

/**
 * Result of a push id report: the server's ok code (-1 when no answer could be read), its message
 * and the tags it keeps.
 */
public interface IReportNotificationListener {
	void onResult(int ok, String msg, String tags);
}
