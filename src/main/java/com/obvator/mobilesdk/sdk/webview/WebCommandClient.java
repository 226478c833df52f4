package com.obvator.mobilesdk.sdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Hashtable;

/**
 * The one WebViewClient of WebDialog and WebActivity. The protocol between a page and the SDK:
 * <ul>
 * <li>a page sends a command by navigating to {@code ycmobilesdk://<domain>/<command>?<args>},
 * e.g. {@code ycmobilesdk://yc.mobilesdk.web/resize?width=300&height=200}; the listener that
 * WebPage registered for that domain and command gets the query as its arguments;</li>
 * <li>the answer comes back as one call of
 * {@code ycmobilesdk.onCommandResponse(domain, command, code, msg, data)};</li>
 * <li>an event comes as {@code ycmobilesdk.onEvent(domain, event)}.</li>
 * </ul>
 * A load error goes to WebPage's load-failure listener.
 */
class WebCommandClient extends WebViewClient {
	static final String COMMAND_SCHEME = "ycmobilesdk";
	private final IWebPage page;

	private WebCommandClient(IWebPage page) {
		this.page = page;
	}

	@SuppressLint("SetJavaScriptEnabled")
	static WebView createWebView(Context context, IWebPage page, Uri uri) {
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebCommandClient(page));
		webView.loadUrl(uri.toString());
		return webView;
	}

	// calls a function of the page's ycmobilesdk object with arguments already written as script
	static void callScript(WebView webView, String function, String... scriptArgs) {
		webView.evaluateJavascript("ycmobilesdk." + function + "(" + TextUtils.join(",", scriptArgs) + ")", null);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return handleCommand(view, Uri.parse(url));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return handleCommand(view, request.getUrl());
	}

	private boolean handleCommand(WebView view, Uri uri) {
		if (!COMMAND_SCHEME.equals(uri.getScheme())) {
			return false;
		}
		String domain = uri.getHost();
		String command = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
		Hashtable<String, WebPage.IWebCommandListener> commands = WebPage.getInstance()._regedCommandDomain.get(domain);
		WebPage.IWebCommandListener listener = commands == null ? null : commands.get(command);
		if (listener != null) {
			Hashtable<String, String> args = new Hashtable<String, String>();
			for (String name : uri.getQueryParameterNames()) {
				args.put(name, uri.getQueryParameter(name));
			}
			listener.handleCommand(new WebCommandSender(page, view, domain, command), domain, command, args);
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		WebPage.getInstance().onWebPageLoadFailed(new WebCommandSender(page, view, "", ""), errorCode, description, failingUrl);
	}
}
