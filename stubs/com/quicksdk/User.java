package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.pptv.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;

/** Stand-in for QuickSDK's User: each call reaches the channel's UserAdapter. */
public class User {
	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		UserAdapter.getInstance().login(activity);
	}

	public void logout(Activity activity) {
		UserAdapter.getInstance().logout(activity);
	}

	public boolean isLogin(Activity activity) {
		return UserAdapter.getInstance().getUserInfo(activity) != null;
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		UserAdapter.getInstance().setGameRoleInfo(activity, roleInfo, isCreateRole);
	}
}
