/*
 * Checks what SupportActivity sets up during HostTestBase's launch and how lifecycle events reach
 * the channel, read from the log tags each part writes. It also covers the battery broadcast, a
 * second launch brought to the front, the application's foreground flag and clearing
 * notifications.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obvator.androidsupport.notification.NotificationConnector;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartLifecycleTest extends HostTestBase {

	@Test
	public void startInitialisesEveryPartAndHandsTheStartLogToTheGame() throws Exception {
		assertTrue(logs("SDKWork").contains("初始化成功"));
		assertTrue(logs("channel.pptv").contains("onCreate"));
		assertTrue(logs("GCloudVoiceEngine").get(0).startsWith("init"));
		assertEquals("install 1234567890", logs("WbSdk").get(0));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification channel id is CHANNEL_PREFIX followed by 1.
		assertNotNull(nm.getNotificationChannel(NotificationConnector.CHANNEL_PREFIX + 1));
		String log = gameMessages().stream().filter(m -> m.startsWith("GameWorld.SendHttpLog ")).findFirst().get();
		assertTrue(log, log.startsWith("GameWorld.SendHttpLog http://stat.example/stat.ashx?cmd=app_st&cpsid=101&n=com.prinotro.smsy.guopan"));
		// s is the screen size as width*height, URL-encoded; did is the value of showmeyourmoney()
		// and ch ends the query.
		assertTrue(log, log.contains("&s=" + URLEncoder.encode(DeviceInfoUtil.getScreenWidth(activity) + "*"
				+ DeviceInfoUtil.getScreenHeight(activity), "UTF-8")));
		assertTrue(log, log.contains("&did=" + activity.showmeyourmoney() + "&") && log.endsWith("&ch=pptv"));

		// Battery is level over scale as a percentage: 30 of 60 gives 50.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
		settle();
		assertEquals(50, activity.GetBattery());
	}

	@Test
	public void broughtToFrontOutsideUcfStartsNormally() {
		SupportActivity second = Robolectric.buildActivity(SupportActivity.class,
				new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().start().get();
		// A FLAG_ACTIVITY_BROUGHT_TO_FRONT launch here isn't treated as a repeat create, so the
		// second activity runs and isn't finished.
		assertFalse(second.mRepeatCreate);
		assertFalse(second.isFinishing());
	}

	@Test
	public void lifecycleReachesTheChannelAndForegroundFollowsResume() {
		SupportApplication app = (SupportApplication) activity.getApplication();
		assertTrue(app.isApplicationForground());
		// Pausing clears the application's foreground flag and resuming sets it again.
		controller.pause();
		assertFalse(app.isApplicationForground());
		controller.stop().restart().start().resume();
		controller.newIntent(new Intent("x"));
		activity.onActivityResult(1, 0, new Intent());
		assertTrue(app.isApplicationForground());
		// Each forwarded callback is logged under "channel.pptv"; joining the lines lets each step
		// be searched for in one string.
		String lifecycle = String.join(",", logs("channel.pptv"));
		for (String step : new String[] { "onStart", "onPause", "onStop", "onRestart", "onResume", "onNewIntent", "onActivityResult" }) {
			assertTrue(lifecycle, lifecycle.contains(step));
		}
	}

	@Test
	public void pushCleanRemovesShownNotifications() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// clean also removes a notification it didn't post, id 7 on channel "game_1", leaving
		// none.
		nm.notify(7, new Notification.Builder(activity, "game_1").setSmallIcon(android.R.drawable.ic_dialog_info).build());
		NotificationConnector.clean(activity);
		assertEquals(0, shadowOf(nm).size());
	}
}
