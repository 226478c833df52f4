package com.obvator.mobilesdk.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A web page on a screen of its own, in the orientation that WebPage.show asked for. A screen is
 * always full screen, so it neither resizes nor switches to full screen.
 */
public class WebActivity extends Activity implements IWebPage {
	private WebView _webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		setRequestedOrientation(extras.getInt("orientation"));
		_webView = WebCommandClient.createWebView(this, this, Uri.parse(extras.getString("url")));
		setContentView(_webView);
		WebPage.getInstance().onActivityOpen(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WebPage.getInstance().onActivityClose();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void sendEvent(String domain, String eventJSON) {
		WebCommandClient.callScript(_webView, "onEvent", JSONObject.quote(domain), eventJSON);
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void setFullScreen() {
	}

	@Override
	public void setSize(int wWidth, int wHight) {
	}
}
