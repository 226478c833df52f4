package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for the QQ open SDK (the QQ app cannot be had here). A share is answered as the QQ app
 * would answer it, from the request alone: web and audio shares (req_type 1 and 2) need a
 * targetUrl, an image share (req_type 5) an imageLocalUrl naming a readable file. The answer
 * reaches the listener on the main looper.
 */
public class Tencent {
	public static final int REQUEST_QQ_SHARE = 10103;
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		Log.i("Tencent", "createInstance " + appId);
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		final int reqType = params.getInt("req_type");
		final String error;
		if (reqType == 1 || reqType == 2) {
			error = TextUtils.isEmpty(params.getString("targetUrl")) ? "targetUrl is empty" : null;
		} else if (reqType == 5) {
			String path = params.getString("imageLocalUrl");
			error = path != null && new File(path).canRead() ? null : "imageLocalUrl is not readable";
		} else {
			error = "unknown req_type " + reqType;
		}
		Log.i("Tencent", "shareToQQ app " + appId + " " + params + " -> " + (error == null ? "ok" : error));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					listener.onComplete(null);
				} else {
					listener.onError(new UiError(-6, error));
				}
			}
		});
	}

	/** Hands a QQ answer that came back as an activity result ("key_error_code") to the listener. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_QQ_SHARE || data == null || !data.hasExtra("key_error_code")) {
			return false;
		}
		int code = data.getIntExtra("key_error_code", 0);
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else if (code == 0) {
			listener.onComplete(null);
		} else {
			listener.onError(new UiError(code, data.getStringExtra("key_error_msg")));
		}
		return true;
	}
}
