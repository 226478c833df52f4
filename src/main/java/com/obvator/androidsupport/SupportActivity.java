/*
 * Hosts the Unity game as its main activity and connects Unity scripts to platform features and to
 * an SDKWork object. onCreate either finishes a duplicate instance at once, or does the full
 * setup: it gives its AssetManager to the native library loaded in the static block, starts the
 * voice engine, registers a battery receiver, passes a statistics URL to Unity and creates
 * sdkWork. The other lifecycle overrides call super and then forward to sdkWork, unless
 * mRepeatCreate is set, because in that case sdkWork was never created. Most public methods
 * forward to sdkWork. Results reach the game either as return values or through
 * UnityPlayer.UnitySendMessage to the GameWorld and IPlugin objects.
 */
package com.obvator.androidsupport;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.obvator.androidsupport.entity.PayInfo;
import com.obvator.mobilesdk.sdk.Utility;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SupportActivity extends UnityPlayerActivity{
	static{
	    // Runs once when the class is first used, before any instance exists, so the native method
	    // below is bound by the time onCreate calls it.
	    System.loadLibrary("tolua");
	}

	/**
	 * Implemented in the native library loaded above. onCreate calls it once, on the full setup
	 * path, with this activity and its AssetManager.
	 */
	private static native void nativeSetAssetManager(Context appContext,
			AssetManager assetManager);

	/**
	 * Static reference to the AssetManager passed to native code, set only in onCreate.
	 */
	private static AssetManager sAssetManager;

	public SupportActivity() {
		Log.i("Unity", "SupportActivity Construct");
	}

	/**
	 * Receiver that onPowerStateChange registers and unregisters. It forwards the raw battery
	 * level and scale to Unity. The BatteryReceiver registered in onCreate is separate and only
	 * updates the battery field.
	 */
	private BatteryReveiver receiver = new BatteryReveiver();

	/**
	 * Set only in onCreate when this instance finishes itself at once. Every later lifecycle
	 * override checks it, because sdkWork stays null on that path.
	 */
	public boolean mRepeatCreate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Unity", hashCode() + ",SupportActivity onCreate1");
		Log.i("Unity", "开始time: "+System.currentTimeMillis());
		// Called before the duplicate check, because Android requires every onCreate override to
		// call through to super, even when the activity finishes right afterwards.
		super.onCreate(savedInstanceState);
		// Example: with manifest metadata loginsdkname equal to "ucf" and
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT set on the launch intent, the instance is flagged and
		// finished, and no SDK object is built. Any other channel, a null channel, or the flag
		// being absent takes the full setup path.
		if ("ucf".equals(getLoginChannel()) && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("SDKWorkUC init", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			finish();
		} else {
			Log.i("Unity", hashCode() + ",SupportActivity onCreate2");
			Log.i("Unity", "父类time: " + System.currentTimeMillis());
			sAssetManager = this.getAssets();
			nativeSetAssetManager(this, sAssetManager);
			Log.i("Unity", "第二time: " + System.currentTimeMillis());
			GCloudVoiceEngine.getInstance().init(this.getApplicationContext(), this);
			Log.i("Unity", "语音time: " + System.currentTimeMillis());
			IntentFilter intentFilter = new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED);
			// This BatteryReceiver is a local instance that keeps the battery field current.
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state is delivered soon
			// after registration.
			BatteryReceiver batteryReceiver = new BatteryReceiver();
			this.registerReceiver(batteryReceiver, intentFilter);
			Log.i("Unity", "广播time: " + System.currentTimeMillis());
			// Start-up statistics use flag "st" and no extra log text. sendHttpLog only builds the
			// URL and hands it to Unity, which does the sending.
			sendHttpLog("http://stat.example/stat.ashx?cmd=app_", "st", "");
			Log.i("Unity", "日志time: " + System.currentTimeMillis());
			// Reads the pullupInfo string from the private preferences file SP, defaulting to an
			// empty string when it is absent, and passes it to SDKWork.init.
			SharedPreferences preferences = getSharedPreferences(
					"SP", Context.MODE_PRIVATE);

			String pullupInfo = preferences.getString(
					"pullupInfo", "");
			Log.i("SDKWorkUC", "pullupInfo:" + pullupInfo);
			// sdkWork is created only here, so every method that forwards to it assumes onCreate
			// took this path first.
			sdkWork = new SDKWork();
			sdkWork.init(this, pullupInfo);
			Log.i("Unity", "渠道time: " + System.currentTimeMillis());
		}
	}

	@Override
	protected void onStart() {
		Log.i("SupportActivity", hashCode() +",onStart Start!");
		super.onStart();

		// On a duplicate instance sdkWork is still null, so forwarding is skipped. The same check
		// guards the other lifecycle overrides below.
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onStart is repeat activity!");
		} else {
			sdkWork.onStart(this);
			Log.i("SupportActivity", hashCode() +",onStart End!");
		}
	}

	@Override
	public void onDestroy() {
		Log.i("SupportActivity", hashCode() + ",onDestroy Start!");
		super.onDestroy();
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onDestroy is repeat activity!");
		} else {
			sdkWork.onDestroy(this);
			Log.i("SupportActivity", hashCode() + ",onDestroy End!");
		}
	}


	@Override
	protected void onPause() {
			Log.i("SupportActivity", hashCode() +",onPause Start!");
			super.onPause();

		if (mRepeatCreate) {
			Log.i("SupportActivity", "onPause is repeat activity!");
		} else {
			sdkWork.onPause(this);
			Log.i("SupportActivity", hashCode() + ",onPause End!");
		}
	}

	@Override
	protected void onResume() {
		Intent i =getIntent();
		// Logs the flags of the intent returned by getIntent, the same flags that onCreate tested.
		Log.i("ApplicationLifeCycle", "onResumeSupportActivity "+ i.getFlags());
		Log.i("SupportActivity", hashCode() + ",onResume Start!");
		super.onResume();

		if (mRepeatCreate) {
			Log.i("SupportActivity", "onResume is repeat activity!");
		} else {
			sdkWork.onResume(this);
			Log.i("SupportActivity", hashCode() + ",onResume End!");
		}
	}

	@Override
	public void onRestart() {
		Log.i("SupportActivity", hashCode() + ",onRestart Start!");
		super.onRestart();

		if (mRepeatCreate) {
			Log.i("SupportActivity", "onRestart is repeat activity!");
		} else {
			sdkWork.onRestart(this);
			Log.i("SupportActivity", hashCode() + ",onRestart End!");
		}
	}

	@Override
	public void onStop() {
		Log.i("SupportActivity", hashCode() + ",onStop Start!");
		super.onStop();
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onStop is repeat activity!");
		} else {
			sdkWork.onStop(this);
			Log.i("SupportActivity", hashCode() + ",onStop End!");
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i("SupportActivity", hashCode() + ",onNewIntent Start!");
		super.onNewIntent(intent);

		if (mRepeatCreate) {
			Log.i("SupportActivity", "onNewIntent is repeat activity!");
		} else {
			// super.onNewIntent does not replace getIntent, so the intent is passed to the SDK
			// explicitly, and onResume still logs the original flags.
			sdkWork.onNewIntent(this, intent);
			Log.i("SupportActivity", hashCode() + ",onNewIntent End!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("SupportActivity", hashCode() + ",onActivityResult Start!");
		super.onActivityResult(requestCode, resultCode, data);
		if (mRepeatCreate) {
			Log.i("SupportActivity", "onActivityResult is repeat activity!");
		} else {
			sdkWork.onActivityResult(this, requestCode, resultCode, data);
			Log.i("SupportActivity", hashCode() + ",onActivityResult End!");
		}
	}

	private class BatteryReveiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getExtras().getInt returns 0 for a missing key. Example: level 45 of scale 100 sends
			// "GetPower,45,100" to the OnMessage method of the Unity object IPlugin.
			int current = intent.getExtras().getInt("level");
			int total = intent.getExtras().getInt("scale");
			UnityPlayer.UnitySendMessage("IPlugin", "OnMessage",
					String.format("GetPower,%s,%s", current, total));
		}
	}

	class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Non-battery actions are ignored. Missing extras default to level 0 and scale 100.
			// Integer division truncates: level 7 of scale 15 gives 700 / 15 = 46.
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent
					.getAction())) {
				// 获得当前电量
				int level = intent.getIntExtra("level", 0);
				// 获得手机总电量
				int scale = intent.getIntExtra("scale", 100);
				// 把当前电量换算成百分比
				battery = level * 100 / scale;
			}
		}
	}

	/**
	 * Last percentage computed by BatteryReceiver. It stays 0 until the first broadcast arrives.
	 */
	private int battery = 0;
	public int GetBattery() {
		return battery;
	}

	/**
	 * Null until onCreate takes the full setup path. Every forwarding method below dereferences
	 * it.
	 */
	private SDKWork sdkWork = null;

	public String GetReYunSDKID() {
		return sdkWork.GetStatisticsSDKID(this);
	}
	
	/**
	 * Reads the integer metadata "channel" and returns it as decimal text, so 12 becomes "12".
	 * Returns "" when the package lookup fails, and "0" when the key is absent, because
	 * Bundle.getInt defaults to 0.
	 */
	public String GetReYunSDKChannel() {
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
    	return String.valueOf(appInfo.metaData.getInt("channel"));
	}
	
	public void RegisterReYunSDK(String id){
		sdkWork.RegisterStatisticsSDK(id);
	}
	
	public void LoginReYunSDK(String id){
		sdkWork.LoginStatisticsSDK(id);
	}
	/**
	 * Registers the field receiver for battery broadcasts when isOn is true and unregisters it
	 * otherwise. Calls must alternate, starting with true, because Android's unregisterReceiver
	 * throws for a receiver that is not registered.
	 */
	public void onPowerStateChange(boolean isOn) {
		if (isOn) {
			IntentFilter filter = new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED);
			this.registerReceiver(receiver, filter);
		} else {
			this.unregisterReceiver(receiver);
		}
	}
	
	public boolean hasLogout() {
		return sdkWork.hasLogout();
	}
	
	public boolean hasChangeAccount() {
		return sdkWork.hasChangeAccount();
	}
	
	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the exit view and then still reaches super, so the default back
		// handling also runs. Other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// android平台退出SDK
			showExitView();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	//显示退出界面
	public void showExitView(){
		Log.i("SupportActivity", "--调用 showExitView--");
		sdkWork.showExitView(this);
	}
	
	// 退出游戏
	public void exit() {
		Log.i("SupportActivity", "--调用 exit--");
		sdkWork.exit(this);
	}
	
	
	public void advanceFeatures(String sjson){
		sdkWork.advanceFeatures(this, sjson);
	}
	

	
	
	public void showLoginView(){
		sdkWork.showLoginView(this);
	}
	
	/**
	 * 登录
	 */
	public void doLogin(String sjson){
		Log.i("SupportActivity", "--调用 doLogin--");
		sdkWork.login(this, sjson);
	}
	
	/**
	  * 切换账号
	  */
	 public void ChangeAccount() {
		 sdkWork.changeAccount(this);
	 }

	
	
	public void openWebPage(String sjson){
		sdkWork.openWebPage(this, sjson);
	}

	
	public String m_uid ="";
	public String m_sid = "";
	public String m_result="";
	public String result_uid = "";
	public void doAccountActive(final String code){
		// The client is built on the caller's thread: 15 s to connect, 20 s for each read, and
		// redirects off, so a 3xx response lands in the non-200 branch.
		final HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		HttpClientParams.setRedirecting(httpParams, false);
		
		Thread thread = new Thread(){
			@Override
			public void run() {
				try{
					String channel = getLoginChannel();
					// The URL is Utility.serverUrl's result with did, ch and code appended. Only
					// code is URL-encoded.
					HttpPost httpPost = new HttpPost(Utility.serverUrl("https://member.example/Member.ashx?q=3auth_n") + "&did=" + getDid(SupportActivity.this)
							+ "&ch=" + channel + "&code=" + URLEncoder.encode(code, "UTF-8"));
					Log("HttpPost url: " + httpPost.getURI());
					httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
					httpPost.setHeader("Charset", "UTF-8");
					// The body is whatever m_result holds when the worker thread reaches this
					// line, sent with a JSON content type.
					StringEntity entity = new StringEntity(m_result, "UTF-8");
					entity.setContentType("application/json");
					httpPost.setEntity(entity);
			        HttpResponse httpResponse = httpClient.execute(httpPost);
			        int statusCode = httpResponse.getStatusLine().getStatusCode();
	                // On status 200 the response body goes to GameWorld.CallluaCallBack, prefixed
	                // so that a body {"ok":1} arrives as "activeCallBack|{"ok":1}". Any other
	                // status shows a toast and sends nothing to Unity.
	                if (statusCode==200) {
	                	String sdkresult= EntityUtils.toString(httpResponse.getEntity());
	                	Log.i("SupportActivity","-ssss--"+sdkresult );
	                	UnityPlayer.UnitySendMessage("GameWorld","CallluaCallBack", "activeCallBack|"+sdkresult);
	                	
	                }else{
	                	// A Toast has to be shown from the UI thread, hence runOnUiThread from
	                	// this worker thread.
	                	runOnUiThread(new Runnable() { public void run() { Toast.makeText(SupportActivity.this, "登陆验证失败", Toast.LENGTH_SHORT).show(); } });
	                }
	                Log.i("SupportActivity","-ssss-code-"+statusCode );
				}catch (Exception e) {
					e.printStackTrace();
				}finally {
					// Shuts down the connection manager after each attempt, whatever the outcome,
					// so the client is used for exactly one request.
					httpClient.getConnectionManager().shutdown();
				}
	        }
	    }; 
        thread.start();
	}
	
	public void OnLoginCallBack(String channel,String result)
	{

		sdkWork.OnLoginCallBack(this, channel, result);

	}
	//登录取消回调
	public void OnLoginCancelCallBack(){
		sdkWork.onLoginCancelCallBack(this);
	}
	
	//上报热云登录
	public void PostInfoReYunLogin(String uid){
		sdkWork.PostInfoStatisticsLogin(uid);
	}
	
	//上报热云注册
	public void PostInfoReYunRegister(String uid){
		sdkWork.PostInfoStatisticsRegister(uid);
	}
	
	private Integer logIndex = 0;
	private void HttpGetResponse(String url)
	{
		logIndex = logIndex + 1;		
		String sUrl = url + "&index=" + logIndex;
	}
	//获取CPS渠道
	public int getCpsChannel() {
		// Same metadata lookup as GetReYunSDKChannel, but returns the int itself. The result is 0
		// on a failed lookup or a missing key. sendHttpLog sends it as cpsid.
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
		if (null == appInfo) {
			return 0;
		}
		return appInfo.metaData.getInt("channel", 0);

	}
	//获取登录渠道
	public String getLoginChannel(){
		// Returns "yc" when package info cannot be read. Otherwise it returns the string metadata
		// loginsdkname, which is null when the key is absent, so callers should compare with
		// "literal".equals(...).
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception ex) {
			ex.printStackTrace();
			return "yc";
		}
		if (null == appInfo) {
			return "yc";
		}

		return appInfo.metaData.getString("loginsdkname");
		
	}
	
	//网络类型
	public String getNetworkType() {
		// Returns "Wifi" for Wi-Fi and "3G" for every mobile network type, whatever its
		// generation. Returns "" when there is no active network or the type is anything else.
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connectMgr != null) {
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (info != null) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					return "Wifi";
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					return "3G";
				}
			}
		}

		return "";
	}
	//获取操作系统
	public String getOS() {
		return "Android OS " + Build.VERSION.RELEASE;
	}
	
	//获取设备型号
	public String getDeviceType() {
		return Build.MODEL;
	}
	
	//获取设备ID
	public String getDid(Context context) {
		return DeviceInfoUtil.getDid(context);
	}
	//打印日志
	public void Log(String msg) {
		// Goes to the Unity method GameWorld.PLog rather than to logcat.
		UnityPlayer.UnitySendMessage("GameWorld", "PLog", msg);
	}

	//是否开启了自动调节屏幕亮度
	public boolean isAutoBrightness() {
		ContentResolver aContentResolver = getContentResolver();
		// Stays false when the brightness mode setting does not exist.
		boolean automicBrightness = false;

		try {

			automicBrightness = Settings.System.getInt(aContentResolver,

			Settings.System.SCREEN_BRIGHTNESS_MODE) ==

			Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;

		} catch (Settings.SettingNotFoundException e) {

			e.printStackTrace();

		}

		return automicBrightness;

	}
	//关闭自动亮度
	public void stopAutoBrightness() {				
		// Changes the system-wide brightness mode rather than only this window's. The platform
		// allows this only with the WRITE_SETTINGS permission.
		Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	//开启自动亮度
	public void startAutoBrightness() {
		Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	
	//当前屏幕亮度数值
	public int getScreenBrightness() {
		// Returns -1 if the window attributes cannot be read. Dividing by 1/255 maps the window's
		// 0–1 brightness onto 0–255 and then truncates: 0.5 becomes 127.5 and then 127. The
		// default -1.0, meaning no override, gives a negative value near -255.
		int brightnessValue = -1;
		try {
			WindowManager.LayoutParams lp =super.getWindow().getAttributes();  
			float one = lp.screenBrightness / 0.003921569F;
	        brightnessValue = (int)(one);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brightnessValue;
	}
	
	//设置亮度值
	public void setScreenBrightness(final int brightness) {
		try {
			Log("set original brightness :"+brightness);
			// Window attributes are changed on the UI thread. The surrounding try only covers
			// posting the task, not errors inside it.
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                WindowManager.LayoutParams lp =
	                        SupportActivity.super.getWindow().getAttributes();
	                float one = 0.003921569F;//1.0f/255.0f = 0.003921569
	                // Maps 0–255 onto the window's 0–1 range, so 255 gives about 1.0 and 128 about
	                // 0.502. It affects only this window, not the system setting.
	                lp.screenBrightness = brightness * one;
	                SupportActivity.super.getWindow().setAttributes(lp);
	            }
	        });
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// 获取游戏账号
	public String getUserAccount() {
		// Returns m_uid as it currently stands, which is an empty string until assigned.
		return m_uid ;
	}
	
	//获取包名
	public String getAppPackageName(){
		return getPackageName();
	}
	
	//获取设备相关信息
	public String getDeviceInfo(String infoType) {
		// Recognised keys are name, model, screen (width*height, e.g. "1080*1920"), os, net, mac,
		// op, did, imei and loc (LAC_CID). An unknown key, a null infoType (its
		// NullPointerException is caught) or any failure returns "".
		try {
			if (infoType.equals("name")) {
				return getAppPackageName();
			} else if (infoType.equals("model")) {
				return DeviceInfoUtil.getModel();
			} else if (infoType.equals("screen")) {
				return DeviceInfoUtil.getScreenWidth(this) + "*" + DeviceInfoUtil.getScreenHeight(this);
			} else if (infoType.equals("os")) {
				return DeviceInfoUtil.getOSName() + "_" + DeviceInfoUtil.getOSVersion();
			} else if (infoType.equals("net")) {
				return DeviceInfoUtil.GetNetworkType(this);
			} else if (infoType.equals("mac")) {
				return DeviceInfoUtil.getMac();
			} else if (infoType.equals("op")) {
				return DeviceInfoUtil.getOP(this);
			} else if (infoType.equals("did")) {
				return DeviceInfoUtil.getDid(this);
			} else if (infoType.equals("imei")) {
				return DeviceInfoUtil.getIMEI(this);
			} else if (infoType.equals("loc"))
				return DeviceInfoUtil.getLAC(this) + "_" + DeviceInfoUtil.getCID(this);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return "";
	}
	//拼接日志地址并交给游戏发送
	public void sendHttpLog(String url, String flag, String logs) {
		try {
			// Builds url + flag, then fixed parameters. Every value except cpsid, which is an int,
			// is URL-encoded. logs is appended raw, so a caller must start it with & and encode
			// it. If any step throws, the exception is printed and nothing reaches Unity.
			String sUrl = url + flag;
			sUrl = sUrl + "&cpsid="+ getCpsChannel();
			sUrl = sUrl + "&n=" + URLEncoder.encode(this.getAppPackageName(), "UTF-8");
			sUrl = sUrl + "&m=" + URLEncoder.encode(DeviceInfoUtil.getModel(), "UTF-8");
			sUrl = sUrl + "&s=" + URLEncoder.encode(DeviceInfoUtil.getScreenWidth(this) + "*" + DeviceInfoUtil.getScreenHeight(this), "UTF-8");
			sUrl = sUrl + "&os=" + URLEncoder.encode(DeviceInfoUtil.getOSName() + "_" + DeviceInfoUtil.getOSVersion(), "UTF-8");
			sUrl = sUrl + "&net=" + URLEncoder.encode(DeviceInfoUtil.GetNetworkType(this), "UTF-8");
			sUrl = sUrl + "&mac=" + URLEncoder.encode(DeviceInfoUtil.getMac(), "UTF-8");
			sUrl = sUrl + "&op=" + URLEncoder.encode(DeviceInfoUtil.getOP(this), "UTF-8");
			sUrl = sUrl + "&did=" + URLEncoder.encode(DeviceInfoUtil.getDid(this), "UTF-8");
			sUrl = sUrl + "&imei=" + URLEncoder.encode(DeviceInfoUtil.getIMEI(this), "UTF-8");
			sUrl = sUrl + "&lac=" + URLEncoder.encode(DeviceInfoUtil.getLAC(this) + "_" +DeviceInfoUtil.getCID(this), "UTF-8");
			sUrl = sUrl + "&ch=" + URLEncoder.encode(getLoginChannel(), "UTF-8");
			sUrl += logs;
			
		   Log("send http logs :"+sUrl);
		   // Unity's GameWorld.SendHttpLog receives the complete URL and performs the request.
		   UnityPlayer.UnitySendMessage("GameWorld", "SendHttpLog", sUrl);
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	//submitUserInfoData
	public void submitUserInfoData(String json, boolean bcreate) {
		sdkWork.submitUserInfoData(this, json, bcreate);
	}

	/**
	 * Last order parsed by pay, together with its cpOrderID.
	 */
	PayInfo mPayInfo= null;
	String orderId ="";
	//渠道充值接口
	public void pay(String orderInfoJson, String roleInfoJson) {
		try {
    		// Missing keys read as 0 or "". If either JSON string fails to parse, mPayInfo and
    		// orderId keep their previous values, but the raw strings still go to sdkWork.pay
    		// below.
    		JSONObject obj = new JSONObject(roleInfoJson);
    		JSONObject objorder = new JSONObject(orderInfoJson);
    		mPayInfo  = new PayInfo(result_uid,0,objorder.optInt("count"),
					objorder.optString("goodsName"),objorder.optString("extrasParams"),
					objorder.optInt("amount"),obj.optString("serverID"),objorder.optString("cpOrderID"),"");
			orderId = objorder.optString("cpOrderID");
    	} catch (Exception e) {
    		e.printStackTrace();
		}
		Log.i("SupportActivity","支付:" + "orderInfoJson:"+orderInfoJson+"roleInfoJson:" +roleInfoJson);
		sdkWork.pay(this, orderInfoJson, roleInfoJson );
	}
	
	
	public void payVerify() {
		sdkWork.payVerify(this);
	}

	public boolean shareCheckCondition(String channel) {
		return sdkWork.shareCheckCondition(this, channel);
	}

	public boolean shareSetup(String sParamJson) {
		return sdkWork.shareSetup(this, sParamJson);
	}

	public void shareShowAlert(String sTitle, String sMsg) {
		sdkWork.shareShowAlert(this, sTitle, sMsg);
	}

	public boolean shareSendPhoto(String sParamJson) {
		return sdkWork.shareSendPhoto(this, sParamJson);
	}

	public boolean shareSendWebpage(String sParamJson) {
		return sdkWork.shareSendWebpage(this, sParamJson);
	}

	public boolean shareSendVideo(String sParamJson) {

		return sdkWork.shareSendVideo(this, sParamJson);
	}

	public boolean shareSendMusic(String sParamJson) {
		return sdkWork.shareSendMusic(this, sParamJson);
	}
	
	
	public boolean ReportNotification(String sParamJson) {
		return sdkWork.ReportNotification(this, sParamJson);
	}
	 /**
	  * Turns the connector's boolean into 1 or 0 for the caller.
	  */
	 public int isRoot() {
	    	int nroot=0;
	    	if(YCSDKUtilityConnector.isRoot())
	    	{
	    		nroot=1;
	    	}
	        return nroot;
	    }
	    public int isInstalledPackage(final String packageName) {
	        // Returns the connector's int result unchanged, and the methods below do the same with
	        // strings.
	        return YCSDKUtilityConnector.isInstalledPackage(this, packageName);
	    }
	    
	    public String showmeyourmoney(){
	    	return YCSDKUtilityConnector.showmeyourmoney(this);
	    }
	    
	    public String whoisyourdaddy(){
	    	return YCSDKUtilityConnector.whoisyourdaddy(this);
	    }

}
