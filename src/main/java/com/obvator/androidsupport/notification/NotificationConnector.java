/*
 * Creates the game's notification channel and clears shown notifications, both through the system
 * NotificationManager.
 */
package com.obvator.androidsupport.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The game's local notifications: one notification channel per app id.
 */
public class NotificationConnector {
	public static final String CHANNEL_PREFIX = "game_";

	public static void init(Activity act, int appId) {
		// Notification channels exist only from Android 8.0 (API 26), and earlier versions skip
		// creation; app id 7 gives the channel id "game_7".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_PREFIX + appId, "Game",
					NotificationManager.IMPORTANCE_DEFAULT);
			manager(act).createNotificationChannel(channel);
		}
	}

	// removes the notifications the game has shown
	public static void clean(Activity act) {
		manager(act).cancelAll();
	}

	private static NotificationManager manager(Activity act) {
		return (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
