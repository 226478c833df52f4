/*
 * Persists the user center's saved accounts and the auto-login flag in one private
 * SharedPreferences file. loadAccounts parses the JSON array stored under "accounts" into Account
 * objects, and saveAccounts rewrites that whole array from a list, so the two round-trip through
 * Account.getJSONObj. The auto-login flag sits beside them under its own key, with a plain getter
 * and setter.
 */
package com.obvator.mobilesdk.sdk.usercenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvator.mobilesdk.sdk.repoter.Repoter;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserCenterPersistent
{
	private static String YC_USER_CENTER_PERSISTENT_NAME = "yc.mobilesdk.usercenter";
	private static final int YC_USER_CENTER_PERSISTENT_VERSION = 1;
	
	/**
	 * Reads the stored version number; when none was ever written it returns the current version
	 * constant, 1.
	 */
	static int getDatVersion(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(YC_USER_CENTER_PERSISTENT_NAME, Context.MODE_PRIVATE);
		return pref.getInt("version", YC_USER_CENTER_PERSISTENT_VERSION);
	}
	
	static LinkedList<Account> loadAccounts(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(YC_USER_CENTER_PERSISTENT_NAME, Context.MODE_PRIVATE);
		String jsonStr = pref.getString("accounts", null);
		LinkedList<Account> accounts;
		// No stored value means nothing was saved yet, so an empty list is returned.
		if (jsonStr == null)
		{
			accounts = new LinkedList<Account>();
		}
		else
		{
			JSONArray jsonAccounts = null;
			// Malformed JSON is reported and logged, then falls through with jsonAccounts still
			// null, so the result is an empty list rather than an exception.
			try
			{
				jsonAccounts = new JSONArray(jsonStr);
			} catch (JSONException e)
			{
				Repoter.ReportJSONException(96, 5632, jsonStr, e);
				e.printStackTrace();
			}
			accounts = new LinkedList<Account>();
			if (jsonAccounts != null)
			{
				for (int i = 0; i < jsonAccounts.length(); i++)
				{
					// Entries that are not JSON objects are skipped, and missing fields come back
					// from optString as empty strings.
					JSONObject jsonObj = jsonAccounts.optJSONObject(i);
					if (jsonObj != null)
					{
						String uid = jsonObj.optString("uid");
						String token = jsonObj.optString("token");
						String loginname = jsonObj.optString("loginname");
						long timestamp = jsonObj.optLong("activedate", 0);
						if (uid != null && token != null && loginname != null)
						{
							// A missing or zero activedate is replaced by the load time, so an
							// entry without activedate gets System.currentTimeMillis() as its
							// timestamp.
							if (timestamp == 0)
							{
								timestamp = System.currentTimeMillis();
							}
							Account account = new Account(uid, token, loginname, timestamp);
							accounts.add(account);
						}
					}
				}
			}
		}
		return accounts;
	}
	
	/**
	 * Replaces the whole stored array, and a null list stores an empty array "[]". If building any
	 * account's JSON fails, the exception is reported and nothing is written, so the previous
	 * value stays.
	 */
	static void saveAccounts(Context context, List<Account> accounts)
	{
		SharedPreferences pref = context.getSharedPreferences(YC_USER_CENTER_PERSISTENT_NAME, Context.MODE_PRIVATE);
		JSONArray jsonAccounts = new JSONArray();
		try
		{

			if (accounts != null)
			{
				for (Account account : accounts)
				{
					JSONObject accountJSON = account.getJSONObj();
					jsonAccounts.put(accountJSON);
				}
			}
			// apply() writes to disk asynchronously, but the in-memory preferences see the new
			// value at once.
			pref.edit().putString("accounts", jsonAccounts.toString()).apply();
		}
		catch(JSONException ex)
		{
			Repoter.ReportJSONException(96, 5632, null, ex);
			ex.printStackTrace();
		}
	}
	
	static void saveIsEnableAutoLogin(Context context, boolean isEnableAutoLogin)
	{
		SharedPreferences pref = context.getSharedPreferences(YC_USER_CENTER_PERSISTENT_NAME, Context.MODE_PRIVATE);
		pref.edit().putBoolean("isenableautologin", isEnableAutoLogin).apply();
	}
	
	/**
	 * Defaults to false when the flag has never been saved.
	 */
	static boolean getIsEnableAutoLogin(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(YC_USER_CENTER_PERSISTENT_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean("isenableautologin", false);
	}
}
