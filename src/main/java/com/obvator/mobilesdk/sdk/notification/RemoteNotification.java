/*
 * Starts a background request that reports a notification ID, tagged with the calling app's
 * package name, and hands the server's reply to the given listener.
 */
package com.obvator.mobilesdk.sdk.notification;

import android.content.Context;

public class RemoteNotification {
	private static Context _context;
	
	public static void reportNotificationID(Context context,String userID,String sessionID,String vendor,String notificationID,
			String server,String tags,IReportNotificationListener listener)
	{
		ReportNotificatonIDAPI api=new ReportNotificatonIDAPI(userID,sessionID,context.getPackageName(),notificationID,vendor,tags,server);
		api.setListener(listener);
		api.execute();
	}
}
