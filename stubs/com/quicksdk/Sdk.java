package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.pptv.ActivityAdapter;
import com.quicksdk.apiadapter.pptv.SdkAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * Stand-in for QuickSDK's Sdk: init keeps the product code and runs the channel's init; the
 * activity lifecycle reaches the channel's ActivityAdapter; exit runs the channel's exit.
 */
public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		AppConfig.getInstance().setProductCode(productCode);
		SdkAdapter.getInstance().init(activity);
	}

	public void onCreate(Activity activity) {
		ActivityAdapter.getInstance().onCreate(null);
	}

	public void onStart(Activity activity) {
		ActivityAdapter.getInstance().onStart();
	}

	public void onRestart(Activity activity) {
		ActivityAdapter.getInstance().onRestart();
	}

	public void onResume(Activity activity) {
		ActivityAdapter.getInstance().onResume();
	}

	public void onPause(Activity activity) {
		ActivityAdapter.getInstance().onPause();
	}

	public void onStop(Activity activity) {
		ActivityAdapter.getInstance().onStop();
	}

	public void onDestroy(Activity activity) {
		ActivityAdapter.getInstance().onDestroy();
	}

	public void onNewIntent(Intent intent) {
		ActivityAdapter.getInstance().onNewIntent(intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		ActivityAdapter.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void exit(Activity activity) {
		SdkAdapter.getInstance().exit(activity);
	}
}
