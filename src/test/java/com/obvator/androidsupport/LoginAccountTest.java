/*
 * Drives the activity's login flow end to end: a channel login, verification by the MemberServer
 * that HostTestBase starts, and the callback strings the game receives. Each test reads the
 * outcome from log tags, where "VasSDK" lines record what the channel was asked and
 * "UnitySendMessage" lines record game messages, and from fields on the activity. The channel's
 * uid and token come from system properties, which stopHost clears after each test.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginAccountTest extends HostTestBase {

	/**
	 * Counts channel login runs by the VasSDK log lines that begin with "login ", so a first login
	 * plus one retry gives 2.
	 */
	private int channelLogins() {
		return (int) logs("VasSDK").stream().filter(m -> m.startsWith("login ")).count();
	}

	@Test
	public void loginIsVerifiedByTheMemberServerAndHandedToTheGame() throws Exception {
		System.setProperty("vassdk.uid", "u42");
		System.setProperty("vassdk.token", "t42");
		login();
		// On failure the message shows the SDKWork log and the server's requests; the expected uid
		// is the channel uid u42 with the channel prefix, and did must match the activity's own
		// device id.
		assertTrue(logs("SDKWork") + "" + server.requests, gameMessages().contains("GameWorld.CallluaCallBack loginCallBack|{\"ok\":0,\"uid\":\"pptv_u42\",\"did\":\""
				+ activity.getDid(activity) + "\"}"));
		assertEquals("u42", activity.m_uid);
		assertEquals("u42", activity.getUserAccount());
		assertEquals("pptv_u42", activity.result_uid);
		// The token passed on wraps the channel token: t42 becomes "token=t42&pfId=1&spfId=0".
		assertTrue(activity.m_result.contains("\"Token\":\"token=t42&pfId=1&spfId=0\""));
		assertTrue(server.requests.get(0).startsWith("q=3auth&did=" + activity.getDid(activity) + "&ch=pptv&cpsid=101 "));
	}

	@Test
	public void failedVerifyRunsTheChannelLoginAgain() {
		System.setProperty("vassdk.uid", "u7");
		// An empty token makes the server reply ok 1 with "token missing"; the game receives that
		// reply and a second channel login follows.
		System.setProperty("vassdk.token", "");
		login();
		assertTrue(gameMessages().contains("GameWorld.CallluaCallBack loginCallBack|{\"ok\":1,\"msg\":\"token missing\"}"));
		// the channel still holds the user, so the second login comes back as a switch
		assertEquals(2, channelLogins());
		assertTrue(gameMessages().contains("GameWorld.CallluaCallBack toLoginView|1"));
		assertEquals("", activity.result_uid);
	}

	@Test
	public void okFiveStaysAndAnErrorStatusToastsAndLogsInAgain() {
		// With no channel user behind it, the reply is ok 5 "no account"; that status goes to the
		// game and starts no channel login.
		activity.OnLoginCallBack("pptv", "{\"Token\":\"t\"}");
		settle();
		assertTrue(logs("SDKWork") + "" + server.requests, gameMessages().contains("GameWorld.CallluaCallBack loginCallBack|{\"ok\":5,\"msg\":\"no account\"}"));
		assertEquals(0, channelLogins());

		// Unparseable JSON instead ends in a short toast and at least one more channel login.
		activity.OnLoginCallBack("pptv", "{bad");
		settle();
		assertEquals("登陆验证失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertTrue(logs("VasSDK") + "" + gameMessages(), channelLogins() >= 1);
	}

	@Test
	public void loginViewAndCancelStartTheChannelLogin() {
		// showLoginView and OnLoginCancelCallBack each start one channel login, hence 2.
		activity.showLoginView();
		settle();
		activity.OnLoginCancelCallBack();
		settle();
		assertEquals(2, channelLogins());
	}

	@Test
	public void changeAccountWithoutSwitchLogsOutOnce() {
		login();
		assertTrue(activity.hasLogout());
		assertEquals(false, activity.hasChangeAccount());
		// Existing toLoginView|2 messages are counted first so that only the one ChangeAccount
		// adds is checked.
		int before = Collections.frequency(gameMessages(), "GameWorld.CallluaCallBack toLoginView|2");
		activity.ChangeAccount();
		settle();
		assertEquals(before + 1, Collections.frequency(gameMessages(), "GameWorld.CallluaCallBack toLoginView|2"));
	}

	@Test
	public void switchAccountWhenTheChannelSupportsIt() {
		login();
		// Function id 107 in quicksdk.functions turns hasChangeAccount on; with the property
		// cleared, advanceFeatures 107 adds no message.
		System.setProperty("quicksdk.functions", "107");
		assertTrue(activity.hasChangeAccount());
		activity.ChangeAccount();
		settle();
		assertEquals(1, Collections.frequency(gameMessages(), "GameWorld.CallluaCallBack toLoginView|1"));
		activity.doLogin("");
		settle();
		activity.advanceFeatures("{\"funcType\":107}");
		settle();
		// doLogin and advanceFeatures together add two more toLoginView|1 messages to the one
		// ChangeAccount sent: 1 + 2 = 3.
		assertEquals(3, Collections.frequency(gameMessages(), "GameWorld.CallluaCallBack toLoginView|1"));
		System.clearProperty("quicksdk.functions");
		activity.advanceFeatures("{\"funcType\":107}");
		settle();
		assertEquals(3, Collections.frequency(gameMessages(), "GameWorld.CallluaCallBack toLoginView|1"));
	}
}
