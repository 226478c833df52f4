/*
 * Holds the activity and pull-up info that init stores, then init asks the subclass for push setup
 * before share setup. The statistics posts later cast that activity to SupportActivity, so init
 * must run first. Lifecycle hooks are empty for subclasses to override, and both the login-view
 * and login-cancel paths restart login with empty arguments. Game requests arrive as JSON strings:
 * a malformed one is printed, and for push reports it also returns false.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.Extend;
import com.unity3d.player.UnityPlayer;
import com.obvator.mobilesdk.sdk.notification.IReportNotificationListener;
import com.obvator.mobilesdk.sdk.notification.RemoteNotification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel-neutral part of the SDK work: it keeps the activity, forwards the share answers that
 * arrive through the activity, opens web pages, reports the push id and the statistics. Each
 * channel fills in the account, payment and exit hooks.
 */
public abstract class SDKWorkBase {
	private static final String STAT_URL = "http://stat.example/stat.ashx?cmd=app_";
	protected Activity activity;
	protected String pullupInfo;
	private String statisticsID = "";

	public void init(Activity act, String pullupInfo) {
		this.activity = act;
		this.pullupInfo = pullupInfo;
		initPush(act);
		initShare(act);
	}

	public abstract void initPush(Activity act);

	public abstract void initShare(Activity act);

	public void onStart(Activity act) {
	}

	public void onPause(Activity act) {
	}

	public void onResume(Activity act) {
	}

	public void onRestart(Activity act) {
	}

	public void onStop(Activity act) {
	}

	public void onDestroy(Activity act) {
	}

	// Weibo answers a share with a new intent
	public void onNewIntent(Activity act, Intent intent) {
		YCShare.onNewIntent(intent);
	}

	// QQ answers a share with an activity result
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		YCShare.onActivityResult(requestCode, resultCode, data);
	}

	public abstract void login(Activity act, String s_args);

	public abstract void logout(Activity act);

	public abstract void changeAccount(Activity act);

	public abstract void showExitView(Activity act);

	public abstract void exit(Activity act);

	public abstract void submitUserInfoData(Activity act, String data, boolean bcreate);

	public abstract void pay(Activity act, String orderInfoJson, String roleInfoJson);

	public abstract void payVerify(Activity act);

	public abstract void OnLoginCallBack(Activity act, String channel, String result);

	public abstract boolean hasLogout();

	public abstract boolean hasChangeAccount();

	public void showLoginView(Activity act) {
		login(act, "");
	}

	public void onLoginCancelCallBack(Activity act) {
		login(act, "");
	}

	public void openWebPage(Activity act, String sjson) {
		YCWebViewConnector.openWebPage(act, sjson);
	}

	/**
	 * Runs the channel's extended function whose QuickSDK code "funcType" names, when the channel
	 * supports it.
	 */
	public void advanceFeatures(Activity act, String sjson) {
		try {
			// getInt throws JSONException when funcType is missing or not a number, and then no
			// function is called.
			int funcType = new JSONObject(sjson).getInt("funcType");
			// A code the channel does not support is skipped without any message to the game.
			if (Extend.getInstance().isFunctionSupported(funcType)) {
				Extend.getInstance().callFunction(act, funcType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the push id; the game gets "reportNotificationCallBack|ok;tags".
	 */
	public boolean ReportNotification(Activity act, String sParamJson) {
		try {
			JSONObject obj = new JSONObject(sParamJson);
			// optString turns a missing key into "", so a JSON holding only userID still sends a
			// report.
			RemoteNotification.reportNotificationID(act, obj.optString("userID"), obj.optString("sessionID"),
					obj.optString("vendor"), obj.optString("notificationID"), obj.optString("server"),
					obj.optString("tags"), new IReportNotificationListener() {
						@Override
						public void onResult(int ok, String msg, String tags) {
							Log.i("SDKWorkBase", "reportNotification " + ok + " " + msg);
							// For ok 0 and tags "vip" the game gets
							// "reportNotificationCallBack|0;vip"; null tags print as "null".
							UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "reportNotificationCallBack|" + ok + ";" + tags);
						}
					});
			// true only means the request was handed over; its result arrives later through
			// onResult.
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public String GetStatisticsSDKID(Activity act) {
		// The statistics id is the same install id that DeviceInfoUtil.getDid returns.
		return DeviceInfoUtil.getDid(act);
	}

	public void RegisterStatisticsSDK(String id) {
		statisticsID = id;
	}

	public void LoginStatisticsSDK(String id) {
		PostInfoStatisticsLogin(id);
	}

	/**
	 * The uid is appended as "&uid=", so uid u6 makes a URL ending "&uid=u6".
	 */
	public void PostInfoStatisticsLogin(String uid) {
		((SupportActivity) activity).sendHttpLog(STAT_URL, "login", "&uid=" + uid);
	}

	public void PostInfoStatisticsRegister(String uid) {
		((SupportActivity) activity).sendHttpLog(STAT_URL, "reg", "&uid=" + uid);
	}
}
