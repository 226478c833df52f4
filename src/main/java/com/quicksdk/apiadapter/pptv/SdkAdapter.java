/*
 * Runs channel SDK initialisation and the exit flow, forwarding results to QuickSDK's init and
 * exit notifiers. It also holds the stack-trace logger that the other adapters call. init
 * registers the init and logout callbacks before starting the SDK, so an SDK-raised logout reaches
 * UserAdapter. exit asks the SDK whether to quit and, if so, confirms with a dialog before
 * reporting success.
 */
package com.quicksdk.apiadapter.pptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.norvelin.vassdk.VasSDK;
import com.norvelin.vassdk.callback.VasExitCallback;
import com.norvelin.vassdk.callback.VasInitCallback;
import com.norvelin.vassdk.callback.VasLogoutCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	private boolean showExitDialog = true;
	private static String logTag = ActivityAdapter.TAG;

	private static class AdapterHolder {
		static SdkAdapter instance = new SdkAdapter();

		private AdapterHolder() {
		}
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public void init(final Activity activity) {
		Log.d(logTag, "init");
		try {
			// Both callbacks are set before init so that results raised during init have a
			// handler; an init failure forwards only the error code.
			VasSDK.getInstance().setVasInitCallback(new VasInitCallback() {
				@Override
				public void onSuccess() {
					initSuccessed();
				}

				@Override
				public void onFailed(String errorCode, String errorMessage) {
					initFailed(errorCode);
				}

			});
			VasSDK.getInstance().setVasLogoutCallback(new VasLogoutCallback() {
				@Override
				public void onSuccess() {
					// An SDK-raised logout clears the stored user in UserAdapter and notifies
					// QuickSDK's logout notifier.
					UserAdapter.getInstance().logoutSuccessed();
				}

				@Override
				public void onFailed(String errorCode, String errorMessage) {

				}
			});
			VasSDK.getInstance().init(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	public void initSuccessed() {
		Log.d(logTag, "init successed");
		// Notifiers are optional; when none is registered the outcome is only logged.
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void initFailed(String content) {
		Log.e(logTag, "init failed:" + content);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			// Null content goes on as an empty string.
			content = content == null ? "" : content;
			QuickSDK.getInstance().getInitNotifier().onFailed(content, "");
		}
	}

	public void initFailed(Throwable e) {
		Log.e(logTag, "init failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
		}
	}

	@Override
	public String getSdkSubVersion() {
		return "30";
	}

	@Override
	public String getChannelSdkVersion() {
		return "1.0.1";
	}

	@Override
	public void exit(final Activity activity) {
		Log.d(logTag, "exit");
		try {
			// Registered before onBackPressed so the SDK's exit result has a handler; exit
			// failures from the SDK are ignored.
			VasSDK.getInstance().setVasExitCallback(new VasExitCallback() {
				@Override
				public void onSuccess() {
					exitSuccessed();
				}

				@Override
				public void onFailed(String errorCode, String errorMessage) {

				}
			});
			// On true, the confirm dialog is shown; on false, nothing is shown here and only the
			// registered exit callback can report exit.
			final boolean bexit = VasSDK.getInstance().onBackPressed();
			if (bexit) {
				new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button reports exit; the negative button just
								// closes the dialog and no notifier is called.
								exitSuccessed();
							}
						}).setNegativeButton("取消", null).show();
			}
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	public void exitSuccessed() {
		Log.d(logTag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(String content) {
		Log.e(logTag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			content = content == null ? "" : content;
			QuickSDK.getInstance().getExitNotifier().onFailed(content, "");
		}
	}

	public void exitFailed(Throwable e) {
		Log.e(logTag, "exit failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
		}
	}

	@Override
	public boolean isShowExitDialog() {
		// Nothing in this class changes the flag, so it stays true.
		return showExitDialog;
	}

	/**
	 * Renders the full stack trace into a string so it is logged as one entry between begin and
	 * end markers; the Throwable failure paths of all three adapters use it.
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(logTag, "====printThrowableInfo begin====");
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		Log.e(logTag, writer.toString());
		Log.e(logTag, "====printThrowableInfo end====");
	}

	@Override
	public void checkUpdate(Activity activity) {

	}
}
