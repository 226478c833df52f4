/*
 * Routes page commands and load errors through WebCommandClient, as WebActivity does, and passes
 * events to the page script with the domain quoted as a string literal. WebPage learns of the
 * dialog only when show runs, after the window is on screen.
 */
package com.obvator.mobilesdk.sdk.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A web page in a dialog, of a given size or full screen, over an optional background image.
 * The back key closes it only when enabled.
 */
public class WebDialog extends Dialog implements IWebPage {
	private final WebView _webView;

	public WebDialog(Context context, Uri uri, int width, int height, BitmapDrawable background, boolean enableBackKey) {
		// The delegated constructor has already made the window full screen; this call then
		// shrinks it to the requested size.
		this(context, uri, background, enableBackKey);
		setSize(width, height);
	}

	public WebDialog(Context context, Uri uri, BitmapDrawable background, boolean enableBackKey) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(enableBackKey);
		_webView = WebCommandClient.createWebView(context, this, uri);
		if (background != null) {
			getWindow().setBackgroundDrawable(background);
			// The web view turns transparent so the window's background image shows through the
			// page.
			_webView.setBackgroundColor(Color.TRANSPARENT);
		}
		setContentView(_webView);
		setFullScreen();
	}

	@Override
	public void show() {
		super.show();
		WebPage.getInstance().onDialogOpen(this);
	}

	@Override
	public void sendEvent(String domain, String eventJSON) {
		WebCommandClient.callScript(_webView, "onEvent", JSONObject.quote(domain), eventJSON);
	}

	@Override
	public void close() {
		dismiss();
	}

	@Override
	public void setFullScreen() {
		setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void setSize(int wWidth, int wHight) {
		// Either value may be a pixel count or MATCH_PARENT, which fills that dimension.
		getWindow().setLayout(wWidth, wHight);
	}
}
