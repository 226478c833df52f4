/*
 * Manages user login for the host app through a web page shown by WebPage and a list of saved
 * accounts kept by UserCenterPersistent. init creates the single instance once and registers
 * handlers for commands the page sends under one command domain: reading app info and accounts,
 * login, account removal and logout. autoLogin picks the most recently active saved account and
 * starts an AutoLoginAPI request behind a progress dialog. It falls back to the login page when
 * auto-login is off, no account exists or the server rejects the account. A successful login sets
 * the current account and session ID, which the currentaccount command returns and the listener's
 * afterLogin receives.
 */
package com.obvator.mobilesdk.sdk.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.obvator.mobilesdk.sdk.repoter.Repoter;
import com.obvator.mobilesdk.sdk.webview.WebCommandSender;
import com.obvator.mobilesdk.sdk.webview.WebPage;

import java.util.Dictionary;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter {

	private static final String USER_CENTER_WEB_COMMAND_DOMAIN="yc.mobilesdk.usercenter";
	/**
	 * Set together with _sessionID on every successful login and cleared together with it by
	 * logout; null means nobody is logged in for this run.
	 */
	private Account          _currentAccount;
	private String           _sessionID;
	private Uri       _uri;
	private int      _dialogWidth;
	private int      _dialogHeight;
	private Bitmap _dialogBackgroundImage;
	/**
	 * Wraps the app fields under the key appinfo. The appinfo command sends this whole wrapper,
	 * while autoLogin sends only the inner object as a string.
	 */
	private JSONObject       _appInfo=new JSONObject(); 
	private IUserCenterListener  _listener;
	

	/**
	 * Non-null while an auto-login request is pending; it blocks repeated autoLogin calls and is
	 * dismissed by the request's callback.
	 */
	ProgressDialog _progressDialog;
	private static UserCenter _instance;
	
	public interface IUserCenterListener
	{
		void afterLogin(String userID,String sessionKey);
		void afterLogout();
	}
	
	public  static void init(Uri uri,String appID,String appVer,String deviceID,String lang,Context context,int width,int height,Bitmap dialogBackgroundImage) throws JSONException
	{
		// Only the first call creates the instance and registers the web commands, and later calls
		// are ignored even with different arguments. getInstance returns null until init has run.
		if(_instance == null)
		{
			_instance = new UserCenter(uri,appID,appVer,deviceID,lang,context,width,height,dialogBackgroundImage);
		}
	}
	
	public static UserCenter getInstance()
	{
		return _instance;
	}
	
	private UserCenter(Uri uri,String appID,String appVer,String deviceID,String lang,Context context,int width,int height,Bitmap dialogBackgroundImage) throws JSONException
	{
		JSONObject appInfo=new JSONObject();
		_appInfo.put("appinfo",appInfo);
		appInfo.put("appid", appID);
		appInfo.put("appver", appVer);
		appInfo.put("deviceid", deviceID);
		appInfo.put("lang", lang);
		appInfo.put("packagename", context.getPackageName());
		
		this._uri=uri;
		_dialogWidth =width;
		_dialogHeight=height;
		_dialogBackgroundImage=dialogBackgroundImage;
		// Runs once per process, because the constructor is reached only from init's first call.
		registCommand();
	}
	
	public void setListener(IUserCenterListener listener)
	{
		this._listener=listener;
	}
	
	public void showLoginWebView(Activity activity)
	{
		WebPage.getInstance().showDialog(activity,_dialogWidth,_dialogHeight, _uri,_dialogBackgroundImage,false); 
	}
	
	public void autoLogin(final Activity activity)
	{
		// While an earlier request's dialog is showing, or the web view is already up, a new call
		// does nothing.
		if(_progressDialog!=null && _progressDialog.isShowing())
		{
			return;
		}
		
		Log.d("WEB","AutoLoginBusy");
				
		if(WebPage.getInstance().getIsShowYCWebView()){
			return;
		}
		
		// Auto-login is saved as off by logout and by a login command with autologin false; in
		// that state the login page opens without contacting the server.
		if(!UserCenterPersistent.getIsEnableAutoLogin(activity.getApplicationContext()))
		{
			showLoginWebView(activity);
			return;
		}
		
		List<Account> accounts = loadAccounts(activity.getApplicationContext());
		
		Account lastAccount=null;
		
		// pick the most recently active account
		for(Account account:accounts)
		{
			// The strict less-than keeps the earlier entry on ties: for dates 100, 300, 300 the
			// first account dated 300 is chosen.
			if(lastAccount==null)
			{
				lastAccount = account;
			}
			else if(lastAccount.getActiveDate()<account.getActiveDate())
			{
				lastAccount = account;
			}
		}
		
		// An empty saved list ends here with the login page.
		if(lastAccount==null)
		{
			showLoginWebView(activity);
			return;
		}
		
		// optJSONObject finds the inner object because the constructor always stores it under
		// appinfo.
		AutoLoginAPI autoLoginAPI=new AutoLoginAPI(lastAccount,_appInfo.optJSONObject("appinfo").toString());
		autoLoginAPI.setListener(new AutoLoginAPI.IAutoLoginListener() {
			
			@Override
			public void AfterLogin(Account requestAccount, String userID, String sessionID, String extraURL,
					boolean isFullScreenWeb, int errorCode, String errorMsg) {
				// a request cancelled with back may answer after a newer one already closed the dialog
				if(_progressDialog!=null)
				{
					_progressDialog.dismiss();
					_progressDialog=null;
				}
				Log.d("WEB","AutoLoginFinish");
				
				// Success needs a zero error code and a returned user ID equal to the requested
				// one. The account is rebuilt with the three-argument constructor so its active
				// date becomes now, which makes it the first pick next time; it is also moved to
				// the front of the saved list.
				if(errorCode==0 && requestAccount.getUserID().equals(userID))
				{
					Account account = new Account(requestAccount.getUserID(), requestAccount.getToken(), requestAccount.getLoginName());
					_currentAccount = account;
					_sessionID =sessionID;
					setAccount(activity.getApplicationContext(), account);
					UserCenterPersistent.saveIsEnableAutoLogin(activity.getApplicationContext(), true);
					if(_listener!=null)
					{
						_listener.afterLogin(userID, sessionID);
					}
				}
				else if(extraURL!=null)
				{
					// On failure, a URL supplied by the server takes precedence over the default
					// login page, shown full screen or in the sized dialog as the server asks.
					Uri uri=Uri.parse(extraURL);

					if(isFullScreenWeb)
					{
						WebPage.getInstance().show(activity, uri, ActivityInfo.SCREEN_ORIENTATION_BEHIND);
					}
					else{
						WebPage.getInstance().showDialog(activity,_dialogWidth,_dialogHeight, uri,_dialogBackgroundImage,false); 						
					}
				}
				else{
					showLoginWebView(activity);
				}
			}
		});
		
		autoLoginAPI.asyncExcute();
		// The dialog is assigned after the request starts; the callback dismisses whatever dialog
		// the field holds at that moment and then clears it.
		_progressDialog= new ProgressDialog(activity);
		_progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
            @Override  
            public boolean onKey(DialogInterface dialog, int keyCode,  
                    KeyEvent event) {  
                // Back returns false so the dialog's default handling cancels it; every other key
                // is reported as handled and ignored.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;  
                } else {  
                    return true;  
                }  
            }  
        });  
		
        // Touches outside do not close it, so apart from the callback, back is the only way to
        // leave before the request answers.
        _progressDialog.setCanceledOnTouchOutside(false);   
        _progressDialog.setMessage("登录中...");  
        _progressDialog.show();
	}
	
	/**
	 * Clears the in-memory session and turns auto-login off, but leaves the saved accounts in
	 * place so getallaccounts still returns them.
	 */
	public void logout(Context context)
	{
		_currentAccount=null;
		_sessionID=null;
		UserCenterPersistent.saveIsEnableAutoLogin(context, false);
	}
	
	/**
	 * Replaces the first entry with the same user ID and puts the new account at the front before
	 * saving. Breaking right after remove keeps the for-each loop from advancing over the list it
	 * just modified.
	 */
	private void setAccount(Context context ,Account account)
	{
		LinkedList<Account> accounts = UserCenterPersistent.loadAccounts(context);
		
		for(Account tmp:accounts)
		{
			if(tmp.getUserID().equals(account.getUserID()))
			{
				accounts.remove(tmp);
				break;
			}
		}
		accounts.add(0, account);
		UserCenterPersistent.saveAccounts(context, accounts);
	}
		
	/**
	 * An absent stored list becomes an empty list, so callers can iterate without a null check.
	 */
	private LinkedList<Account> loadAccounts(Context context)
	{
		LinkedList<Account> list = UserCenterPersistent.loadAccounts(context);
		if(list==null)
		{
			return new LinkedList<Account>();
		}
		return list;
	}
	
	/**
	 * Removes only the first account with the given ID, then saves the list whether or not
	 * anything matched.
	 */
	private void removeAccount(Context context,String userID)
	{
		LinkedList<Account> accounts =UserCenterPersistent.loadAccounts(context);
		
		for(Account account:accounts)
		{
			if(account.getUserID().equals(userID))
			{
				accounts.remove(account);
				break;
			}
		}
		
		UserCenterPersistent.saveAccounts(context, accounts);
	}
	
	
	private void registCommand()
	{
		WebPage.getInstance().regisetCommandListener(USER_CENTER_WEB_COMMAND_DOMAIN, "appinfo", new WebPage.IWebCommandListener() 
		{
			@Override
			public void handleCommand(WebCommandSender sender,String commandDomain,String command,Dictionary<String,String> args) {
				// Sends the whole wrapper, so the page receives the app fields nested under
				// appinfo.
				sender.onWebCommandResponse(6240, "success", _appInfo);	
			}

		});
		
		WebPage.getInstance().regisetCommandListener(USER_CENTER_WEB_COMMAND_DOMAIN, "currentaccount", new WebPage.IWebCommandListener() 
		{
			@Override
			public void handleCommand(WebCommandSender sender,String commandDomain,String command,Dictionary<String,String> args) {
				// With nobody logged in, the command still reports success but sends no data, so
				// the page has to treat a null payload as logged out.
				if(_currentAccount!=null)
				{
					try {
						JSONObject jsonObject = new JSONObject();
						JSONObject accountJSON = new JSONObject();
						accountJSON.put("uid",_currentAccount.getUserID());
						accountJSON.put("token",_currentAccount.getToken());
						accountJSON.put("sid", _sessionID);
						jsonObject.put("account",accountJSON);
						sender.onWebCommandResponse(6240, "success",jsonObject);	
					} catch (JSONException ex){
						ex.printStackTrace();
						// 268399 equals the code ReportJSONException builds from domain 96 and
						// module 6144, so the page response and the log carry the same number.
						sender.onWebCommandResponse(268399, "JSON parse failed", null);
						Repoter.ReportJSONException(96, 6144, null,ex);
					}
				}
				else{
					sender.onWebCommandResponse(6240, "success", null);
				}
			}
		});
		
		WebPage.getInstance().regisetCommandListener(USER_CENTER_WEB_COMMAND_DOMAIN, "getallaccounts", new WebPage.IWebCommandListener() 
		{
			@Override
			public void handleCommand(WebCommandSender sender,String commandDomain,String command,Dictionary<String,String> args) {
				JSONObject jsonObj=new JSONObject();
				
				// Each saved account is sent with uid, token, activedate and loginname, as built
				// by getJSONObj.
				LinkedList<Account> accounts = loadAccounts(sender.getContext());
				try {
					JSONArray array = new JSONArray();
					for(Account account:accounts)
					{
						JSONObject accountJSON = account.getJSONObj();
						array.put(accountJSON);
					}
					jsonObj.put("accounts",array);
					sender.onWebCommandResponse(6240, "success",jsonObj);	
				} catch (JSONException ex) {
					sender.onWebCommandResponse(268399, "JSON parse failed", null);
					Repoter.ReportJSONException(96, 6144, null,ex);
				}
			}
		});
		
		WebPage.getInstance().regisetCommandListener(USER_CENTER_WEB_COMMAND_DOMAIN, "login", new WebPage.IWebCommandListener() 
		{
			@Override
			public void handleCommand(WebCommandSender sender,String commandDomain,String command,Dictionary<String,String> args) {
				// Only the exact string false turns auto-login off; a missing argument or any
				// other value, such as FALSE, turns it on. The flag is saved even when the account
				// fields below are invalid.
				String autledIn=args.get("autologin");
				if(autledIn!=null)
				{
					if("false".equals(autledIn)){
						UserCenterPersistent.saveIsEnableAutoLogin(sender.getContext(), false);
					}
					else
					{
						UserCenterPersistent.saveIsEnableAutoLogin(sender.getContext(), true);
					}
				}
				else
				{
					UserCenterPersistent.saveIsEnableAutoLogin(sender.getContext(), true);
				}
				
				String uid = args.get("uid");
				String token = args.get("token");
				String loginname = args.get("loginname");
				String sid =args.get("sid");
				
				// The account is saved whenever uid, token and loginname are all present, but it
				// becomes the current session and triggers afterLogin only when sid is also given.
				// The page gets its success response before the listener runs.
				if((uid != null) && (token!= null) && (loginname!=null))
				{
					Account account = new Account(uid,token,loginname);
					setAccount(sender.getContext(), account);
					sender.onWebCommandResponse(6240, "success", null);
					if(sid!=null)
					{
						_currentAccount=account;
						_sessionID=sid;
						if(_listener!=null)
						{
							_listener.afterLogin(account.getUserID(), sid);
						}
					}
				}
				else{
					// Missing fields are sent back to the page and logged through Repoter with the
					// same code.
					sender.onWebCommandResponse(923752, "Invalid Arugment", null);
					Repoter.RepoterError(923752, "Invalid Arugment", null);
				}
			}

		});
		
		WebPage.getInstance().regisetCommandListener(USER_CENTER_WEB_COMMAND_DOMAIN, "removeaccount", new WebPage.IWebCommandListener() 
		{
			@Override
			public void handleCommand(WebCommandSender sender,String commandDomain,String command,Dictionary<String,String> args) {
				String uid = args.get("uid");
				if(uid!=null)
				{
					// Leaves the current session untouched even when the removed ID belongs to the
					// logged-in user.
					removeAccount(sender.getContext(), uid);
					sender.onWebCommandResponse(6240, "success", null);
				}
				else
				{
					sender.onWebCommandResponse(923752, "Invalid Arugment", null);
				}
			}
		});
		
		WebPage.getInstance().regisetCommandListener(USER_CENTER_WEB_COMMAND_DOMAIN,"logout", new WebPage.IWebCommandListener() 
		{
			@Override
			public void handleCommand(WebCommandSender sender,String commandDomain,String command,Dictionary<String,String> args) {
				// Logout runs before afterLogout, so the listener already sees the cleared session
				// and disabled auto-login; the page is answered last.
				logout(sender.getContext());
				if(_listener!=null)
				{
					_listener.afterLogout();
				}
				sender.onWebCommandResponse(6240, "success", null);
			}
		});
		
		WebPage.getInstance().setWebPageLoadFailedListener(new WebPage.IWebPageLoadFailedListener() {
			
			@Override
			public void onWebPlageLoadFailed(WebCommandSender requestSender, int errorCode,
					String description, String failingUrl) {
				// Every load failure reported by WebPage sends the failing page to this bundled
				// asset page, whatever the error code or URL.
				String path="file:///android_asset/yc_usecenter_webpage_laod_failed.html";
				requestSender.redirectUri(Uri.parse(path));
			}
		});
	}
}
