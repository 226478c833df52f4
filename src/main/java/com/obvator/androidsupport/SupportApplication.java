/*
 * Application subclass that starts crash reporting at launch and tracks whether SupportActivity is
 * in the foreground. Lifecycle callbacks registered in the constructor add one when a
 * SupportActivity resumes and subtract one when it pauses, and isApplicationForground reports
 * whether that count is above zero. It also reads an app id from manifest metadata.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class SupportApplication extends Application {

	/**
	 * Count of resumed SupportActivity instances. Only the resume and pause callbacks change it.
	 */
	int _activityCount = 0;

	public SupportApplication() {
		super();
		// 统计处于前台的SupportActivity数量，用于判断游戏是否在前台
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				Log.i("ApplicationLifeCycle", "Activity Create " + activity.toString() );
			}

			@Override
			public void onActivityStarted(Activity activity) {

				Log.i("ApplicationLifeCycle", "Activity Started " + activity.toString() );
			}

			@Override
			public void onActivityResumed(Activity activity) {

				Log.i("ApplicationLifeCycle", "Activity resumed " + activity.toString() );
				String contextStr = activity.toString();
				// Takes the text between the last '.' and the last '@' of the default toString.
				// For example, "com.obvator.androidsupport.SupportActivity@4f2a1c" gives
				// "SupportActivity". Only that exact simple name is counted.
				String actName = contextStr.substring(contextStr.lastIndexOf(".")+1, contextStr.lastIndexOf("@"));
				Log.i("SupportApplication",actName);
				if(actName.equals("SupportActivity")){
					_activityCount++;
				}

				Log.i("_activityCount", _activityCount+"" );
			}

			@Override
			public void onActivityPaused(Activity activity) {
				Log.d("ApplicationLifeCycle", "Activity paused " + activity.toString() );
				String contextStr = activity.toString();
				String actName = contextStr.substring(contextStr.lastIndexOf(".")+1, contextStr.lastIndexOf("@"));
				Log.i("SupportApplication",actName);
				if(actName.equals("SupportActivity")){
					// Mirrors the increment on resume, so the count returns to 0 once every
					// SupportActivity has paused.
					_activityCount--;
				}
				Log.i("_activityCount", _activityCount+"" );
			}

			@Override
			public void onActivityStopped(Activity activity) {
				Log.d("ApplicationLifeCycle", "Activity stopped" );

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

				Log.d("ApplicationLifeCycle", "Activity save instance " + activity.toString() );
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				Log.d("ApplicationLifeCycle", "Activity destory " + activity.toString() );
			}
		});
	}

	public boolean isApplicationForground() {
		return _activityCount>0;
	}
	
	@Override
	public void onCreate() {
		Log.i("Unity", hashCode() + ",SupportApplication onCreate1");
		// Crash reporting is initialised with the application context before super.onCreate runs.
		CrashReport.initCrashReport(getApplicationContext());
		super.onCreate();
		// getLargeMemoryClass exists from API level 11 onward, hence the guard. The value, in
		// megabytes, is only logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			int largeMemoryClass = activityManager.getLargeMemoryClass();
			Log.d("Unity", "current android devices largeHeap memory is: "
					+ largeMemoryClass);
		}
	}

	public String GetYvSDKAppid() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		if (null == appInfo) {
			return "";
		}
		// Reads the integer metadata YvImSdkAppId. A value of 0, a missing key or a failed lookup
		// all return "". Otherwise it returns the decimal text, so 1001 becomes "1001".
		int appid = appInfo.metaData.getInt("YvImSdkAppId", 0);
		if (appid == 0) {
			return "";
		} else {
			return appid+"";
		}

	}
}
