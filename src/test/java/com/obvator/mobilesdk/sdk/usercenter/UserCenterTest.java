package com.obvator.mobilesdk.sdk.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.webkit.WebView;

import com.obvator.androidsupport.HostTestBase;
import com.obvator.mobilesdk.sdk.webview.WebDialog;
import com.obvator.mobilesdk.sdk.webview.WebPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserCenterTest extends HostTestBase {
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void initUserCenter() throws Exception {
		UserCenter.init(Uri.parse("http://127.0.0.1/login"), "app1", "1.0", "dev1", "zh", activity, 600, 400, null);
		UserCenter.getInstance().setListener(new UserCenter.IUserCenterListener() {
			@Override
			public void afterLogin(String userID, String sessionKey) {
				heard.add("login " + userID + " " + sessionKey);
			}

			@Override
			public void afterLogout() {
				heard.add("logout");
			}
		});
	}

	@After
	public void closePages() {
		settle();
		// Every shown dialog is dismissed so that a page or progress dialog left open can't answer
		// a later test's getLatestDialog; settling before and after lets pending callbacks finish.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		settle();
	}

	private WebView loginView() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WebDialog && dialog.isShowing());
		return webViewOf(dialog);
	}

	private static String command(WebView webView, String command) {
		return pageCommand(webView, "yc.mobilesdk.usercenter/" + command);
	}

	@Test
	public void webLoginSavesTheAccountAndAutoLoginUsesIt() {
		UserCenter.getInstance().autoLogin(activity);
		WebView web = loginView();
		assertEquals("http://127.0.0.1/login", shadowOf(web).getLastLoadedUrl());
		// A full login with sid is answered with code 6240 and tells the listener uid u1 and
		// session s1.
		assertTrue(command(web, "login?uid=u1&token=t1&loginname=Ann&sid=s1").contains(",6240,"));
		assertEquals(Arrays.asList("login u1 s1"), heard);
		assertTrue(command(web, "currentaccount").contains("\"account\":{\"uid\":\"u1\",\"token\":\"t1\",\"sid\":\"s1\"}"));
		assertTrue(command(web, "appinfo").contains("\"appid\":\"app1\""));
		// Without sid the account is saved but the listener isn't called, so heard keeps one
		// entry.
		command(web, "login?uid=u2&token=t2&loginname=Bob");
		assertEquals(1, heard.size());
		// With no token the command is answered with 923752 and u3 isn't saved.
		assertTrue(command(web, "login?uid=u3&loginname=Cy").contains(",923752,"));
		String all = command(web, "getallaccounts");
		// Accounts are listed most recent first: u2, logged in last, comes before u1.
		assertTrue(all, all.indexOf("\"uid\":\"u2\"") < all.indexOf("\"uid\":\"u1\"") && !all.contains("u3"));
		ShadowDialog.getLatestDialog().dismiss();
		settle();

		UserCenter.getInstance().autoLogin(activity);
		// Auto-login is on with u2 saved, so a progress dialog shows instead of the page while the
		// server checks the account.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitFor(() -> heard.size() == 2);
		// Only the prefix is compared because the session key comes from the server.
		assertEquals("login u2 ", heard.get(1).substring(0, 9));
		assertEquals("u2", UserCenterPersistent.loadAccounts(activity).getFirst().getUserID());
		assertTrue(server.requests.get(0).startsWith("q=autologin {\"uid\":\"u2\",\"token\":\"t2\",\"appinfo\":{\"appid\":\"app1\""));
	}

	@Test
	public void autoLoginCancelledWithBackCanStartAgain() {
		UserCenterPersistent.saveAccounts(activity, Arrays.asList(new Account("u4", "t4", "Dee")));
		UserCenterPersistent.saveIsEnableAutoLogin(activity, true);
		UserCenter.getInstance().autoLogin(activity);
		// Cancelling the progress dialog, as the back key would, still lets a second autoLogin
		// run, and both attempts are heard.
		ShadowDialog.getLatestDialog().cancel();
		UserCenter.getInstance().autoLogin(activity);
		waitFor(() -> heard.size() == 2);
		assertEquals(2, heard.size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void accountsCanBeRemovedAndLogoutStopsAutoLogin() {
		UserCenter.getInstance().showLoginWebView(activity);
		WebView web = loginView();
		// autologin=false turns the saved flag off; the next login without it turns the flag back
		// on.
		command(web, "login?uid=u1&token=t1&loginname=Ann&autologin=false");
		assertFalse(UserCenterPersistent.getIsEnableAutoLogin(activity));
		command(web, "login?uid=u2&token=t2&loginname=Bob");
		assertTrue(UserCenterPersistent.getIsEnableAutoLogin(activity));
		// removeaccount without uid answers 923752; with a uid it removes that account, leaving
		// one.
		assertTrue(command(web, "removeaccount").contains(",923752,"));
		assertTrue(command(web, "removeaccount?uid=u2").contains(",6240,"));
		assertEquals(1, UserCenterPersistent.loadAccounts(activity).size());
		assertTrue(command(web, "logout").contains(",6240,"));
		assertEquals(Arrays.asList("logout"), heard);
		assertFalse(UserCenterPersistent.getIsEnableAutoLogin(activity));
		// After logout there is no current account, so the reply ends with null data.
		assertTrue(command(web, "currentaccount").endsWith("\"success\",null)"));

		// Error code -2 on the page's own URL replaces it with the bundled load-failed page.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "lookup", "http://127.0.0.1/login");
		assertEquals("file:///android_asset/yc_usecenter_webpage_laod_failed.html", shadowOf(web).getLastLoadedUrl());
		ShadowDialog.getLatestDialog().dismiss();
		settle();
		// auto login is off: the login page shows again
		UserCenter.getInstance().autoLogin(activity);
		assertEquals("http://127.0.0.1/login", shadowOf(loginView()).getLastLoadedUrl());
	}

	@Test
	public void refusedAutoLoginOpensThePageTheServerNames() {
		// An account with an empty token is refused by the server, and UserCenter opens the login
		// page URL the server names instead of calling the listener.
		UserCenterPersistent.saveAccounts(activity, Arrays.asList(new Account("u9", "", "Old")));
		UserCenterPersistent.saveIsEnableAutoLogin(activity, true);
		UserCenter.getInstance().autoLogin(activity);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
		assertEquals(server.url() + "/login.html", shadowOf(loginView()).getLastLoadedUrl());
		assertTrue(heard.isEmpty());
		assertTrue(WebPage.getInstance().getIsShowYCWebView());
	}
}
