package com.obvator.mobilesdk.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvator.androidsupport.HostTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class WebPageTest extends HostTestBase {

	@After
	public void closePages() {
		if (ShadowDialog.getLatestDialog() != null) {
			ShadowDialog.getLatestDialog().dismiss();
		}
		WebPage.getInstance().onActivityClose();
	}

	private WebDialog openDialog(String extra) {
		// extra is appended inside the JSON object, so it must begin with a comma or be empty.
		activity.openWebPage("{\"url\":\"http://127.0.0.1/p\",\"isdialog\":true" + extra + "}");
		return (WebDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void dialogLoadsTheUrlAndAnswersPageCommands() {
		WebDialog dialog = openDialog(",\"width\":600,\"height\":400");
		assertTrue(dialog.isShowing());
		WebView webView = webViewOf(dialog);
		assertEquals("http://127.0.0.1/p", shadowOf(webView).getLastLoadedUrl());
		assertEquals(600, dialog.getWindow().getAttributes().width);
		activity.openWebPage("{\"url\":\"http://127.0.0.1/other\",\"isdialog\":true}");
		// While a dialog is showing, a second dialog request doesn't open another one.
		assertSame(dialog, ShadowDialog.getLatestDialog());

		// resize with both width and height answers 6000 and sets the window width to 300.
		assertEquals("ycmobilesdk.onCommandResponse(\"yc.mobilesdk.web\",\"resize\",6000,\"success\",null)",
				pageCommand(webView, "yc.mobilesdk.web/resize?width=300&height=200"));
		assertEquals(300, dialog.getWindow().getAttributes().width);
		// A missing height gives 923519, which is also logged under "MobileSDK".
		assertTrue(pageCommand(webView, "yc.mobilesdk.web/resize?width=300").contains(",923519,"));
		assertTrue(HostTestBase.logs("MobileSDK").contains("error 923519: Invalid screen size"));
		assertTrue(pageCommand(webView, "yc.mobilesdk.web/fullscreen").contains(",6000,"));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
		// refresh answers with code 0 rather than 6000.
		assertTrue(pageCommand(webView, "yc.mobilesdk.web/refresh").contains("\"refresh\",0,"));
		// newscreen answers 923519 for orientation x and 923512 when url is missing.
		assertTrue(pageCommand(webView, "yc.mobilesdk.web/newscreen?url=http://x&orientation=x").contains(",923519,"));
		assertTrue(pageCommand(webView, "yc.mobilesdk.web/newscreen").contains(",923512,"));
		String before = shadowOf(webView).getLastEvaluatedJavascript();
		pageCommand(webView, "yc.mobilesdk.web/nosuchcommand");
		// An unknown command evaluates no script, so the last script is still the same String
		// object.
		assertSame(before, shadowOf(webView).getLastEvaluatedJavascript());

		pageCommand(webView, "yc.mobilesdk.web/close");
		settle();
		assertFalse(dialog.isShowing());
		assertFalse(WebPage.getInstance().getIsShowYCWebView());
	}

	@Test
	public void deviceInfoKeepsDisplayFieldsApart() throws Exception {
		WebView webView = webViewOf(openDialog(",\"fullscreen\":true"));
		String script = pageCommand(webView, "yc.mobilesdk.web/deviceinfo");
		// The data starts after "success", (10 characters) and ends before the closing
		// parenthesis, so the substring is the JSON payload.
		JSONObject data = new JSONObject(script.substring(script.indexOf("\"success\",") + 10, script.length() - 1));
		assertEquals("Android", data.getJSONObject("deviceinfo").getString("os"));
		assertFalse(data.getJSONObject("deviceinfo").has("screenwidth"));
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, data.getJSONObject("displayinfo").getInt("screenwidth"));
		// Device fields and display fields are kept in separate objects, with screenwidth only
		// under displayinfo.
		assertFalse(data.getJSONObject("displayinfo").has("model"));
	}

	@Test
	public void screensOpenInTheAskedOrientation() {
		// Each pair is the orientation asked for and the one handed to WebActivity: 1 stays 1, 2
		// becomes 6 and 3 becomes 4.
		int[][] cases = { { 1, 1 }, { 2, 6 }, { 3, 4 } };
		for (int[] c : cases) {
			activity.openWebPage("{\"url\":\"http://127.0.0.1/s\",\"orientation\":" + c[0] + "}");
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(c[1], started.getIntExtra("orientation", -1));
		}
		activity.openWebPage("{\"isdialog\":true}");
		activity.openWebPage("{\"orientation\":2}");
		// A request without url opens neither a dialog nor a screen.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void screenCommandsNewScreenAndCloseAll() {
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1/s").putExtra("orientation", 6);
		WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).create().get();
		assertEquals(6, screen.getRequestedOrientation());
		WebView webView = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/s", shadowOf(webView).getLastLoadedUrl());
		// Inside a WebActivity screen, resize and newscreen are refused with 989048, while
		// closeall answers 6000 and finishes the screen.
		assertTrue(pageCommand(webView, "yc.mobilesdk.web/resize?width=1&height=1").contains(",989048,"));
		assertTrue(pageCommand(webView, "yc.mobilesdk.web/newscreen?url=http://x").contains(",989048,"));
		assertTrue(pageCommand(webView, "yc.mobilesdk.web/closeall").contains(",6000,"));
		assertTrue(screen.isFinishing());

		WebPage.getInstance().onActivityClose();
		WebView dialogView = webViewOf(openDialog(""));
		// From a dialog, newscreen starts WebActivity with the same orientation mapping, 2 giving
		// 6.
		assertTrue(pageCommand(dialogView, "yc.mobilesdk.web/newscreen?url=http://x/n&orientation=2").contains(",6000,"));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://x/n", started.getStringExtra("url"));
		assertEquals(6, started.getIntExtra("orientation", -1));
	}

	@Test
	public void loadErrorShowsTheAlertAndCancelClosesThePage() {
		WebDialog dialog = openDialog("");
		WebView webView = webViewOf(dialog);
		// A load error on the page shows the load-failed alert, and cancelling that alert closes
		// the dialog.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "http://127.0.0.1/p");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("页面加载失败", shadowOf(alert).getMessage().toString());
		alert.cancel();
		settle();
		assertFalse(dialog.isShowing());
	}
}
