package com.obvator.androidsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quicksdk.User;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import memberserver.MemberServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the member-server stand-in, points the plug-in at it and launches SupportActivity as
 * Android does (never destroyed: SDKWork.onDestroy ends the process by design).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
	protected MemberServer server;
	protected ActivityController<SupportActivity> controller;
	protected SupportActivity activity;

	@Before
	public void startHost() throws Exception {
		server = MemberServer.start(0);
		System.setProperty("yc.server", server.url());
		controller = Robolectric.buildActivity(SupportActivity.class).create().start().resume();
		activity = controller.get();
		settle();
	}

	@After
	public void stopHost() {
		settle();
		System.clearProperty("yc.server");
		System.clearProperty("vassdk.uid");
		System.clearProperty("vassdk.token");
		System.clearProperty("quicksdk.functions");
		server.stop();
	}

	/**
	 * Lets the plug-in's own background threads ("Thread-n") and the main looper finish, bounded.
	 */
	public static void settle() {
		int quiet = 0;
		for (int i = 0; i < 250 && quiet < 5; i++) {
			int before = ShadowLog.getLogs().size();
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			boolean working = Thread.getAllStackTraces().keySet().stream()
					.anyMatch(t -> t.isAlive() && t.getName().startsWith("Thread-"));
			quiet = !working && before == ShadowLog.getLogs().size() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
		}
	}

	/** Settles until the condition holds, bounded. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			settle();
		}
	}

	/** What the game received, as "object.method message". */
	public static List<String> gameMessages() {
		return logs("UnitySendMessage");
	}

	public static List<String> logs(String tag) {
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			list.add(item.msg);
		}
		return list;
	}

	/** The web view that a web dialog shows. */
	public static WebView webViewOf(Dialog dialog) {
		return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Sends a command URL ("domain/command?args") as the page would, and answers the script the page got back. */
	public static String pageCommand(WebView webView, String command) {
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "ycmobilesdk://" + command));
		return shadowOf(webView).getLastEvaluatedJavascript();
	}

	/** A fresh login: the channel's user of an earlier test is logged out first. */
	protected void login() {
		User.getInstance().logout(activity);
		activity.doLogin("");
		settle();
	}
}
