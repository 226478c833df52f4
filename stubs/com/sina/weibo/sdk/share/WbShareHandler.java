package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's share handler. The Weibo app cannot be had here, so shareMessage
 * answers as it would: it hands the activity a new intent carrying "_weibo_resp_errcode" (success
 * when the message carries something to share, failure otherwise), delivered to the activity's
 * onNewIntent on the main looper.
 */
public class WbShareHandler {
	public static final String KEY_ERRCODE = "_weibo_resp_errcode";
	public static final int ERR_OK = 0;
	public static final int ERR_CANCEL = 1;
	public static final int ERR_FAIL = 2;
	private final Activity activity;
	private boolean registered;

	public WbShareHandler(Activity activity) {
		this.activity = activity;
	}

	public boolean registerApp() {
		registered = WbSdk.isInstalled();
		return registered;
	}

	public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
		final Intent answer = new Intent();
		answer.putExtra(KEY_ERRCODE, registered && message.checkArgs() ? ERR_OK : ERR_FAIL);
		Log.i("WbShareHandler", "shareMessage -> " + answer.getIntExtra(KEY_ERRCODE, ERR_FAIL));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new Instrumentation().callActivityOnNewIntent(activity, answer);
			}
		});
	}

	public void doResultIntent(Intent intent, WbShareCallback callback) {
		int code = intent.getIntExtra(KEY_ERRCODE, ERR_FAIL);
		if (code == ERR_OK) {
			callback.onWbShareSuccess();
		} else if (code == ERR_CANCEL) {
			callback.onWbShareCancel();
		} else {
			callback.onWbShareFail();
		}
	}
}
