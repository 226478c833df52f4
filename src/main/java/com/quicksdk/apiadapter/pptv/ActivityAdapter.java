/*
 * Only the back key gets real work, which it hands to VasSDK. Every other lifecycle callback just
 * writes a debug line under the channel tag, so none of them forwards anything to the channel SDK.
 */
package com.quicksdk.apiadapter.pptv;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.norvelin.vassdk.VasSDK;
import com.norvelin.vassdk.apiadapter.IActivityAdapter;

/**
 * Singleton that receives the activity lifecycle QuickSDK hands to the channel. Each callback is
 * logged; the back key is answered by the channel SDK.
 */
public class ActivityAdapter implements IActivityAdapter {
	public static final String TAG = "channel.pptv";

	/**
	 * The holder class is initialized, and the single instance built, on the first getInstance
	 * call; the JVM's class initialization keeps it to one instance across threads.
	 */
	private static class AdapterHolder {
		static ActivityAdapter instance = new ActivityAdapter();

		private AdapterHolder() {
		}
	}

	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
	}

	@Override
	public boolean onBackPressed() {
		Log.d(TAG, "onBackPressed");
		// Whether the back press counts as handled is exactly the boolean VasSDK returns.
		return VasSDK.getInstance().onBackPressed();
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart");
	}

	@Override
	public void onRestart() {
		Log.d(TAG, "onRestart");
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the two codes are logged; the result Intent is not passed on.
		Log.d(TAG, "onActivityResult " + requestCode + "," + resultCode);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
	}

	@Override
	public void onApplicationInit(Context context) {
		Log.d(TAG, "onApplicationInit");
	}
}
