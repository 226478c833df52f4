/*
 * Connects a Unity game to the QuickSDK channel SDK on Android. It passes activity lifecycle
 * events to Sdk and runs login, logout, account switch, role reporting and payment through the SDK
 * singletons. Results go back to the Lua layer through UnityPlayer.UnitySendMessage to GameWorld's
 * CallluaCallBack, as "name|args" strings. init must run first: it stores the activity that the
 * notifiers and isLogin read, and it registers the notifiers. A successful SDK login is packed as
 * JSON and posted from a worker thread to an auth server; failed, cancelled or rejected logins
 * reopen login. The share methods pass their calls on to YCShareQuick.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;
import com.obvator.androidsupport.entity.PayInfo;
import com.obvator.androidsupport.notification.NotificationConnector;
import com.obvator.mobilesdk.sdk.Utility;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKWork extends SDKWorkBase {
	private String TAG = "SDKWork";
	/**
	 * Set only in init. The notifiers and isLogin read it, and the notifiers cast it to
	 * SupportActivity, so init must receive a SupportActivity.
	 */
	private Activity act;
	/**
	 * Set by logout just before it asks the SDK to log out, and cleared by the logout notifier.
	 * While it is set, the notifier does not send its own toLoginView|2, because logout has
	 * already sent that message.
	 */
	private boolean b_changeCount2Logout = false;
	/**
	 * 发货结果处理
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries a result JSON string that handerResult checks, and what 1 carries a
			// code that is only logged. -1 and any other value are dropped. For 0 and 1, obj must
			// be non-null, or toString throws.
			if (msg.what == 0) {
				String code = msg.obj.toString();
				Log.i("pay发货:", "result=" + code);
				handerResult(code);
			} else if (msg.what == 1) {
				String code = msg.obj.toString();
				Log.i("pay发货:", "code=" + code);
			} else if (msg.what == -1) {
			}
		}
	};
	/**
	 * 购买失败结果处理
	 */
	protected Handler failedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Same dispatch as handler, but under the purchase-failure log tag.
			if (msg.what == 0) {
				String code = msg.obj.toString();
				Log.i("pay购买失败:", "result=" + code);
				handerResult(code);
			} else if (msg.what == 1) {
				String code = msg.obj.toString();
				Log.i("pay购买失败:", "code=" + code);
			} else if (msg.what == -1) {
			}
		}
	};
	/**
	 * 第一次运行游戏,到游戏首页运用
	 */
	@Override
	public void init(Activity act, String pullupInfo) {
		// The base setup runs before act is stored and before the SDK is touched.
		super.init(act, pullupInfo);
		this.act = act;
		QuickSDK.getInstance().setIsLandScape(true);
		// The notifiers are registered before Sdk.init, so the init notifier is already in place
		// when init reports its result.
		initQkNotifiers();
		Sdk.getInstance().init(act,"YOUR_PRODUCT_CODE","YOUR_PRODUCT_KEY");
		Sdk.getInstance().onCreate(act);
	}
	/**
	 * push服务初始化
	 */
	@Override
	public void initPush(Activity act) {
		try {
		    int appid = 1;  // 应用Id
			NotificationConnector.init(act,appid);
		    // clean runs right after init. An exception from either call is only printed, so a
		    // push failure never stops startup.
		    NotificationConnector.clean(act);  
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 通知化的初始化
	 */
	private void initQkNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() { Log.i(TAG, "初始化成功"); }
			@Override
			public void onFailed(String message, String trace) { Log.i(TAG, "初始化失败:" + message); }})
		.setLoginNotifier(new LoginNotifier() {
			public void onSuccess(UserInfo userInfo) {
				// A null userInfo is ignored, and then no server check starts. Otherwise the JSON
				// holds uid, the user name under "sid", and the token, and the activity keeps the
				// uid, name and JSON string.
				if (null != userInfo) {
					Log.i(TAG, "`" +
						"\n\rUserID:  " + userInfo.getUID() + 
						"\n\rUserName:  " + userInfo.getUserName());
					JSONObject obj = new JSONObject();
					try {
						obj.put("uid",userInfo.getUID());
						obj.put("sid",userInfo.getUserName());
						obj.put("Token",userInfo.getToken());
						((SupportActivity)act).m_uid = userInfo.getUID();
						((SupportActivity)act).m_sid = userInfo.getUserName();
						((SupportActivity)act).m_result = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even when a put threw. In that case obj holds only the fields added
					// before the failure.
					OnLoginCallBack(act,((SupportActivity)act).getLoginChannel(),obj.toString());
					
				}
			}
			@Override
			public void onCancel() { // 登录取消后重新登录
				Log.i(TAG, "取消登陆");
				// Reopens the SDK login on the UI thread, so a cancel loops straight back into
				// login.
				login(act, "");
			}
			@Override
			public void onFailed(String message, String trace) { // 登录失败后重新登录
				Log.i(TAG, "登陆失败:" + message);
				// A failure loops back into login in the same way.
				login(act, "");
				
			}}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				Log.i(TAG, "退出登陆成功");
				// If logout() set the flag, Lua already got toLoginView|2 there, so the message is
				// skipped. Resetting the flag makes the next SDK-initiated logout report again.
				if(!b_changeCount2Logout)
					UnityPlayer.UnitySendMessage("GameWorld","CallluaCallBack", "toLoginView|2");
				b_changeCount2Logout = false;
			}
			@Override
			public void onFailed(String message, String trace) {
				Log.i(TAG, "退出登陆失败:" + message);
			}}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,String extrasParams) {
			}
			@Override
			public void onCancel(String cpOrderID) {
				Log.i(TAG, "支付取消，cpOrderID:" + cpOrderID);
				// Lua gets OnPurchaseFail with reason 1 for a cancel and 2 for a failure, followed
				// by ';' and the CP order id. For example, a cancelled order A1 gives
				// "OnPurchaseFail|1;A1".
				UnityPlayer.UnitySendMessage("GameWorld","CallluaCallBack", "OnPurchaseFail|1;" + cpOrderID);
			}
			@Override
			public void onFailed(String cpOrderID, String message,String trace) {
				UnityPlayer.UnitySendMessage("GameWorld","CallluaCallBack", "OnPurchaseFail|2;" + cpOrderID);
			}}).setExitNotifier(new ExitNotifier() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "退出成功!");
					// Closes the activity and then kills the process. The SDK exit dialog ends the
					// game through this path.
					act.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				@Override
				public void onFailed(String message, String trace) {
					Log.i(TAG, "退出失败!" + message.toString());
				}}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						// Code 1 tells Lua the login view follows an account switch; logout uses
						// code 2.
						UnityPlayer.UnitySendMessage("GameWorld","CallluaCallBack", "toLoginView|1");
						Log.i(TAG, "切换账号成功\n\r" +
								"UserID:  " + userInfo.getUID() +
								"\n\rUserName:  " + userInfo.getUserName());

					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onFailed(String message, String trace) {
					}
				});
	}
	@Override
	public void onStart(Activity act) {
		super.onStart(act);
		Sdk.getInstance().onStart(act);
	}
	@Override
	public void onDestroy(Activity act) {
		super.onDestroy(act);
		Sdk.getInstance().onDestroy(act);
		// Passes destroy to the SDK first, then ends the process outright.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	@Override
	public void onPause(Activity act) {
		super.onPause(act);
		Sdk.getInstance().onPause(act);
	}
	@Override
	public void onResume(Activity act) {
		super.onResume(act);
		Sdk.getInstance().onResume(act);
	}
	/**
	 *返回时调用显退出框
	 */
	@Override
	public void showExitView(Activity act) {
		Log.i(TAG, "--调用 showExitView--");
		//根据 QuickSDK 的配置判断游戏是否需要提供自己的退出框，false 为游戏自己的退出界面
		if(QuickSDK.getInstance().isShowExitDialog()){
			// The SDK shows its own dialog, and a confirmed exit then reaches the ExitNotifier,
			// which ends the process.
			Sdk.getInstance().exit(act);
		}else{
			// Lua gets backKeyDownCallBack with empty arguments, so the game shows its own dialog.
			UnityPlayer.UnitySendMessage("GameWorld","CallluaCallBack", "backKeyDownCallBack|");
		}

	}
	@Override
	public void exit(Activity act) {
		Log.i(TAG, "--调用 exit--");
		// Acts only when the game owns the exit dialog. When the SDK shows one, the ExitNotifier
		// does the shutdown.
		if (!QuickSDK.getInstance().isShowExitDialog()) {
			act.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	@Override
	public void onRestart(Activity act) {
		super.onRestart(act);
		Sdk.getInstance().onRestart(act);
	}

	@Override
	public void onStop(Activity act) {

		super.onStop(act);
		Sdk.getInstance().onStop(act);

	}
	
	@Override
	public void onNewIntent(Activity act,Intent intents){
		super.onNewIntent(act,intents);
		Sdk.getInstance().onNewIntent(intents);

	}
	@Override
	public void onActivityResult(Activity act,int requestCode, int resultCode, Intent data){
		super.onActivityResult(act,requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(act,requestCode, resultCode, data);
	}
	/**
	 *判断是否存在注销功能
	 */
	@Override
	public boolean hasLogout() {
		return true;
	}
	/**
	 * 判断是否有切换帐号功能
	 */
	@Override
	public boolean hasChangeAccount() {
		return Extend.getInstance().isFunctionSupported(107); // 切换账号功能
	}
	
	/**
	 * 登录调用相应的登录入口
	 **/
	@Override
	public void login(final Activity act,String s_args) {
		// The SDK login is posted to the UI thread because this is also called from the HTTP
		// worker thread in OnLoginCallBack.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					User.getInstance().login(act);
			}
		});
	}
	/**
	 *注销 
	 */
	@Override
	public void logout(Activity act) {
		Log.i(TAG, "--调用 logout--");
		// Must be set before User.logout, because the logout notifier may report while the flag is
		// read.
		b_changeCount2Logout = true;
		User.getInstance().logout(act);
		// Sent here whatever the SDK result is, which is why the notifier skips its own copy.
		UnityPlayer.UnitySendMessage("GameWorld","CallluaCallBack", "toLoginView|2");
	}
	/**
	 * 是否登录成功
	 */
	public boolean isLogin() {
		Log.i(TAG, "--调用 isLogin--");
		// Uses the activity stored by init rather than a parameter.
		return User.getInstance().isLogin(act);
	}
	/**
	 * 切换帐号
	 */
	@Override
	public void changeAccount(final Activity act) {
		Log.i(TAG, "--调用 ChangeAccount--");
		// Without switch support, it falls back to logout on the UI thread, which sends
		// toLoginView|2. With support, the SwitchAccountNotifier later sends toLoginView|1.
		if (!Extend.getInstance().isFunctionSupported(107)) { // 不支持切换账号功能
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						logout(act);
					}
				});
		} else {		// 支持切换账号功能
			Extend.getInstance().callFunction(act, 107);
		}
	}
	
	/**
	 * 记录玩家信息
	 */
	@Override
	public void submitUserInfoData(Activity act,String data,boolean bcreate) {
		try {
			// optString gives "" for a missing key, so absent fields are sent as empty strings.
			// Malformed JSON throws, is only printed, and nothing is reported to the SDK. bcreate
			// is passed through unchanged.
			JSONObject obj = new JSONObject(data);
			GameRoleInfo roleInfo = new GameRoleInfo();
			roleInfo.setServerID(obj.optString("serverID")); //角色所在服务器 ID
			roleInfo.setServerName(obj.optString("serverName")); //角色所在服务器名称			
			roleInfo.setGameRoleName(obj.optString("gameRoleName")); //角色名称
			roleInfo.setGameRoleID(obj.optString("gameRoleID")); //角色 ID
			roleInfo.setGameUserLevel(obj.optString("gameRoleLevel")); //角色等级			
			roleInfo.setVipLevel(obj.optString("vipLevel")); //VIP 等级
			roleInfo.setGameBalance(obj.optString("gameRoleBalance")); //游戏余额
			roleInfo.setPartyName(obj.optString("partyName")); // 帮派名
			roleInfo.setRoleCreateTime(obj.optString("roleCreateTime")); //游戏角色创建时间
			roleInfo.setPartyId(obj.optString("partyId")); //帮派Id
			roleInfo.setGameRoleGender(obj.optString("gameRoleGender")); //角色性别
			roleInfo.setGameRolePower(obj.optString("gameRolePower")); //角色战力				
			roleInfo.setPartyRoleId(obj.optString("partyRoleId")); //角色在帮派中的 ID
			roleInfo.setPartyRoleName(obj.optString("partyRoleName")); //角色在帮派中的名称
			roleInfo.setProfessionId(obj.optString("professionId")); //角色职业 ID
			roleInfo.setProfession(obj.optString("profession")); //角色职业名
			roleInfo.setFriendlist(obj.optString("friendlist")); //角色好友列表
			User.getInstance().setGameRoleInfo(act, roleInfo, bcreate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 支付进入支付流程
	 */
	@Override
	public void pay(final Activity act,String orderInfoJson ,String roleInfoJson) {
		try{
			JSONObject obj = new JSONObject(roleInfoJson);
			GameRoleInfo roleInfo = new GameRoleInfo();
			roleInfo.setServerID(obj.optString("serverID")); //角色所在服务器 ID
			roleInfo.setServerName(obj.optString("serverName")); //角色所在服务器名称			
			roleInfo.setGameRoleName(obj.optString("gameRoleName")); //角色名称
			roleInfo.setGameRoleID(obj.optString("gameRoleID")); //角色 ID
			roleInfo.setGameUserLevel(obj.optString("gameRoleLevel")); //角色等级			
			roleInfo.setVipLevel(obj.optString("vipLevel")); //VIP 等级
			roleInfo.setGameBalance(obj.optString("gameRoleBalance")); //游戏余额
			roleInfo.setPartyName(obj.optString("partyName")); // 帮派名
			roleInfo.setRoleCreateTime(obj.optString("roleCreateTime")); //游戏角色创建时间
			roleInfo.setPartyId(obj.optString("partyId")); //帮派Id
			roleInfo.setGameRoleGender(obj.optString("gameRoleGender")); //角色性别
			roleInfo.setGameRolePower(obj.optString("gameRolePower")); //角色战力				
			roleInfo.setPartyRoleId(obj.optString("partyRoleId")); //角色在帮派中的 ID
			roleInfo.setPartyRoleName(obj.optString("partyRoleName")); //角色在帮派中的名称
			roleInfo.setProfessionId(obj.optString("professionId")); //角色职业 ID
			roleInfo.setProfession(obj.optString("profession")); //角色职业名
			roleInfo.setFriendlist(obj.optString("friendlist")); //角色好友列表		
			
			// The role JSON is parsed first. A parse error in either JSON skips the whole payment,
			// and Lua gets no purchase-fail message for it.
			JSONObject objorder = new JSONObject(orderInfoJson);
			OrderInfo orderInfo = new OrderInfo();
			
			orderInfo.setCpOrderID(objorder.optString("cpOrderID")); // CP订单（充值）号
			orderInfo.setGoodsName(objorder.optString("goodsName")); //商品名称
			orderInfo.setCount(objorder.optInt("count")); //购买数量
			// The JSON amount is in hundredths and the SDK takes whole units: 600 becomes 6.0. A
			// missing amount or count reads as 0.
			orderInfo.setAmount(objorder.optInt("amount")/100.0); //购买总价,单位为元
			orderInfo.setGoodsID(objorder.optString("goodsID")); //商品 ID
			orderInfo.setExtrasParams(objorder.optString("extrasParams")); //自定义参数
			// 记录支付信息

			((SupportActivity)act).mPayInfo = new PayInfo(((SupportActivity)act).
					result_uid, 0, objorder.optInt("count"), objorder.optString("goodsName"),
							objorder.optString("extrasParams"),  objorder.optInt("amount"),
							obj.optString("serverID"),objorder.optString("cpOrderID"), "");
			((SupportActivity)act).orderId = objorder.optString("cpOrderID");
			// Before Payment.pay starts, the activity keeps a PayInfo with the result_uid from the
			// auth response, the raw count and amount, the server id and the CP order id, plus
			// that order id in orderId.
			Log.i(TAG, "支付:orderInfoJson:" + orderInfoJson+"roleInfoJson:"+roleInfoJson);
		    Payment.getInstance().pay(act, orderInfo, roleInfo);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * 校验订单
	 */
	@Override
	public void payVerify(Activity act) {
	}

	/**
	 * 解析发货结果，失败时记录错误码
	 */
	protected void handerResult(String result) {
		try {
			// A null or empty result is ignored. A missing return_code reads as "" and so counts
			// as a failure, and err_code is logged.
			if (result != null && !result.isEmpty()) {
				JSONObject json = new JSONObject(result);
				if (!json.optString("return_code").equals("SUCCESS")) {
					String errCode = json.optString("err_code");
					Log.i("pay发货:", "errorCode=" + errCode);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 访问内部服务器处理登录验证
	 */
	@Override
	public void OnLoginCallBack(final Activity act,final String channel, final String result) {
		// The client is set up on the caller's thread with a 15 s connect timeout, a 20 s read
		// timeout and redirects off. The worker thread owns it and shuts it down in finally.
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15*1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20*1000);
		HttpClientParams.setRedirecting(httpParams, false);
		Thread thread = new Thread() {// 开线程读取
			@Override
			public void run() {
				try {
					int CpsChannel = ((SupportActivity)act).getCpsChannel();
					// The base address goes through Utility.serverUrl, then the device id, login
					// channel and CPS channel are appended as query parameters.
					HttpPost post = new HttpPost(Utility.serverUrl("https://auth.example/Member.ashx?q=3auth") + 
					"&did=" + ((SupportActivity)act).getDid(act) + "&ch=" + channel + "&cpsid=" + CpsChannel);
					Log.i(TAG, "CpsChannel: " + CpsChannel + "url: " + String.valueOf(post.getURI()));
					post.setHeader("Content-Type",
							"application/x-www-form-urlencoded");
					post.setHeader("Charset", "UTF-8");
					// The body is the login JSON built by the login notifier, encoded as UTF-8.
					StringEntity entity = new StringEntity(result, "UTF-8");
					entity.setContentType("application/json");
					post.setEntity(entity);
					Log.i(TAG, "修改:CpsChannel: " + CpsChannel + "url: " + String.valueOf(post.getURI()));
					// Blocking network call, which is why all of this runs on a separate thread
					// and not on the UI thread.
					HttpResponse httpResponse = httpClient.execute(post);
					int code = httpResponse.getStatusLine().getStatusCode();
					if (code == 200) {
						String sdkresult = EntityUtils.toString(httpResponse.getEntity());
						
						Log.i(TAG, "-ssss--" + sdkresult);
						// Lua gets the raw response body before the app reads ok, so it sees
						// success and rejection alike.
						UnityPlayer.UnitySendMessage("GameWorld","CallluaCallBack", "loginCallBack|" + sdkresult);
						// 如果认证成功执行登录成功
						try {
							JSONObject obj = new JSONObject(sdkresult);
							int okint = obj.optInt("ok");
							// ok 0 stores the server uid that pay later puts into PayInfo. ok 5
							// does nothing more, and any other value reopens login. A missing ok
							// reads as 0 through optInt and is treated as success.
							if(okint == 0){
								((SupportActivity)act).result_uid = obj.optString("uid");
								Log.i(TAG, "Login successfully!");
						 	} else if(okint != 5){
						 		login(act, "");
						 	}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
					/* 否则再次登录 */
						act.runOnUiThread(new Runnable() { public void run() { Toast.makeText(act, "登陆验证失败", Toast.LENGTH_SHORT).show(); } });
						// A non-200 status shows a toast on the UI thread and restarts login.
						login(act, "");
					}
					Log.i(TAG, "-ssss-code-" + code);
				} catch( Exception ex) {
					// Any exception, such as a timeout, also restarts login.
					login(act, "");
					ex.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			}
		};
		thread.start();

	}

	// 分享接口
	public void initShare(Activity act){
		try {
			// The activity is passed in both parameter positions. A NameNotFoundException is only
			// logged, so sharing may stay uninitialized.
			YCShareQuick.initialize(act, act);
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "YCShareQuick.initialize:fail");
			e.printStackTrace();
		}
	
	}
	
	public boolean shareCheckCondition(Activity act,String sUrl){
		Log.i("share:","shareCheckCondition:"+sUrl);
        // Returns YCShareQuick's answer unchanged.
        return YCShareQuick.yc_share_check_condition(sUrl);
	}
	
	public boolean shareSetup(Activity act,String sParamJson){
		return YCShareQuick.yc_share_setup(sParamJson);
	}
	
	public void shareShowAlert(final Activity act,final String sTitle,final String sMsg){
		Log.i("share:","shareShowAlert:" + sTitle + sMsg);
		act.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				// The alert is built on the UI thread because callers may run on another thread.
				YCShareQuick.yc_share_show_alert(sTitle, sMsg);
			}
		});
	}
	
	public boolean shareSendPhoto(Activity act,String sParamJson){
		boolean succ = false;
		Log.i("share:","shareSendPhoto:"+sParamJson);
		try {
			// Stays false when YCShareQuick throws a JSON or IO exception. The exception is
			// logged, not rethrown.
			succ = YCShareQuick.yc_share_send_photo(sParamJson);
		} catch (JSONException e) {
			Log.e("shareSendPhoto err1:",e.toString());
		} catch (IOException e) {
			Log.e("shareSendPhoto err2:",e.toString());
		}
		Log.e("shareSendPhoto succ:","" + succ);
		return succ;
	}

	public boolean shareSendWebpage(Activity act,String sParamJson){
		boolean succ = false;
		Log.i("share:","shareSendWebpage:"+sParamJson);
		try {
			// Returns false on a JSON error, logged under err1.
			succ = YCShareQuick.yc_share_send_webpage(sParamJson);
		} catch (JSONException e) {
			Log.e("shareSendWebpage err1:",e.toString());
		} 
		Log.i("shareSendWebpage succ:","" + succ);
		return succ;
	}
	
	public boolean shareSendVideo(Activity act,String sParamJson){
		boolean succ = false;
		Log.i("share:","shareSendVideo:"+sParamJson);
		try {
			// Same pattern as the webpage share, for video.
			succ = YCShareQuick.yc_share_send_video(sParamJson);
		} catch (JSONException e) {
			Log.e("shareSendVideo err1:",e.toString());
		} 
		Log.i("shareSendVideo succ:","" + succ);
		return succ;
	}
	
	public boolean shareSendMusic(Activity act,String sParamJson){
		boolean succ = false;
		Log.i("share:","shareSendMusic:"+sParamJson);
		try {
			// Same pattern again, for music. Only JSON errors are caught here.
			succ = YCShareQuick.yc_share_send_music(sParamJson);
		} catch (JSONException e) {
		    Log.e("shareSendMusic err1:",e.toString());
		} 
		Log.i("shareSendMusic succ:","" + succ);
		return succ;
	}
}
