/*
 * Runs channel SDK login, logout and account switching, and forwards game role reports to the SDK.
 * Each SDK account becomes a UserInfo that is handed to Connect for the QuickSDK-side login. The
 * stored userInfo decides whether an SDK login counts as a first login or as a switch, and
 * logoutSuccessed clears it. The justLoggedIn flag is set by any SDK login or switch and cleared
 * by the first non-creation role report. It decides whether that report is sent as entering the
 * game or as a level change.
 */
package com.quicksdk.apiadapter.pptv;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.norvelin.vassdk.VasSDK;
import com.norvelin.vassdk.bean.RoleType;
import com.norvelin.vassdk.bean.VasRoleInfo;
import com.norvelin.vassdk.bean.VasUserInfo;
import com.norvelin.vassdk.callback.VasLoginCallback;
import com.norvelin.vassdk.callback.VasSwitchAccountCallback;

public class UserAdapter implements IUserAdapter {
	/**
	 * Null until a login or switch succeeds; logoutSuccessed clears it, so the next SDK login is
	 * again treated as a first login.
	 */
	UserInfo userInfo = null;
	String logTag = ActivityAdapter.TAG;
	// set on login or switch so that the next role report is sent as ENTERGAME
	boolean justLoggedIn = false;

	private static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();

		private AdapterHolder() {
		}
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	@Override
	public void login(final Activity activity) {
		Log.d(logTag, "login");
		try {
			// The login and switch callbacks are both registered before login is called, so the
			// results have a handler.
			VasSDK.getInstance().setVasLoginCallback(new VasLoginCallback() {
				@Override
				public void onSuccess(VasUserInfo data) {
					justLoggedIn = true;
					// A login while a user is still held is reported as a switch. The token
					// argument is query-style: token abc, platform 1 and sub-platform 2 give
					// token=abc&pfId=1&spfId=2.
					if (userInfo == null) {
						loginSuccessed(activity, data.getUid(), data.getUserName(), "token="
								+ data.getToken() + "&pfId=" + VasSDK.getInstance().getPlatformId()
								+ "&spfId=" + VasSDK.getInstance().getSubPlatformId());
					} else {
						switchAccountSuccessed(activity, data.getUid(), data.getUserName(), "token="
								+ data.getToken() + "&pfId=" + VasSDK.getInstance().getPlatformId()
								+ "&spfId=" + VasSDK.getInstance().getSubPlatformId());
					}
				}

				@Override
				public void onCancel() {
					loginCanceled();
				}

				@Override
				public void onFailed(String errorCode, String errorMessage) {
					// Only the error code reaches the notifier; the message is dropped.
					loginFailed(errorCode);
				}
			});
			VasSDK.getInstance().setVasSwitchAccountCallback(new VasSwitchAccountCallback() {
				@Override
				public void onSuccess(VasUserInfo data) {
					// The switch callback always reports a switch; the new account's next role
					// report is sent as ENTERGAME.
					justLoggedIn = true;
					switchAccountSuccessed(activity, data.getUid(), data.getUserName(), "token="
							+ data.getToken() + "&pfId=" + VasSDK.getInstance().getPlatformId()
							+ "&spfId=" + VasSDK.getInstance().getSubPlatformId());
				}

				// Switch cancel and failure are ignored here, so no notifier hears of them.
				@Override
				public void onCancel() {

				}

				@Override
				public void onFailed(String errorCode, String errorMessage) {

				}

			});
			VasSDK.getInstance().login();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	public void loginSuccessed(final Activity activity, final String userID, final String userName,
			final String token) {
		Log.d(logTag, "login successed");
		// A new UserInfo replaces any earlier one before Connect is given it together with the
		// login notifier.
		userInfo = new UserInfo();
		userInfo.setUID(userID);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getLoginNotifier());
	}

	public void loginFailed(String content) {
		Log.e(logTag, "login failed content：" + content);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			content = content == null ? "" : content;
			QuickSDK.getInstance().getLoginNotifier().onFailed(content, "");
		}
	}

	public void loginCanceled() {
		Log.d(logTag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void loginFailed(Throwable e) {
		Log.e(logTag, "login failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
		}
	}

	@Override
	public void logout(Activity activity) {
		Log.d(logTag, "logout");
		try {
			VasSDK.getInstance().logout();
			// Success is reported as soon as the SDK call returns, without waiting for a callback,
			// and it clears userInfo so a later login is not treated as a switch.
			logoutSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	public void logoutSuccessed() {
		Log.d(logTag, "logout successed");
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void logoutFailed(String content) {
		Log.e(logTag, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			content = content == null ? "" : content;
			QuickSDK.getInstance().getLogoutNotifier().onFailed(content, "");
		}
	}

	public void logoutFailed(Throwable e) {
		Log.e(logTag, "logout failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
		}
	}

	@Override
	public void setGameRoleInfo(final Activity activity, GameRoleInfo gameRoleInfo, final boolean isCreateRole) {
		Log.d(logTag, "setGameRoleInfo");
		// Stored before anything else so that later pay calls read this role's server and role
		// fields from CheckGameRoleInfo.
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
		try {
			final VasRoleInfo loginCheckRoleInfo = new VasRoleInfo();
			loginCheckRoleInfo.setServerId(gameRoleInfo.getServerID());
			loginCheckRoleInfo.setServerName(gameRoleInfo.getServerName());
			loginCheckRoleInfo.setRoleName(gameRoleInfo.getGameRoleName());
			loginCheckRoleInfo.setRoleId(gameRoleInfo.getGameRoleID());
			loginCheckRoleInfo.setRoleLevel(gameRoleInfo.getGameRoleLevel());
			loginCheckRoleInfo.setVipLevel(gameRoleInfo.getVipLevel());
			loginCheckRoleInfo.setGameBalance(gameRoleInfo.getGameBalance());
			loginCheckRoleInfo.setPartyName(gameRoleInfo.getPartyName());
			// The SDK report runs later on the UI thread, so its exceptions fall outside this try,
			// which covers only building the role data and posting.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Creation is always CREATEROLE and leaves justLoggedIn set; otherwise the
					// first report after a login or switch is ENTERGAME and later ones are
					// LEVELUP. For example, login, create role, report, report gives CREATEROLE,
					// ENTERGAME, LEVELUP.
					if (isCreateRole) {
						VasSDK.getInstance().setGameRoleInfo(activity, loginCheckRoleInfo,
								RoleType.CREATEROLE);
						Log.d(logTag, "调用了创建角色： RoleType.CREATEROLE");
					} else {
						if (justLoggedIn) {
							justLoggedIn = false;
							VasSDK.getInstance().setGameRoleInfo(activity, loginCheckRoleInfo,
									RoleType.ENTERGAME);
							Log.d(logTag, "调用了进入游戏： RoleType.ENTERGAME");
						} else {
							VasSDK.getInstance().setGameRoleInfo(activity, loginCheckRoleInfo,
									RoleType.LEVELUP);
							Log.d(logTag, "调用了角色升级： RoleType.LEVELUP");
						}
					}
				}
			});
		} catch (Exception e) {
			// A failure is sent to the collector under the init node and logged, and no notifier
			// is told.
			ExCollector.reportError(e, ExNode.INIT);
			Log.e(logTag, e.toString());
		}
	}

	public void switchAccountSuccessed(final Activity activity, final String userID,
			final String userName, final String token) {
		Log.d(logTag, "switchAccount successed");
		// Same as loginSuccessed, except that Connect is given the switch-account notifier instead
		// of the login notifier.
		userInfo = new UserInfo();
		userInfo.setUID(userID);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	public void switchAccountFailed(String content) {
		Log.e(logTag, "switchAccount failed content：" + content);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			// Null content goes on as an empty string.
			content = content == null ? "" : content;
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content, "");
		}
	}

	public void switchAccountCanceled() {
		Log.d(logTag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}
}
