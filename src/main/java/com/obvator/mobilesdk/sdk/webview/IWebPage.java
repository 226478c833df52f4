/*
 * Operations a web page host offers to command handlers: its context, event delivery, closing and
 * sizing.
 */
package com.obvator.mobilesdk.sdk.webview;

import android.content.Context;

interface IWebPage 
{
	Context getContext();
	void sendEvent(String domain, String eventJSON);
	void close();
	void setFullScreen();
	void setSize(int wWidth, int wHight);
}
