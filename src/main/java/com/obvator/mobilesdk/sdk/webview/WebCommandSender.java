package com.obvator.mobilesdk.sdk.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * What a command listener gets: the page that sent the command, its web view, and the way to
 * answer it (see WebCommandClient for the protocol).
 */
public class WebCommandSender {
	private final IWebPage webPage;
	private final WebView webView;
	private final String commandDomain;
	private final String command;

	WebCommandSender(IWebPage webPage, WebView webView, String commandDomain, String command) {
		this.webPage = webPage;
		this.webView = webView;
		this.commandDomain = commandDomain;
		this.command = command;
	}

	public Context getContext() {
		return webPage.getContext();
	}

	public WebView getWebView() {
		return webView;
	}

	IWebPage getWebPage() {
		return webPage;
	}

	public void onWebCommandResponse(int code, String msg, JSONObject data) {
		WebCommandClient.callScript(webView, "onCommandResponse", JSONObject.quote(commandDomain), JSONObject.quote(command),
				String.valueOf(code), JSONObject.quote(msg), String.valueOf(data));
	}

	public void redirectUri(Uri uri) {
		webView.loadUrl(uri.toString());
	}
}
