/*
 * Builds numeric error codes by OR-ing a caller's domain and module bits with fixed category bits,
 * then logs each code with its message and exception at error level.
 */
package com.obvator.mobilesdk.sdk.repoter;

import android.util.Log;

import org.json.JSONException;

public class Repoter {
	public static void RepoterError(int errCode,String errMsg,Exception ex)
	{
		Log.e("MobileSDK", "error " + errCode + ": " + errMsg, ex);
	}
	
	public static void ReportJSONException(int domain,int module,String jsonStr,JSONException ex)
	{
		// Example: domain 96 and module 6144 give 96|6144|0x0f|0x40000 = 268399, the same code
		// UserCenter returns with its JSON failures.
		int errCode=0;
		errCode|=domain;
		errCode|=module;
		errCode|=0x0f;
		errCode|=0x40000;
		RepoterError(errCode, jsonStr, ex);
	}
	
	public static void ReportHttpResponseIncorrect(int domain,int module,int responseCode)
	{
		int errCode=0;
		errCode|=domain;
		errCode|=module;
		errCode|=0x08;
		errCode|=0x20000;
		RepoterError(errCode, "HTTP " + responseCode, null);
	}
	
	public static void ReportHttpFaild(int domain,int module,Exception ex)
	{
		int errCode=0;
		errCode|=domain;
		errCode|=module;
		errCode|=0x0f;
		errCode|=0x30000;
		RepoterError(errCode, "HTTP failed", ex);
	}
}
