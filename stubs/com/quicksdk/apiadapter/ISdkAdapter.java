package com.quicksdk.apiadapter;

import android.app.Activity;

/** Stand-in for QuickSDK's channel adapter shape for init and exit. */
public interface ISdkAdapter {
	void init(Activity activity);

	String getSdkSubVersion();

	String getChannelSdkVersion();

	void exit(Activity activity);

	boolean isShowExitDialog();

	void checkUpdate(Activity activity);
}
