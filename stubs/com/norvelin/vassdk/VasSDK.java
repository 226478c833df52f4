package com.norvelin.vassdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norvelin.vassdk.bean.RoleType;
import com.norvelin.vassdk.bean.VasOrderInfo;
import com.norvelin.vassdk.bean.VasRoleInfo;
import com.norvelin.vassdk.bean.VasUserInfo;
import com.norvelin.vassdk.callback.VasExitCallback;
import com.norvelin.vassdk.callback.VasInitCallback;
import com.norvelin.vassdk.callback.VasLoginCallback;
import com.norvelin.vassdk.callback.VasLogoutCallback;
import com.norvelin.vassdk.callback.VasPayCallback;
import com.norvelin.vassdk.callback.VasSwitchAccountCallback;

import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK, which cannot be had here. Init succeeds;
 * login signs in the account that the system properties "vassdk.uid", "vassdk.name" and
 * "vassdk.token" name (a guest account with a fresh token when no uid is set); logout clears it;
 * role reports and orders are logged; pay always answers unpaid, through the failure callback.
 * Callbacks are posted to the main looper, as the real SDK answers from its UI.
 */
public class VasSDK {
	private static final String TAG = "VasSDK";
	private static final VasSDK instance = new VasSDK();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private VasInitCallback initCallback;
	private VasLogoutCallback logoutCallback;
	private VasExitCallback exitCallback;
	private VasLoginCallback loginCallback;
	private VasSwitchAccountCallback switchAccountCallback;
	private VasPayCallback payCallback;
	private VasUserInfo user;

	public static VasSDK getInstance() {
		return instance;
	}

	public void setVasInitCallback(VasInitCallback callback) {
		initCallback = callback;
	}

	public void setVasLogoutCallback(VasLogoutCallback callback) {
		logoutCallback = callback;
	}

	public void setVasExitCallback(VasExitCallback callback) {
		exitCallback = callback;
	}

	public void setVasLoginCallback(VasLoginCallback callback) {
		loginCallback = callback;
	}

	public void setVasSwitchAccountCallback(VasSwitchAccountCallback callback) {
		switchAccountCallback = callback;
	}

	public void setVasPayCallback(VasPayCallback callback) {
		payCallback = callback;
	}

	public void init(Activity activity) {
		Log.i(TAG, "init");
		handler.post(new Runnable() {
			@Override
			public void run() {
				initCallback.onSuccess();
			}
		});
	}

	public void login() {
		String uid = System.getProperty("vassdk.uid", "");
		final VasUserInfo account = uid.isEmpty()
				? new VasUserInfo("guest" + Math.abs(UUID.randomUUID().hashCode()), "guest", UUID.randomUUID().toString())
				: new VasUserInfo(uid, System.getProperty("vassdk.name", uid), System.getProperty("vassdk.token", ""));
		Log.i(TAG, "login " + account.getUid());
		handler.post(new Runnable() {
			@Override
			public void run() {
				user = account;
				loginCallback.onSuccess(account);
			}
		});
	}

	public void logout() {
		Log.i(TAG, "logout " + (user == null ? "" : user.getUid()));
		user = null;
	}

	public boolean onBackPressed() {
		return true;
	}

	public int getPlatformId() {
		return 1;
	}

	public int getSubPlatformId() {
		return 0;
	}

	public void setGameRoleInfo(Activity activity, VasRoleInfo roleInfo, RoleType roleType) {
		Log.i(TAG, "setGameRoleInfo " + roleType + " " + roleInfo);
	}

	public void pay(final VasOrderInfo orderInfo, VasRoleInfo roleInfo) {
		Log.i(TAG, "pay " + orderInfo + " role " + roleInfo);
		handler.post(new Runnable() {
			@Override
			public void run() {
				payCallback.onFailed(orderInfo.getCpOrderId(), "2", "not paid");
			}
		});
	}
}
