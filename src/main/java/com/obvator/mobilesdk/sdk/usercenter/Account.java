/*
 * Holds one saved login, made up of user ID, token, login name and last active time in
 * milliseconds, and serializes it to JSON for the web page's account list.
 */
package com.obvator.mobilesdk.sdk.usercenter;

import org.json.JSONException;
import org.json.JSONObject;

class Account {

	private String _userID;
	private String _token;
	private long   _lastActiveDate;
	private String _loginName;

	Account(String uid,String token,String loginName)
	{
		_userID = uid;
		_token= token;
		_loginName=loginName;
		_lastActiveDate =System.currentTimeMillis();
	}
	
	Account(String uid,String token,String loginName,long lastActiveDate)
	{
		_userID = uid;
		_token= token;
		_loginName=loginName;
		// A date of 0 counts as unknown and is replaced by the current time, so such an account
		// ranks as most recent when autoLogin chooses between accounts.
		if(lastActiveDate==0)
		{
			_lastActiveDate=System.currentTimeMillis();
		}
		else{
			_lastActiveDate=lastActiveDate;
		}
	}
	
	String getUserID()
	{
		return _userID;
	}
	
	String getToken()
	{
		return _token;
	}
	
	String getLoginName()
	{
		return _loginName;
	}
	
	long getActiveDate()
	{
		return this._lastActiveDate;
	}
	
	JSONObject getJSONObj() throws JSONException
	{
		JSONObject obj= new JSONObject();
		obj.put("uid", _userID);
		obj.put("token", _token);
		obj.put("activedate",_lastActiveDate);
		obj.put("loginname",_loginName);
		return obj;
	}
}
