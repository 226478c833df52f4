/*
 * Prints each step of a UserCenter login instead of asserting: auto login with no saved account
 * opens the login page in a dialog, the page's login command saves an account, and a second auto
 * login sends that account to the MemberServer.
 */
package com.obvator.mobilesdk.sdk.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvator.androidsupport.HostTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user center library in short: run with {@code mvn -q test -Dtest=UserCenterExample}. The
 * login page saves an account through the "login" command, then auto login uses it against the
 * member-server stand-in.
 */
public class UserCenterExample extends HostTestBase {
	@Test
	public void run() throws Exception {
		UserCenter.init(Uri.parse(server.url() + "/login.html"), "demo", "1.0", "device-1", "zh", activity, 600, 400, null);
		UserCenter.getInstance().setListener(new UserCenter.IUserCenterListener() {
			public void afterLogin(String userID, String sessionKey) {
				System.out.println("afterLogin uid=" + userID + " sid=" + sessionKey);
			}

			public void afterLogout() {
				System.out.println("afterLogout");
			}
		});
		UserCenter.getInstance().autoLogin(activity);
		WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("login page: " + shadowOf(page).getLastLoadedUrl());
		String login = "ycmobilesdk://yc.mobilesdk.usercenter/login?uid=1001&token=secret&loginname=ann&sid=first";
		System.out.println("page sends " + login);
		// The command goes to the web view client as the page's navigation would, and the reply is
		// the script evaluated back into the page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, login);
		System.out.println("page gets " + shadowOf(page).getLastEvaluatedJavascript());
		ShadowDialog.getLatestDialog().dismiss();
		settle();
		System.out.println("auto login with the saved account");
		UserCenter.getInstance().autoLogin(activity);
		// Waits, bounded by waitFor, until the server has seen a request and the latest dialog is
		// closed.
		waitFor(() -> server.requests.size() > 0 && !ShadowDialog.getLatestDialog().isShowing());
	}
}
