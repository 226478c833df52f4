package com.obvator.mobilesdk.sdk.usercenter;

import android.os.AsyncTask;
import android.util.Log;

import com.obvator.mobilesdk.sdk.Utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Logs a saved account in again: its uid and token go with the app info to the member server, and
 * the answer (ok 0 = logged in, uid, sid, or a page to show with url and fullscreen, msg) reaches
 * the listener on the main thread. A failed request or an unreadable answer is an error with no
 * URL.
 */
class AutoLoginAPI extends AsyncTask<String, String, String>
{
	private static final String YC_AUTO_LOGIN_API_URL = "https://member.example/Member.ashx?q=autologin";
	private Account _account;
	private String _appInfoJson;

	IAutoLoginListener _listener;

	interface IAutoLoginListener
	{
		void AfterLogin(Account requestAccount, String userID, String sessionID, String extraURL,
				boolean isFullScreenWeb, int errorCode, String errorMsg);
	}

	public AutoLoginAPI(Account account, String appInfoJson)
	{
		_account = account;
		_appInfoJson = appInfoJson;
	}

	public void setListener(IAutoLoginListener listener)
	{
		this._listener = listener;
	}

	public void asyncExcute()
	{
		execute();
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection connection = null;
		try {
			JSONObject request = new JSONObject();
			request.put("uid", _account.getUserID());
			request.put("token", _account.getToken());
			request.put("appinfo", new JSONObject(_appInfoJson));

			URL url = new URL(Utility.serverUrl(YC_AUTO_LOGIN_API_URL));
			Log.d("MobileSDK", "AutoLogin URL:" + url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (_listener == null) {
			return;
		}
		try {
			JSONObject answer = new JSONObject(result);
			_listener.AfterLogin(_account, answer.optString("uid", null), answer.optString("sid", null),
					answer.optString("url", null), answer.optBoolean("fullscreen"), answer.optInt("ok", -1),
					answer.optString("msg", null));
		} catch (Exception ex) {
			_listener.AfterLogin(_account, null, null, null, false, -1, "auto login failed");
		}
	}
}
