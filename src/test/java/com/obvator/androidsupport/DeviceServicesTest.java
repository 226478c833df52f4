/*
 * Exercises SupportActivity through HostTestBase's running activity, member server and captured
 * game messages. Each message is recorded as "GameWorld.<method> <argument>" or "IPlugin.OnMessage
 * ..." text. Results that arrive asynchronously are awaited with waitFor or settle before the
 * asserts, and tests that need an account call login first.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;

public class DeviceServicesTest extends HostTestBase {

	private String lastStatUrl() {
		List<String> messages = gameMessages();
		// Scans from the newest message back, so the latest SendHttpLog URL wins; with none logged
		// it returns "".
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (messages.get(i).startsWith("GameWorld.SendHttpLog ")) {
				return messages.get(i).substring("GameWorld.SendHttpLog ".length());
			}
		}
		return "";
	}

	@Test
	public void pushIdIsReportedAndTheResultReachesTheGame() {
		assertTrue(activity.ReportNotification("{\"userID\":\"u1\",\"sessionID\":\"s1\",\"vendor\":\"jpush\",\"notificationID\":\"c1\",\"server\":\"3\",\"tags\":\"vip\"}"));
		waitFor(() -> gameMessages().contains("GameWorld.CallluaCallBack reportNotificationCallBack|0;vip"));
		assertTrue(gameMessages().contains("GameWorld.CallluaCallBack reportNotificationCallBack|0;vip"));
		// The push fields map onto the server's query in this order: userID to uid, sessionID to
		// sid, notificationID to cid, vendor to pushtype, tags to tag, server to server.
		assertTrue(server.requests.get(0).startsWith("q=pbid&uid=u1&sid=s1&cid=c1&os=2&pg=com.prinotro.smsy.guopan&pushtype=jpush&tag=vip&server=3"));
		// With only userID set, the other fields go as empty strings and the server answers ok 1
		// with no tags, shown as "null".
		assertTrue(activity.ReportNotification("{\"userID\":\"u1\"}"));
		waitFor(() -> gameMessages().contains("GameWorld.CallluaCallBack reportNotificationCallBack|1;null"));
		assertTrue(gameMessages().contains("GameWorld.CallluaCallBack reportNotificationCallBack|1;null"));
		// Malformed JSON fails at parse time and returns false with no callback.
		assertFalse(activity.ReportNotification("{bad"));
		// Non-ASCII tags must survive the round trip to the server and back unchanged.
		assertTrue(activity.ReportNotification("{\"userID\":\"u1\",\"notificationID\":\"c1\",\"tags\":\"会员 vip\"}"));
		waitFor(() -> gameMessages().contains("GameWorld.CallluaCallBack reportNotificationCallBack|0;会员 vip"));
		assertTrue(gameMessages().contains("GameWorld.CallluaCallBack reportNotificationCallBack|0;会员 vip"));
	}

	@Test
	public void deviceFactsComeFromTheManifestAndTheDevice() {
		for (String type : new String[] { "name", "model", "screen", "os", "net", "mac", "op", "imei", "loc" }) {
			assertTrue(type, activity.getDeviceInfo(type) != null);
		}
		// The "did" fact equals showmeyourmoney, the same id getDid gives below.
		assertEquals(activity.showmeyourmoney(), activity.getDeviceInfo("did"));
		assertEquals("com.prinotro.smsy.guopan", activity.getDeviceInfo("name"));
		assertEquals("Android_" + android.os.Build.VERSION.RELEASE, activity.getDeviceInfo("os"));
		// The same environment is "mobile" here but "3G" from getNetworkType, so the two use
		// different labels.
		assertEquals("mobile", activity.getDeviceInfo("net"));
		assertEquals("0_0", activity.getDeviceInfo("loc"));
		// An unknown type gives "" instead of null.
		assertEquals("", activity.getDeviceInfo("nothing"));
		assertEquals("3G", activity.getNetworkType());
		assertEquals(101, activity.getCpsChannel());
		assertEquals("101", activity.GetReYunSDKChannel());
		assertEquals("pptv", activity.getLoginChannel());
		assertEquals("1001", ((SupportApplication) activity.getApplication()).GetYvSDKAppid());
		assertEquals(activity.showmeyourmoney(), activity.getDid(activity));
		login();
		// The account only exists after login, and it equals the uid the login stored.
		assertEquals(activity.m_uid, activity.getUserAccount());
		assertFalse(activity.getUserAccount().isEmpty());
	}

	@Test
	public void statisticsHandTheGameStatUrls() {
		assertEquals(activity.showmeyourmoney(), activity.GetReYunSDKID());
		activity.RegisterReYunSDK("app-key");
		activity.LoginReYunSDK("u5");
		// The login URL carries cmd, then cpsid 101 as getCpsChannel returns, and ends with the
		// login channel and the uid.
		assertTrue(lastStatUrl(), lastStatUrl().startsWith("http://stat.example/stat.ashx?cmd=app_login&cpsid=101&"));
		assertTrue(lastStatUrl().endsWith("&ch=pptv&uid=u5"));
		activity.PostInfoReYunLogin("u6");
		assertTrue(lastStatUrl().endsWith("&uid=u6"));
		activity.PostInfoReYunRegister("u7");
		assertTrue(lastStatUrl(), lastStatUrl().startsWith("http://stat.example/stat.ashx?cmd=app_reg&") && lastStatUrl().endsWith("&uid=u7"));
	}

	@Test
	public void activationAnswersWithTheServersVerdict() {
		activity.doAccountActive("C1");
		settle();
		// Without a logged-in account the server refuses with ok 1.
		assertTrue(gameMessages().contains("GameWorld.CallluaCallBack activeCallBack|{\"ok\":1,\"msg\":\"code and account needed\"}"));
		login();
		activity.doAccountActive("C2");
		settle();
		assertTrue(gameMessages().toString(), gameMessages().contains("GameWorld.CallluaCallBack activeCallBack|{\"ok\":0,\"uid\":\"" + activity.m_uid
				+ "\",\"code\":\"C2\",\"msg\":\"activated\"}"));
		// the code reaches the server as typed
		activity.doAccountActive("Ab+C9=");
		settle();
		assertTrue(gameMessages().toString(), gameMessages().stream().anyMatch(m -> m.contains("\"code\":\"Ab+C9=\"")));
	}

	@Test
	public void powerReportsFollowTheSwitch() {
		// Battery broadcasts reach the game only while the power switch is on.
		activity.onPowerStateChange(true);
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
		settle();
		assertTrue(gameMessages().contains("IPlugin.OnMessage GetPower,50,100"));
		assertEquals(50, activity.GetBattery());
		activity.onPowerStateChange(false);
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 100));
		settle();
		assertFalse(gameMessages().contains("IPlugin.OnMessage GetPower,40,100"));
	}

	@Test
	public void brightness() {
		activity.startAutoBrightness();
		assertTrue(activity.isAutoBrightness());
		activity.stopAutoBrightness();
		assertFalse(activity.isAutoBrightness());
		activity.setScreenBrightness(128);
		settle();
		// The brightness read back may differ from 128 by one.
		assertTrue(Math.abs(activity.getScreenBrightness() - 128) <= 1);
	}

	@Test
	public void utilities() {
		assertTrue(activity.isRoot() == 0 || activity.isRoot() == 1);
		assertEquals(1, activity.isInstalledPackage("com.prinotro.smsy.guopan"));
		assertEquals(0, activity.isInstalledPackage("com.example.none"));
		String did = activity.showmeyourmoney();
		// After this clear, whoisyourdaddy is "" and the next showmeyourmoney makes a new 32-digit
		// lowercase hex id that later calls repeat; whoisyourdaddy then gives 8 uppercase hex
		// digits.
		activity.getSharedPreferences("fff", Context.MODE_PRIVATE).edit().clear().commit();
		assertEquals("", activity.whoisyourdaddy());
		String fresh = activity.showmeyourmoney();
		assertNotEquals(did, fresh);
		assertTrue(fresh.matches("[0-9a-f]{32}"));
		assertEquals(fresh, activity.showmeyourmoney());
		assertTrue(activity.whoisyourdaddy().matches("[0-9A-F]{8}"));
	}
}
